// Stand-in for the host's core settings registry: one entry per registered settings category.
package net.draravo.api.configuration.settings.type;

import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.util.KeyValue;
import net.draravo.core.start.HostStart;

public class RootSettingRegistry {

  public KeyValue<Setting> getElementById(String id) {
    if (!HostStart.settingCategories().containsKey(id)) {
      return null;
    }
    return new KeyValue<>(id, new Setting(id));
  }

  public Setting getById(String id) {
    KeyValue<Setting> element = this.getElementById(id);
    return element == null ? null : element.getValue();
  }
}

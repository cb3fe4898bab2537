// Stand-in for the host's access to a setting's field: its configuration and property.
package net.draravo.api.configuration.settings.accessor;

import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public interface SettingAccessor {

  Config config();

  <T> T get();

  <T> ConfigProperty<T> property();

  <T> void set(T value);
}

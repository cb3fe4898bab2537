package net.draravo.addons.labyfabric.integration.modmenu;

import net.draravo.addons.labyfabric.LabyFabric;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.SettingHandler;

/**
 * Enables the "open mods screen" button only while the running version's mods-list integration
 * finds the mods-list mod.
 */
public class ModMenuSettingHandler implements SettingHandler {

  @Override
  public boolean isEnabled(Setting setting) {
    ModMenuIntegration integration = LabyFabric.references().getModMenuIntegration();
    return integration != null && integration.isAvailable();
  }
}

/*
 * Settings for the addon: an excluded enabled switch, a status entry that ModStatusWidget draws,
 * and two buttons placed after "enabled". One button opens the mods folder for the running game
 * version in the system file browser. The other shows the mod menu screen when a
 * ModMenuIntegration is available.
 */
package net.draravo.addons.labyfabric.configuration;

import java.nio.file.Path;

import net.draravo.addons.labyfabric.FabricConstants;
import net.draravo.addons.labyfabric.LabyFabric;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.api.Laby;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.annotation.Exclude;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.MethodOrder;

public class LabyFabricConfiguration extends AddonConfig {

  @Exclude
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

  @ModStatusWidget.ModStatus
  private final ConfigProperty<Object> modStatus = new ConfigProperty<>(new Object());

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Object> modStatus() {
    return this.modStatus;
  }

  @MethodOrder(after = "enabled")
  @ButtonWidget.ButtonSetting
  public void openModsFolder() {
    // Resolved again for the running version on each click.
    Path modsDirectoryPath = FabricConstants.versionedPath(FabricConstants.MODS_DIRECTORY_PATH);
    OperatingSystem.getPlatform().openUri(modsDirectoryPath.toUri());
  }

  @MethodOrder(after = "enabled")
  @ButtonWidget.ButtonSetting
  public void openModsScreen() {
    ModMenuIntegration modMenuIntegration = LabyFabric.references().getModMenuIntegration();

    // A null integration or a null screen ends the click without showing anything.
    if(modMenuIntegration != null) {
      Object modsScreen = modMenuIntegration.createModsScreen();
      if(modsScreen != null) {
        // Takes the screen as a plain Object, since createModsScreen returns one.
        Laby.labyAPI().minecraft().minecraftWindow().displayScreenRaw(modsScreen);
      }
    }
  }
}

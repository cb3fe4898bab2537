/*
 * Addon settings with an enabled toggle, a status entry that the ModStatus annotation turns into a
 * ModStatusWidget, and a button that opens the mods folder for the running Minecraft version.
 */
package net.draravo.addons.labyfabric.config;

import java.nio.file.Files;
import java.nio.file.Path;

import net.draravo.addons.labyfabric.FabricConstants;
import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.Constants;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.loader.MinecraftVersion;
import net.draravo.api.loader.MinecraftVersions;
import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.MethodOrder;

@SuppressWarnings({"FieldMayBeFinal", "CanBeFinal"})
public class FabricConfig extends AddonConfig {

  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);
  @ModStatusWidget.ModStatus
  private final ConfigProperty<Object> modStatus = ConfigProperty.create(new Object());

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Object> modStatus() {
    return this.modStatus;
  }

  // MethodOrder puts the button after the modStatus entry in the settings list.
  @MethodOrder(after = "modStatus")
  @ButtonWidget.ButtonSetting
  public void openModsFolder() {
    MinecraftVersion currentVersion = MinecraftVersions.current();
    // The path is fabricDir of the LabyMod directory's fabric folder, then the current version
    // string, then mods.
    Path dir = FabricConstants.fabricDir(Constants.Files.LABYMOD_DIRECTORY.resolve("fabric"))
        .resolve(currentVersion.version().toString())
        .resolve("mods");

    // When that folder does not exist, the button does nothing.
    if (Files.exists(dir)) {
      OperatingSystem.getPlatform().openUri(dir.toUri());
    }
  }

}

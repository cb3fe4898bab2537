/*
 * Addon main class that links the Fabric loader to the addon lifecycle. load() stores the
 * reference storage in a static field, so references() returns null until load has run. enable()
 * registers the settings category and shows a notification for a mod-loading failure or OptiFine,
 * as reported by FabricEntrypoint. It also removes the overlay for the connecting screen. A
 * FabricEntrypointEvent triggers Fabric's "main" and then its "client" entrypoints. The
 * "openModsScreen" setting element gets a ModMenuSettingHandler when it is created.
 */
package net.draravo.addons.labyfabric;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.draravo.addons.labyfabric.configuration.LabyFabricConfiguration;
import net.draravo.addons.labyfabric.core.generated.DefaultReferenceStorage;
import net.draravo.addons.labyfabric.integration.modmenu.ModMenuSettingHandler;
import net.draravo.addons.labyfabric.launch.FabricEntrypointEvent;
import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.screen.NamedScreen;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.labymod.config.SettingCreateEvent;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.notification.Notification;
import net.draravo.api.util.KeyValue;

@AddonMain
@Singleton
public class LabyFabric extends LabyAddon<LabyFabricConfiguration> {

  /**
   * Resolved when the class loads, and used both for the icon location and for looking up this
   * addon's settings entry.
   */
  private static final String NAMESPACE = Laby.labyAPI().getNamespace(LabyFabric.class);

  private static final Icon FABRIC_ICON = Icon.texture(ResourceLocation.create(
      NAMESPACE,
      "textures/icon.png"
  ));

  /**
   * Same string as the button method name in LabyFabricConfiguration.
   */
  private static final String OPEN_MODS_SCREEN_SETTING_ID = "openModsScreen";

  /**
   * Static so that configuration code without an addon instance can reach it through references().
   */
  private static DefaultReferenceStorage referenceStorage;

  public static DefaultReferenceStorage references() {
    return referenceStorage;
  }

  @Override
  protected void load() {
    // The cast requires the accessor to be a DefaultReferenceStorage instance.
    referenceStorage = (DefaultReferenceStorage) super.referenceStorageAccessor();
  }

  @Override
  protected void enable() {
    super.registerSettingCategory();

    // Built once and shared by both messages.
    Component errorPrefixComponent = Component.translatable(
            "labyfabric.notification.errorPrefix")
        .append(Component.space());

    if(FabricEntrypoint.getLoadException() != null) {
      this.showNotification(Component.empty().append(errorPrefixComponent).append(
              Component.translatable("labyfabric.notification.modResolutionError")));
    }

    // This check does not depend on the one above, so both notifications can appear in the same
    // enable.
    if(FabricEntrypoint.isOptiFinePresent()) {
      this.showNotification(Component.empty().append(errorPrefixComponent).append(
              Component.translatable("labyfabric.notification.optiFineError")));
    }

    Laby.references().overlayRegistry().unregister(NamedScreen.CONNECTING.getId());
  }

  @Override
  protected Class<LabyFabricConfiguration> configurationClass() {
    return LabyFabricConfiguration.class;
  }

  @Subscribe
  public void onFabricEntrypoint(FabricEntrypointEvent event) {
    FabricLoader loader = FabricLoader.getInstance();

    // All ModInitializer entrypoints run before any ClientModInitializer entrypoint.
    loader.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    loader.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
  }

  @Subscribe
  public void onSettingCreate(SettingCreateEvent event) {
    Setting setting = event.setting();

    // Only element settings can take a handler, so every other kind is ignored.
    if(!setting.isElement()) {
      return;
    }

    String settingId = event.setting().getId();
    if (OPEN_MODS_SCREEN_SETTING_ID.equals(settingId)) {
      setting.asElement().setHandler(new ModMenuSettingHandler());
    }
  }

  private void showNotification(Component text) {
    // The duration is 15 seconds, which is 15000 ms.
    Notification.Builder notificationBuilder = Notification.builder()
        .title(Component.translatable(
            "labyfabric.settings.name"))
        .text(text)
        .icon(FABRIC_ICON)
        .duration(TimeUnit.SECONDS.toMillis(15))
        .type(Notification.Type.SYSTEM);

    // Open Settings on click
    KeyValue<Setting> addonSettingsEntry = this.labyAPI().coreSettingRegistry().getElementById(NAMESPACE);
    // If the namespace has no settings entry, the notification is still pushed but does nothing
    // when clicked.
    if(addonSettingsEntry != null) {
      notificationBuilder.onClick(
          notification -> this.labyAPI().showSetting(addonSettingsEntry.getValue())
      );
    }

    Laby.references().notificationController().push(notificationBuilder.build());
  }
}

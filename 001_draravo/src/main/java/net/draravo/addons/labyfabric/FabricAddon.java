/*
 * Shows a system notification when the addon is enabled, in two cases: the fabric bootstrap
 * recorded a mod-resolution exception, or OptiFine is installed. Both checks read static state
 * that FabricEntrypoint records during its own initialization. They only reflect what was recorded
 * before enable() runs. Each notification carries the addon icon and a translated title, and stays
 * for twenty seconds. Clicking it opens this addon's settings, if the core setting registry has an
 * entry under the addon's namespace.
 */
package net.draravo.addons.labyfabric;

import java.util.concurrent.TimeUnit;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.addons.labyfabric.config.FabricConfig;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.notification.Notification;
import net.draravo.api.util.KeyValue;

@AddonMain
public class FabricAddon extends LabyAddon<FabricConfig> {

  /**
   * Resolved once per class load and used twice: for the icon texture path and as the id looked up
   * in the core setting registry.
   */
  private static final String NAMESPACE = Laby.labyAPI().getNamespace(FabricAddon.class);
  private static final ResourceLocation FABRIC_ICON = ResourceLocation.create(NAMESPACE, "textures/icon.png");

  @Override
  protected void enable() {
    super.registerSettingCategory();

    Component prefix = Component.translatable("labyfabric.notification.errorPrefix");

    // The two checks are independent, and both reuse the same translated error prefix ahead of
    // their own message.
    if (FabricEntrypoint.getLoadException() != null) {
      this.showNotification(Component.empty().append(prefix)
          .append(Component.translatable("labyfabric.notification.modResolutionError")));
    }

    if (FabricEntrypoint.isOptiFinePresent()) {
      this.showNotification(Component.empty().append(prefix)
          .append(Component.translatable("labyfabric.notification.optiFineError")));
    }
  }

  @Override
  protected Class<? extends FabricConfig> configurationClass() {
    return FabricConfig.class;
  }

  private void showNotification(Component text) {
    Notification.Builder notificationBuilder = Notification.builder()
        .title(Component.translatable("labyfabric.settings.name"))
        .text(text)
        .icon(Icon.texture(FABRIC_ICON))
        .duration(TimeUnit.SECONDS.toMillis(20))
        .type(Notification.Type.SYSTEM);

    KeyValue<Setting> addonSettingsEntry = this.labyAPI().coreSettingRegistry().getElementById(NAMESPACE);
    // Without a registered settings entry, the notification is still pushed, just without a click
    // action.
    if (addonSettingsEntry != null) {
      notificationBuilder.onClick(notification -> {
        this.labyAPI().showSetting(addonSettingsEntry.getValue());
      });
    }

    Laby.references().notificationController().push(notificationBuilder.build());
  }
}

/*
 * Renders audio devices as text entries in a dropdown and measures them for layout. Creating,
 * width and height each build the component anew through toComponent, which reads the
 * alternativeAudioInterfaces option on every call. As a result, switching that option changes
 * later labels without needing a new renderer.
 */
package net.draravo.addons.voicechat.core.ui.config.device;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer.EntryRenderer;
import net.draravo.api.client.render.font.RenderableComponent;

public class DeviceEntryRenderer implements EntryRenderer<DeviceInformation> {

  @Override
  public Widget createEntryWidget(DeviceInformation entry) {
    return ComponentWidget.component(this.toComponent(entry));
  }

  @Override
  public float getWidth(DeviceInformation entry, float maxWidth) {
    return this.toRenderableComponent(entry, maxWidth).getWidth();
  }

  @Override
  public float getHeight(DeviceInformation entry, float maxWidth) {
    return this.toRenderableComponent(entry, maxWidth).getHeight();
  }

  private Component toComponent(DeviceInformation entry) {
    // With the option off the entry is the plain display name. With it on, an interface "X" and a
    // device "Mic" give "[X] Mic", with gray brackets and the name in white.
    if (!((DefaultVoiceChatConfiguration) VoiceChatAddon.INSTANCE.configuration())
        .alternativeAudioInterfaces().get()) {
      return Component.text(entry.getDisplayName());
    }

    return Component.text("[", NamedTextColor.GRAY)
                    .append(entry.getAudioInterface().getDisplayName())
                    .append(Component.text("] ", NamedTextColor.GRAY))
                    .append(Component.text(entry.getDisplayName(), NamedTextColor.WHITE));
  }

  private RenderableComponent toRenderableComponent(DeviceInformation entry, float maxWidth) {
    // Measures with caching disabled and wraps at maxWidth, so each width or height call formats
    // the component as it is now.
    return RenderableComponent.builder().maxWidth(maxWidth).disableCache().format(this.toComponent(entry));
  }

}

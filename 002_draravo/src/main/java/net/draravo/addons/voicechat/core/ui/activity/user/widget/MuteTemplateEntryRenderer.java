/*
 * Renders mute template entries in a dropdown with the default renderer, with their labels looked
 * up under the voicechat.activity.template translation key prefix.
 */
package net.draravo.addons.voicechat.core.ui.activity.user.widget;

import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer.DefaultEntryRenderer;

public class MuteTemplateEntryRenderer extends DefaultEntryRenderer<MuteTemplate> {

  public MuteTemplateEntryRenderer() {
    this.setTranslationKeyPrefix("voicechat.activity.template");
  }
}

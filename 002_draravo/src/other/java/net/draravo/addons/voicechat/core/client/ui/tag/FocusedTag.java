/*
 * Shows a yellow translated "focused" label on players whose unique id is a key in the voice
 * chat's focused users, while voice chat is enabled. For non-player entities and all other cases
 * it returns null.
 */
package net.draravo.addons.voicechat.core.client.ui.tag;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.NameTag;
import net.draravo.api.client.render.font.RenderableComponent;

public class FocusedTag extends NameTag {

  /**
   * Built once and shared by every call, since the text never varies.
   */
  private static final Component FOCUSED_COMPONENT = Component.translatable(
      "voicechat.tag.focused.text", NamedTextColor.YELLOW
  );

  private final VoiceChat voiceChat;

  public FocusedTag(VoiceChat voiceChat) {
    this.voiceChat = voiceChat;
  }

  @Override
  protected RenderableComponent getRenderableComponent() {
    if (!(this.entity instanceof Player)) {
      return null;
    }

    return this.voiceChat.configuration().enabled().get()
        && this.voiceChat.getFocusedUsers().containsKey(this.entity.getUniqueId())
        ? RenderableComponent.of(FOCUSED_COMPONENT)
        : null;
  }
}

/*
 * Marks focused players with a yellow translated tag above their name. The tag appears only for
 * player entities while voice chat is enabled and the player's id is focused in the FocusedUsers
 * taken from reference storage at construction. Otherwise it returns null and nothing is drawn.
 */
package net.draravo.addons.voicechat.core.ui.tag;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.NameTag;
import net.draravo.api.client.render.font.RenderableComponent;

/**
 * Represents a {@link NameTag} marking a focused user.
 */
public class FocusedTag extends NameTag {

  /**
   * Built once and shared by every tag instance, since the text never depends on the player.
   */
  private static final Component FOCUSED_COMPONENT =
      Component.translatable("voicechat.tag.focused.text", NamedTextColor.YELLOW);

  private final VoiceChat voiceChat;
  private final FocusedUsers focusedUsers;

  /**
   * Constructs a new {@link FocusedTag}.
   *
   * @param voiceChat The voice chat object.
   */
  public FocusedTag(VoiceChat voiceChat) {
    this.voiceChat = voiceChat;
    this.focusedUsers = voiceChat.referenceStorage().focusedUsers();
  }

  @Override
  protected RenderableComponent getRenderableComponent() {
    if (!(this.entity instanceof Player)) {
      return null;
    }

    if (!this.voiceChat.configuration().enabled().get()) {
      return null;
    }

    UUID uniqueId = this.entity.getUniqueId();
    if (!this.focusedUsers.isFocused(uniqueId)) {
      return null;
    }

    return RenderableComponent.of(FOCUSED_COMPONENT);
  }
}

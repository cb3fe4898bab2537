/*
 * Shows moderators a tag with a player's report count and the reason of their highlighted report,
 * such as "[3] Spam". It appears only for player entities with voice chat enabled, a
 * DefaultVoiceUser entry that has a highlighted report, and mod view switched on. Any failed check
 * returns null, so nothing is drawn.
 */
package net.draravo.addons.voicechat.core.ui.tag;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TextComponent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.NameTag;
import net.draravo.api.client.render.font.RenderableComponent;

/**
 * Represents a {@link NameTag} showing the reports of a user.
 */
public class ReportsTag extends NameTag {

  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;

  /**
   * Constructs a new {@link ReportsTag}.
   *
   * @param voiceChat The voice chat object.
   * @param voiceUserRegistry The registry of voice users.
   */
  public ReportsTag(VoiceChat voiceChat, VoiceUserRegistry voiceUserRegistry) {
    this.voiceChat = voiceChat;
    this.voiceUserRegistry = voiceUserRegistry;
  }

  @Override
  protected RenderableComponent getRenderableComponent() {
    if (!(this.entity instanceof Player)
        || !this.voiceChat.configuration().enabled().get()) {
      return null;
    }

    VoiceUser user = this.voiceUserRegistry.get(this.entity.getUniqueId());
    // A missing registry entry fails this instanceof check too, which hides the tag.
    if (!(user instanceof DefaultVoiceUser)) {
      return null;
    }

    // The reason comes from the highlighted report alone, while the count covers every report of
    // the user.
    Report report = ((DefaultVoiceUser) user).getHighlightedReport();
    if (report == null) {
      return null;
    }

    if (!this.voiceChat.configuration().modView().get()) {
      return null;
    }

    // Builds gray brackets around the white count, then a space and the yellow reason; each append
    // result is cast back to TextComponent so the chain can continue.
    return RenderableComponent.of(
        ((TextComponent) ((TextComponent) ((TextComponent) Component.text("[", NamedTextColor.GRAY)
            .append(Component.text(user.getReports().size(), NamedTextColor.WHITE)))
            .append(Component.text("]", NamedTextColor.GRAY)))
            .append(Component.space()))
            .append(Component.text(report.getReason(), NamedTextColor.YELLOW))
    );
  }

  @Override
  public float getScale() {
    return 0.6f;
  }
}

/*
 * Renders a small label on players with a highlighted report: the report count in brackets
 * followed by that report's reason, e.g. "[3] reason" in gray, white and yellow. It requires voice
 * chat enabled, a player entity and a registry entry of the concrete default user type, because
 * only that type exposes the highlighted report.
 */
package net.draravo.addons.voicechat.core.client.ui.tag;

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

public class ReportsTag extends NameTag {

  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;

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
    // A missing user (null) also fails the instanceof test, so no separate null check is needed.
    if (!(user instanceof DefaultVoiceUser)) {
      return null;
    }

    Report report = ((DefaultVoiceUser) user).getHighlightedReport();
    if (report == null) {
      return null;
    }

    // The bracketed count covers all of the user's reports, while only the highlighted one's
    // reason is shown.
    return RenderableComponent.of(
        Component.text("[", NamedTextColor.GRAY)
            .append(Component.text(user.getReports().size(), NamedTextColor.WHITE))
            .append(Component.text("]", NamedTextColor.GRAY))
            .append(Component.space())
            .append(Component.text(report.getReason(), NamedTextColor.YELLOW)
        ));
  }

  @Override
  public float getScale() {
    // The label is drawn at 0.6 of normal name tag size.
    return .6f;
  }
}

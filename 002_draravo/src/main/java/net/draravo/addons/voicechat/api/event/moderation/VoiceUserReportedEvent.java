/*
 * Deprecated event that records a report against a voice user. The reason and the reporter's name
 * are plain strings here, not a Report object with an id, time and server.
 */
package net.draravo.addons.voicechat.api.event.moderation;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

@Deprecated
public class VoiceUserReportedEvent extends VoiceUserEvent {

  /**
   * Free text. MuteTemplate.prettify can turn it into a display name.
   */
  private final String reason;
  private final String reportedBy;

  public VoiceUserReportedEvent(VoiceUser voiceUser, String reason, String reportedBy) {
    super(voiceUser);

    this.reason = reason;
    this.reportedBy = reportedBy;
  }

  public String getReason() {
    return this.reason;
  }

  public String getReportedBy() {
    return this.reportedBy;
  }
}

// Stand-in for the server API's voice mute (target, end time, reason).
package net.draravo.serverapi.integration.voicechat.model;

import java.util.UUID;

public class VoiceChatMute {

  private final UUID uniqueId;
  private final String reason;
  private final long end;

  public VoiceChatMute(UUID uniqueId, String reason, long end) {
    this.uniqueId = uniqueId;
    this.reason = reason;
    this.end = end;
  }

  public static VoiceChatMute create(UUID uniqueId, String reason) {
    return new VoiceChatMute(uniqueId, reason, -1);
  }

  public long getEnd() {
    return this.end;
  }

  public String getReason() {
    return this.reason;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public boolean isPermanent() {
    return this.end == -1;
  }
}

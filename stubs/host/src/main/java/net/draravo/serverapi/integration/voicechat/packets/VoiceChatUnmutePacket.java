// Stand-in for the server API's voice unmute packet.
package net.draravo.serverapi.integration.voicechat.packets;

import java.util.UUID;
import net.draravo.serverapi.api.packet.Packet;

public class VoiceChatUnmutePacket implements Packet {

  private final UUID uniqueId;

  public VoiceChatUnmutePacket(UUID uniqueId) {
    this.uniqueId = uniqueId;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }
}

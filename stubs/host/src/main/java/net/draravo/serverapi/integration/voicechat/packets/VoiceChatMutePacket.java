// Stand-in for the server API's voice mute packet.
package net.draravo.serverapi.integration.voicechat.packets;

import net.draravo.serverapi.api.packet.Packet;
import net.draravo.serverapi.integration.voicechat.model.VoiceChatMute;

public class VoiceChatMutePacket implements Packet {

  private final VoiceChatMute[] mutes;

  public VoiceChatMutePacket(VoiceChatMute... mutes) {
    this.mutes = mutes;
  }

  public VoiceChatMute[] getMutes() {
    return this.mutes;
  }
}

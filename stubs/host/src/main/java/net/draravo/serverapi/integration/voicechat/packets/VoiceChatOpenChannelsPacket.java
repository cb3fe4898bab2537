// Stand-in for the server API's packet that opens the voice channels screen.
package net.draravo.serverapi.integration.voicechat.packets;

import net.draravo.serverapi.api.packet.Packet;

public class VoiceChatOpenChannelsPacket implements Packet {
}

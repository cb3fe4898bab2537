/*
 * Without a voice server, hands game-server packets to the voice chat integration's protocol. It
 * checks that a mute, an unmute and an open-channels packet reach the addon's user registry and
 * the window. It then delivers a legacy JSON message on the main payload channel, holding one mute
 * and one unmute, through the service's translation registry and checks both users' mute state.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.api.Laby;
import net.draravo.api.serverapi.LabyModProtocolService;
import net.draravo.serverapi.api.payload.PayloadChannelIdentifier;
import net.draravo.serverapi.core.AddonProtocol;
import net.draravo.serverapi.integration.voicechat.VoiceChatIntegration;
import net.draravo.serverapi.integration.voicechat.model.VoiceChatMute;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatMutePacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatOpenChannelsPacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatUnmutePacket;
import org.junit.jupiter.api.Test;

class ServerApiTest {

  private static final UUID CARL = new UUID(2, 3);

  @Test
  void gameServerPacketsAndLegacyMessagesReachTheAddon() throws Exception {
    VoiceChatAddon addon = VoiceRun.start(1, VoiceRun.tone("api.raw", 0, 0, 1));
    VoiceUserRegistry users = addon.referenceStorage().voiceUserRegistry();
    LabyModProtocolService service = Laby.references().labyModProtocolService();
    // Returns the registered voice chat integration, registering a new one first if none exists,
    // and takes its protocol to feed packets into.
    AddonProtocol protocol = service.getOrRegisterIntegration(VoiceChatIntegration.class,
        VoiceChatIntegration::new).voiceChatProtocol();

    // The mute ends a minute from now, so it is still running when checked.
    long end = System.currentTimeMillis() + 60_000;
    protocol.handlePacket(LabyModProtocolService.DUMMY_UUID,
        new VoiceChatMutePacket(new VoiceChatMute(VoiceRun.OTHER_ID, "spam", end)));
    // The packet alone is enough for the registry to return the user, so get does not return null
    // here.
    assertEquals("spam", users.get(VoiceRun.OTHER_ID).getMute().getReason());
    assertTrue(users.get(VoiceRun.OTHER_ID).isMuted());
    protocol.handlePacket(LabyModProtocolService.DUMMY_UUID, new VoiceChatUnmutePacket(VoiceRun.OTHER_ID));
    assertFalse(users.get(VoiceRun.OTHER_ID).isMuted());
    protocol.handlePacket(LabyModProtocolService.DUMMY_UUID, new VoiceChatOpenChannelsPacket());
    // The open-channels packet must make the channels activity the current screen.
    assertInstanceOf(VoiceChannelsActivity.class,
        Laby.labyAPI().minecraft().minecraftWindow().currentLabyScreen());

    // the legacy message: one mute and one unmute in a list
    service.translationRegistry().get(PayloadChannelIdentifier.create("labymod3", "main"))
        .receive(LabyModProtocolService.DUMMY_UUID, JsonParser.parseString("""
            {"key": "voicechat", "value": {"mute_player": [
              {"mute": true, "target": "%s"}, {"mute": false, "target": "%s"}]}}"""
            .formatted(CARL, VoiceRun.OTHER_ID)).getAsJsonObject());
    // The legacy entry has no end time, and the check expects the mute to stay in force.
    assertTrue(users.get(CARL).isMuted(), "muted for good");
    assertFalse(users.get(VoiceRun.OTHER_ID).isMuted());
  }
}

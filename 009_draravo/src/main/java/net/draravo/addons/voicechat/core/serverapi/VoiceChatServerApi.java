/*
 * Connects the voice chat addon to the server protocol. The constructor registers the voice chat
 * integration and a translation layer for legacy JSON messages. It also registers handlers that
 * turn incoming mute and unmute packets into state on voice users, and an open-channels packet
 * into a screen. Server-set user properties are cleared again on disconnect.
 */
package net.draravo.addons.voicechat.core.serverapi;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.serverapi.packet.model.ServerMute;
import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.network.server.ServerDisconnectEvent;
import net.draravo.api.serverapi.LabyModProtocolService;
import net.draravo.api.serverapi.TranslationProtocol;
import net.draravo.serverapi.api.payload.PayloadChannelIdentifier;
import net.draravo.serverapi.core.AddonProtocol;
import net.draravo.serverapi.integration.voicechat.VoiceChatIntegration;
import net.draravo.serverapi.integration.voicechat.model.VoiceChatMute;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatMutePacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatOpenChannelsPacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatUnmutePacket;

public class VoiceChatServerApi {

  /**
   * Legacy payload channel whose JSON messages are translated into the packet types handled below.
   */
  private static final PayloadChannelIdentifier LEGACY_ID = PayloadChannelIdentifier.create("labymod3", "main");

  private final VoiceUserRegistry userRegistry;

  public VoiceChatServerApi() {
    this.userRegistry = VoiceChatAddon.INSTANCE.referenceStorage().voiceUserRegistry();

    LabyModProtocolService protocolService = Laby.references().labyModProtocolService();
    VoiceChatIntegration voiceChatIntegration = protocolService.getOrRegisterIntegration(VoiceChatIntegration.class, VoiceChatIntegration::new);

    AddonProtocol addonProtocol = voiceChatIntegration.voiceChatProtocol();
    // The translation listener receives the same addonProtocol, so its packets reach the handlers
    // registered on it below.
    TranslationProtocol translationProtocol = new TranslationProtocol(LEGACY_ID, addonProtocol);
    translationProtocol.registerListener(new VoiceChatTranslationListener(addonProtocol));
    protocolService.translationRegistry().register(translationProtocol);

    addonProtocol.registerHandler(VoiceChatMutePacket.class, (sender, packet) -> {
      for (VoiceChatMute mute : packet.getMutes()) {
        // Because of getOrCreate, a mute can be stored for a user the registry did not know yet.
        VoiceUser voiceUser = this.userRegistry().getOrCreate(mute.getUniqueId());
        // A permanent mute is stored with end time Long.MAX_VALUE; otherwise the end time from the
        // packet is kept.
        voiceUser.setServerApiMute(new ServerMute(mute.isPermanent() ? Long.MAX_VALUE : mute.getEnd(), mute.getReason()));
      }
    });

    addonProtocol.registerHandler(VoiceChatUnmutePacket.class, (sender, packet) -> {
      VoiceUser voiceUser = this.userRegistry().getOrCreate(packet.getUniqueId());
      // An unmute is stored as a server mute ending at 0 instead of being removed. ServerMute
      // replaces the null reason with its default text.
      voiceUser.setServerApiMute(new ServerMute(0, null));
    });

    addonProtocol.registerHandler(VoiceChatOpenChannelsPacket.class, (sender, packet) -> {
      Minecraft minecraft = Laby.labyAPI().minecraft();
      // executeNextTick defers opening the screen to the next tick instead of doing it inside the
      // packet handler.
      minecraft.executeNextTick(() -> minecraft.minecraftWindow().displayScreen(new VoiceChannelsActivity()));
    });
  }

  @Subscribe
  public void onServerDisconnect(ServerDisconnectEvent event) {
    // Resets every registered user, not only those muted by the server.
    for (VoiceUser voiceUser : this.userRegistry.getAll()) {
      voiceUser.resetServerProperties();
    }
  }

  public VoiceUserRegistry userRegistry() {
    return this.userRegistry;
  }
}

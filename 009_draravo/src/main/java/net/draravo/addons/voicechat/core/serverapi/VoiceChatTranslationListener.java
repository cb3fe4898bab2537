/*
 * Translates legacy "voicechat" JSON messages into voice chat packets. A "mute_player" value,
 * either one object or an array of them, is split into mutes and unmutes. An "open_voice_channels"
 * key yields the open-channels packet. Only one packet can be returned, so extra unmute packets go
 * straight to the protocol.
 */
package net.draravo.addons.voicechat.core.serverapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.draravo.api.serverapi.KeyedTranslationListener;
import net.draravo.api.serverapi.LabyModProtocolService;
import net.draravo.serverapi.api.packet.Packet;
import net.draravo.serverapi.core.AddonProtocol;
import net.draravo.serverapi.integration.voicechat.model.VoiceChatMute;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatMutePacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatOpenChannelsPacket;
import net.draravo.serverapi.integration.voicechat.packets.VoiceChatUnmutePacket;

public class VoiceChatTranslationListener extends KeyedTranslationListener {

  private final AddonProtocol protocol;

  public VoiceChatTranslationListener(AddonProtocol protocol) {
    super("voicechat");

    this.protocol = protocol;
  }

  @Override
  protected Packet translateIncomingMessage(JsonElement messageContent) {
    if (!messageContent.isJsonObject()) {
      return null;
    }

    JsonObject object = messageContent.getAsJsonObject();

    // mute_player is checked first, so a message with both keys is handled as mute_player only.
    if (object.has("mute_player")) {
      JsonElement mutePlayerElement = object.get("mute_player");

      List<VoiceChatMute> mutes = new ArrayList<>();
      List<UUID> unmutes = new ArrayList<>();


      if (mutePlayerElement.isJsonArray()) {
        for (JsonElement jsonElement : mutePlayerElement.getAsJsonArray()) {
          muteFromJsonElement(jsonElement, mutes, unmutes);
        }
      } else {
        this.muteFromJsonElement(mutePlayerElement, mutes, unmutes);
      }

      boolean hasMutes = !mutes.isEmpty();
      boolean hasUnmutes = !unmutes.isEmpty();

      // Example: unmutes A and B with no mutes return Unmute(A) and hand Unmute(B) to the
      // protocol. When mutes are present, all unmutes are handed over and the mute packet is
      // returned.
      if (hasUnmutes) {
        VoiceChatUnmutePacket returnPacket = null;

        if (!hasMutes) {
          returnPacket = new VoiceChatUnmutePacket(unmutes.removeFirst());
        }

        for (int i = 0; i < unmutes.size(); i++) {
          // Dispatched with DUMMY_UUID as the sender, to the same handlers as the returned packet.
          this.protocol.handlePacket(LabyModProtocolService.DUMMY_UUID, new VoiceChatUnmutePacket(unmutes.get(i)));
        }

        if(returnPacket != null) {
          return returnPacket;
        }
      }

      if (hasMutes) {
        return new VoiceChatMutePacket(mutes.toArray(new VoiceChatMute[0]));
      }
    } else if (object.has("open_voice_channels")) {
      return new VoiceChatOpenChannelsPacket();
    }

    // Reached for a non-object message, when neither key is present, or when mute_player had no
    // usable entries.
    return null;
  }

  @Override
  protected JsonElement translateOutgoingMessage(Packet packet) {
    // Outgoing packets are never translated: every packet yields null.
    return null;
  }

  private void muteFromJsonElement(JsonElement element, List<VoiceChatMute> mutes, List<UUID> unmutes) {
    if (!element.isJsonObject()) {
      return;
    }

    JsonObject mutePlayer = element.getAsJsonObject();

    // Entries that are not objects or lack either key are skipped without error.
    if (!mutePlayer.has("mute") || !mutePlayer.has("target")) {
      return;
    }

    boolean mute = mutePlayer.get("mute").getAsBoolean();
    // A target that is not UUID text makes UUID.fromString throw IllegalArgumentException, which
    // is not caught here.
    UUID target = UUID.fromString(mutePlayer.get("target").getAsString());

    if (!mute) {
      unmutes.add(target);
      return;
    }

    mutes.add(VoiceChatMute.create(target, null));
  }

}

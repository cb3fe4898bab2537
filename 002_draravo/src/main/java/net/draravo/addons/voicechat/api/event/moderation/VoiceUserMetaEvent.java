/*
 * Event that carries a voice user together with a Gson JsonObject of metadata. The object is
 * stored and handed back exactly as it was passed in.
 */
package net.draravo.addons.voicechat.api.event.moderation;

import com.google.gson.JsonObject;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

import org.jetbrains.annotations.NotNull;

public class VoiceUserMetaEvent extends VoiceUserEvent {

  private final JsonObject meta;

  public VoiceUserMetaEvent(@NotNull VoiceUser voiceUser, JsonObject meta) {
    super(voiceUser);

    this.meta = meta;
  }

  public JsonObject getMeta() {
    return this.meta;
  }
}

/*
 * Base event that carries the voice user it concerns. The moderation events extend it and add
 * their own data.
 */
package net.draravo.addons.voicechat.api.event;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

public class VoiceUserEvent implements Event {

  @NotNull
  private final VoiceUser voiceUser;

  public VoiceUserEvent(@NotNull VoiceUser voiceUser) {
    this.voiceUser = voiceUser;
  }

  public VoiceUser voiceUser() {
    return this.voiceUser;
  }

}

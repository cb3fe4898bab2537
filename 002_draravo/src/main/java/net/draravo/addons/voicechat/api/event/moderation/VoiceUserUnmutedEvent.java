/*
 * Deprecated event for an unmuted voice user. It carries nothing beyond the user held by its base
 * event.
 */
package net.draravo.addons.voicechat.api.event.moderation;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class VoiceUserUnmutedEvent extends VoiceUserEvent {

  public VoiceUserUnmutedEvent(@NotNull VoiceUser voiceUser) {
    super(voiceUser);
  }
}

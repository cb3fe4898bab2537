/*
 * AudioStream bound to one voice user, adding that user's id, VoiceUser and display name, all
 * non-null.
 */
package net.draravo.addons.voicechat.api.audio.stream.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;

import org.jetbrains.annotations.NotNull;

public interface UserAudioStream extends AudioStream {

  @NotNull UUID getUserId();

  @NotNull VoiceUser voiceUser();

  @NotNull String getDisplayName();
}

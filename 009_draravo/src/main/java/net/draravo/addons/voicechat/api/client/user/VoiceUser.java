/*
 * Per-player voice state as seen by the client: moderation records (reports, mutes, notes, mute
 * categories), mute status, whether the player is speaking, proximity visibility, channel
 * membership and audio flags. Setters change the speaking state, the server API mute and the
 * global audio and walkie-talkie flags.
 */
package net.draravo.addons.voicechat.api.client.user;

import java.util.List;
import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteCategory;
import net.draravo.addons.voicechat.api.client.user.moderate.Note;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VoiceUser {

  UUID getUniqueId();

  List<Report> getReports();

  List<Mute> getMutes();

  List<Note> getNotes();

  boolean isMuted();

  List<MuteCategory> getMuteCategories();

  boolean isMutedForClient();

  @NotNull
  Mute getMute();

  boolean isClient();

  void setCommunicating(boolean communicating);

  boolean isCommunicating();

  boolean isVisibleInProximity();

  void setServerApiMute(Mute mute);

  /**
   * The channel id is annotated non-null while the channel name may be null, so only the name
   * needs a null check.
   */
  @NotNull
  UUID getChannelId();

  @Nullable
  String getChannelName();

  boolean hasGlobalAudio();

  boolean hasWalkieTalkieFilter();

  void setGlobalAudio(boolean enabled);

  void setWalkieTalkieFilter(boolean enabled);

  void resetServerProperties();

}

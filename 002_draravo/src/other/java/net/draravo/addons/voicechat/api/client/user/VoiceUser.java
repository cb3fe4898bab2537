/*
 * Holds one voice user's moderation state: reports, mutes, notes and mute categories. It also has
 * flags for a mute in general and a mute for this client.
 */
package net.draravo.addons.voicechat.api.client.user;

import java.util.List;
import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteCategory;
import net.draravo.addons.voicechat.api.client.user.moderate.Note;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;

import org.jetbrains.annotations.NotNull;

public interface VoiceUser {

  UUID getUniqueId();

  List<Report> getReports();

  List<Mute> getMutes();

  List<Note> getNotes();

  boolean isMuted();

  List<MuteCategory> getMuteCategories();

  boolean isMutedForClient();

  /**
   * Declared non-null, so callers read the returned Mute, for example through isActive, rather
   * than testing for null.
   */
  @NotNull
  Mute getMute();
}

/*
 * Immutable moderation note with an id, text, author name and time, as built from user meta.
 */
package net.draravo.addons.voicechat.core.client.user.moderate;

import net.draravo.addons.voicechat.api.client.user.moderate.Note;

public class DefaultNote implements Note {

  private final int id;
  private final String note;
  private final String noteByName;
  private final long time;

  public DefaultNote(int id, String note, String noteByName, long time) {
    this.id = id;
    this.note = note;
    this.noteByName = noteByName;
    this.time = time;
  }

  @Override
  public int getId() {
    return this.id;
  }

  @Override
  public String getNote() {
    // Null text or author name is shown as "?" rather than returned as null; id and time have no
    // such fallback.
    return this.note == null ? "?" : this.note;
  }

  @Override
  public String getNoteByName() {
    return this.noteByName == null ? "?" : this.noteByName;
  }

  @Override
  public long getTime() {
    return this.time;
  }

}

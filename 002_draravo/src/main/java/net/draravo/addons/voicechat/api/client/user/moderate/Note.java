/*
 * Describes a note with an int id, its text, an author name and a timestamp.
 */
package net.draravo.addons.voicechat.api.client.user.moderate;

public interface Note {

  int getId();

  String getNote();

  String getNoteByName();

  long getTime();

}

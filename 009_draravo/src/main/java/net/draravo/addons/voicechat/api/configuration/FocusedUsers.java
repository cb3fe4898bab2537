package net.draravo.addons.voicechat.api.configuration;

import java.util.Collection;
import java.util.UUID;

import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface FocusedUsers {

  /**
   * Permanent and temporary focus are queried separately through isPermanentFocused and
   * hasTempFocused.
   */
  boolean isFocused(UUID uniqueId);

  boolean isPermanentFocused(UUID uniqueId);

  boolean isActive();

  Collection<String> getNames();

  /**
   * Focuses a player and makes their voice audible with a higher volume than others.
   *
   * @param uniqueId UUID of the player
   */
  void focus(UUID uniqueId, String name);

  /**
   * Removes a focus from a player.
   *
   * @param uniqueId UUID of the player
   */
  void unfocus(UUID uniqueId);

  /**
   * Resets all focused users to normal.
   */
  void clear();

  /**
   * Temporarily increases the volume of the requester.
   *
   * @param duration length of the focus
   */
  void focus(UUID uniqueId, long duration);

  /**
   * Returns true if the provided UUID is temporarily focused, which means the temp focus status
   * will be removed eventually.
   * @param uniqueId of the queried focused player
   */
  boolean hasTempFocused(UUID uniqueId);

  /**
   * Returns true if any player is temporarily focused, which means the temp focus status
   * will be removed eventually.
   */
  boolean hasTempFocused();

  /**
   * Flips the state by isFocused. Focusing goes through the name overload, never the timed one, so
   * a toggle never creates a temporary focus.
   */
  default void toggle(UUID uniqueId, String name) {
    if (this.isFocused(uniqueId)) {
      this.unfocus(uniqueId);
    } else {
      this.focus(uniqueId, name);
    }
  }
}

/*
 * Tracks which users have voice focus, in two independent parts: a permanent map of user id to
 * name, and one temporary focus held as a single user id plus a deadline in milliseconds.
 * isFocused and isActive combine both parts, so a user counts as focused if either part matches.
 * The timed focus is never removed when it runs out; each check compares the current time against
 * the stored deadline. unfocus and clear both drop the temporary focus, whichever id is passed.
 */
package net.draravo.addons.voicechat.core.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.api.models.Implements;
import net.draravo.api.util.time.TimeUtil;

@Singleton
@Implements(FocusedUsers.class)
public class DefaultFocusedUsers implements FocusedUsers {

  private final Map<UUID, String> users = new HashMap<>();
  /**
   * Only one timed focus exists at a time, so a new timed focus replaces the previous user.
   */
  private UUID tempUser;
  private long tempUserUntil;

  @Inject
  public DefaultFocusedUsers() {
  }

  @Override
  public boolean isFocused(UUID uniqueId) {
    return this.isPermanentFocused(uniqueId) || this.hasTempFocused(uniqueId);
  }

  @Override
  public boolean isPermanentFocused(UUID uniqueId) {
    return this.users.containsKey(uniqueId);
  }

  @Override
  public boolean isActive() {
    return !this.users.isEmpty() || this.hasTempFocused();
  }

  @Override
  public Collection<String> getNames() {
    return this.users.values();
  }

  @Override
  public void focus(UUID uniqueId, String username) {
    this.users.put(uniqueId, username);
  }

  @Override
  public void unfocus(UUID uniqueId) {
    this.users.remove(uniqueId);
    // The timed focus is cleared even when uniqueId names a different user than tempUser.
    this.tempUser = null;
    this.tempUserUntil = 0;
  }

  @Override
  public void clear() {
    this.users.clear();
    this.tempUser = null;
    this.tempUserUntil = 0;
  }

  @Override
  public boolean hasTempFocused(UUID uniqueId) {
    // Expiry works by comparison alone: focus(id, 5000) at time 1000 stores 6000, so this is true
    // at 5999 and false from 6000 on, while tempUser stays set.
    return this.tempUser != null && this.tempUser.equals(uniqueId)
        && TimeUtil.getCurrentTimeMillis() < this.tempUserUntil;
  }

  @Override
  public boolean hasTempFocused() {
    return this.tempUser != null && TimeUtil.getCurrentTimeMillis() < this.tempUserUntil;
  }

  @Override
  public void focus(UUID uniqueId, long duration) {
    this.tempUser = uniqueId;
    // duration is added to TimeUtil's millisecond clock, so it must be in milliseconds; zero or a
    // negative value stores a focus that is already expired.
    this.tempUserUntil = TimeUtil.getCurrentTimeMillis() + duration;
  }

}

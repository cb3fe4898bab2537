/*
 * Keeps one VoiceUser per UUID in a plain HashMap. getOrCreate() adds a fresh DefaultVoiceUser on
 * first lookup and returns that same instance afterwards, while get() and has() never create
 * entries.
 */
package net.draravo.addons.voicechat.core.client.user;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.api.models.Implements;

@Singleton
@Implements(VoiceUserRegistry.class)
public class DefaultVoiceUserRegistry implements VoiceUserRegistry {

  private final Map<UUID, VoiceUser> voiceUsers;

  public DefaultVoiceUserRegistry() {
    this.voiceUsers = new HashMap<>();
  }

  @Override
  public VoiceUser getOrCreate(UUID uuid) {
    VoiceUser voiceUser = get(uuid);
    if (voiceUser == null) {
      this.voiceUsers.put(uuid, voiceUser = new DefaultVoiceUser(uuid));
    }
    return voiceUser;
  }

  @Override
  public VoiceUser get(UUID uuid) {
    return this.voiceUsers.get(uuid);
  }

  @Override
  public boolean has(UUID uniqueId) {
    return get(uniqueId) != null;
  }

  /**
   * Drops every cached user, so later getOrCreate() calls build new objects with empty meta.
   */
  @Override
  public void purge() {
    this.voiceUsers.clear();
  }

  @Override
  public void remove(UUID uuid) {
    // Removing a UUID that is not present does nothing.
    this.voiceUsers.remove(uuid);
  }

}

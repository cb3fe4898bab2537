/*
 * Keeps one VoiceUser per UUID in a HashMap and creates a DefaultVoiceUser on demand in
 * getOrCreate. purge drops every entry. getAll returns the map's live values view, so it reflects
 * later additions and purges.
 */
package net.draravo.addons.voicechat.core.client.user;

import java.util.Collection;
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
    // getOrCreate never stores null, so has, which checks get for null, is true exactly for ids
    // passed to getOrCreate since the last purge. Repeated calls return the same instance.
    VoiceUser voiceUser = this.get(uuid);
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
    return this.get(uniqueId) != null;
  }

  @Override
  public void purge() {
    this.voiceUsers.clear();
  }

  @Override
  public Collection<VoiceUser> getAll() {
    return this.voiceUsers.values();
  }
}

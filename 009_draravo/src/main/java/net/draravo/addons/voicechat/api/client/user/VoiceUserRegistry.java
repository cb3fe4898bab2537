/*
 * Registry of voice users keyed by UUID, offering lookup, create-on-demand, existence checks,
 * listing and purge.
 */
package net.draravo.addons.voicechat.api.client.user;

import java.util.Collection;
import java.util.UUID;

import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface VoiceUserRegistry {

  VoiceUser getOrCreate(UUID uniqueId);

  VoiceUser get(UUID uniqueId);

  void purge();

  boolean has(UUID uniqueId);

  Collection<VoiceUser> getAll();

  /**
   * Returns false when no user is registered for the id, rather than failing on the null lookup
   * result.
   */
  default boolean isCommunicating(UUID uniqueId) {
    VoiceUser user = this.get(uniqueId);
    return user != null && user.isCommunicating();
  }
}

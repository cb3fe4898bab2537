/*
 * Stores voice users by UUID. It offers lookup, creation on demand, removal and a purge.
 */
package net.draravo.addons.voicechat.api.client.user;

import java.util.UUID;

public interface VoiceUserRegistry {

  VoiceUser getOrCreate(UUID uniqueId);

  VoiceUser get(UUID uniqueId);

  void purge();

  boolean has(UUID uniqueId);

  void remove(UUID uniqueId);

}

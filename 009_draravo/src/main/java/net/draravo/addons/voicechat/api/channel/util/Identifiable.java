package net.draravo.addons.voicechat.api.channel.util;

import java.util.UUID;

/**
 * Represents an object that can be uniquely identified using a {@link UUID}. This interface
 * provides a standard way to retrieve an identifier for implementing classes.
 */
public interface Identifiable {

  /**
   * Retrieves the unique identifier of the object.
   *
   * @return the UUID representing the unique identifier of the object.
   */
  UUID getId();
}

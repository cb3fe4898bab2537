/*
 * Event carrying an updated user properties object in a single final field, exposed through
 * properties().
 */
package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.api.event.Event;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * Invoked when player properties have changed.
 */
public class ClientPropertiesUpdateEvent implements Event {

  private final UserProperties properties;

  public ClientPropertiesUpdateEvent(UserProperties properties) {
    this.properties = properties;
  }

  public UserProperties properties() {
    return this.properties;
  }
}

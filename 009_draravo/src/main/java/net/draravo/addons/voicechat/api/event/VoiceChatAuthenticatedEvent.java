/*
 * Immutable event carrying the session that authenticated and whether that account has staff
 * status. Both values are fixed at construction and read through plain accessors.
 */
package net.draravo.addons.voicechat.api.event;

import net.draravo.api.client.session.Session;
import net.draravo.api.event.Event;

/**
 * Provides info about the connected credential's data.
 */
public class VoiceChatAuthenticatedEvent implements Event {

  private final Session session;
  private final boolean isStaff;

  public VoiceChatAuthenticatedEvent(Session session, boolean isStaff) {
    this.session = session;
    this.isStaff = isStaff;
  }

  public Session session() {
    return this.session;
  }

  public boolean isStaff() {
    return this.isStaff;
  }
}

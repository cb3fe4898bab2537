// Stand-in for the host's EntityDestructEvent.
package net.draravo.api.event.client.world;

public class EntityDestructEvent {

  public boolean entity() {
    return false;
  }
}

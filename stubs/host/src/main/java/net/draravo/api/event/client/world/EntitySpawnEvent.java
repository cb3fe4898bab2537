// Stand-in for the host's EntitySpawnEvent.
package net.draravo.api.event.client.world;

public class EntitySpawnEvent {

  public boolean entity() {
    return false;
  }
}

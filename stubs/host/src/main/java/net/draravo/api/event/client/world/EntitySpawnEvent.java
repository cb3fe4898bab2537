// Stand-in for the host's event fired when an entity appears in the world.
package net.draravo.api.event.client.world;

import net.draravo.api.client.entity.Entity;
import net.draravo.api.event.Event;

public class EntitySpawnEvent implements Event {

  private final Entity entity;

  public EntitySpawnEvent(Entity entity) {
    this.entity = entity;
  }

  public Entity entity() {
    return this.entity;
  }
}

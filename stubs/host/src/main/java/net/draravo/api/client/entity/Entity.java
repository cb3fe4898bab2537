// Stand-in for the host's world entity: id and position.
package net.draravo.api.client.entity;

import java.util.UUID;
import net.draravo.api.util.math.vector.FloatVector3;

public class Entity {

  private final UUID uniqueId;
  private final FloatVector3 position;

  public Entity(UUID uniqueId, FloatVector3 position) {
    this.uniqueId = uniqueId;
    this.position = position;
  }

  public float getPosX() {
    return this.position.getX();
  }

  public float getPosY() {
    return this.position.getY();
  }

  public float getPosZ() {
    return this.position.getZ();
  }

  public float getPreviousPosX() {
    return this.position.getX();
  }

  public float getPreviousPosY() {
    return this.position.getY();
  }

  public float getPreviousPosZ() {
    return this.position.getZ();
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public FloatVector3 position() {
    return this.position;
  }
}

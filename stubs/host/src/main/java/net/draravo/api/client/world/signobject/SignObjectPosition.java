// Stand-in for the host's position of a sign object: its block and the sign's facing.
package net.draravo.api.client.world.signobject;

import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.util.math.vector.FloatVector3;

public class SignObjectPosition {

  private final BlockPosition position;
  private final float rotationYaw;

  public SignObjectPosition(BlockPosition position, float rotationYaw) {
    this.position = position;
    this.rotationYaw = rotationYaw;
  }

  /** A point relative to the sign (x to the side, y up, z out of the face), in world space. */
  public FloatVector3 calculatePosition(float x, float y, float z) {
    double yaw = Math.toRadians(this.rotationYaw);
    float dx = (float) (x * Math.cos(yaw) - z * Math.sin(yaw));
    float dz = (float) (x * Math.sin(yaw) + z * Math.cos(yaw));
    return new FloatVector3(this.position.getX() + 0.5F + dx, this.position.getY() + y,
        this.position.getZ() + 0.5F + dz);
  }

  public BlockPosition position() {
    return this.position;
  }

  public float rotationYaw() {
    return this.rotationYaw;
  }
}

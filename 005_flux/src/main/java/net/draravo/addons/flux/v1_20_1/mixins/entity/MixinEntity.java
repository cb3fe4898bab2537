/*
 * Adds culling state and culling bounds to every Entity through CullingTargetAccessor: a
 * visibility flag with the time it was last set, and the six bounding-box edges. The edges come
 * from the entity's boundingBox and are widened by modify only for small armor stands.
 */
package net.draravo.addons.flux.v1_20_1.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.AABB;
import unnamed.ArmorStand;
import unnamed.Entity;

@Mixin(Entity.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private AABB boundingBox;
  /**
   * Entities start visible, and lastTimeChecked stays 0 until the first setLastCullingVisible
   * call.
   */
  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean cullingVisible) {
    this.lastCullingVisible = cullingVisible;
    // Records the wall-clock time in milliseconds, so callers can tell how old the flag is.
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return this.modify(this.boundingBox.minX, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.boundingBox.minY, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.boundingBox.minZ, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.boundingBox.maxX, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.boundingBox.maxY, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.boundingBox.maxZ, 2, true);
  }

  /**
   * Axis 0, 1 and 2 stand for x, y and z. For a small armor stand, maxY gains 1.975000023841858
   * and every other edge moves outward by 0.25. For example, minX 3.0 becomes 2.75 and maxX 4.0
   * becomes 4.25. Other entities keep the raw value.
   */
  private double modify(double value, int axis, boolean isMax) {
    if ((Entity) (Object) this instanceof ArmorStand && ((ArmorStand) (Object) this).isSmall()) {
      return axis == 1 && isMax ? value + 1.975000023841858D : value + 0.25F * (isMax ? 1 : -1);
    }
    return value;
  }
}

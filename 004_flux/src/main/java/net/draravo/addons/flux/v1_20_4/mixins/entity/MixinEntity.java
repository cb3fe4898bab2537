/*
 * Adds culling state and culling-bounds getters to every Entity through the CullingTargetAccessor
 * interface. The visibility flag and its check time are shared state: setLastCullingVisible writes
 * both, and the getters read them. The six coordinate getters take the entity's own bounding box
 * and pass each value through modify, which widens the box for entities reporting extended bounds.
 */
package net.draravo.addons.flux.v1_20_4.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.AABB;
import unnamed.Entity;
import unnamed.ExtendedBoundsEntity;

@Mixin(Entity.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private AABB boundingBox;

  /**
   * Starts true, so an entity counts as visible until a culling result is stored.
   */
  private boolean lastCullingVisible = true;

  /**
   * Stays 0 until setLastCullingVisible first runs.
   */
  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean cullingVisible) {
    this.lastCullingVisible = cullingVisible;
    // Stamped in wall-clock milliseconds on every call, whether or not the flag changed.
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

  private double modify(double value, int axis, boolean isMax) {
    // Widen the culling box of entities whose own bounding box is smaller than what they render
    if ((Object) this instanceof ExtendedBoundsEntity extendedBoundsEntity &&
        extendedBoundsEntity.hasExtendedBounds()) {
      // Axis 0, 1 and 2 are x, y and z. Only maxY gets the large offset: a maxY of 2.0 becomes
      // about 3.975. Every other side moves 0.25 outward: minX 1.0 becomes 0.75, and maxX 1.0
      // becomes 1.25.
      return axis == 1 && isMax ? value + 1.975000023841858D : value + 0.25F * (isMax ? 1 : -1);
    }
    return value;
  }
}

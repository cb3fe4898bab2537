/*
 * Makes bsr a CullingTargetAccessor. It stores the last visibility result with a wall-clock
 * timestamp and reports a box whose six corners come from the shadowed ewx field aF. Each corner
 * passes through modify, which returns the value unchanged for most entities but widens the box
 * for ciw instances whose z() is true.
 */
package net.draravo.addons.flux.v1_21.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bsr;
import unnamed.ciw;
import unnamed.ewx;

@Mixin(bsr.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private ewx aF;

  /**
   * Starts true, so an entity that was never checked counts as visible; 0 marks that no check has
   * happened yet.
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
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return this.modify(this.aF.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aF.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aF.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aF.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aF.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aF.f, 2, true);
  }

  // Widens the culling bounds of flagged armor stands beyond their bounding box
  private double modify(double value, int axis, boolean isMax) {
    if ((Object) this instanceof ciw && ((ciw) (Object) this).z()) {
      // Axis 1's max grows by 1.975 and every other bound moves 0.25 outward. For example, a min
      // of 10.0 becomes 9.75, a max of 10.0 becomes 10.25, and an axis-1 max of 10.0 becomes about
      // 11.975, because the float constants widen to double.
      return axis == 1 && isMax ? value + 1.975F : value + 0.25F * (isMax ? 1 : -1);
    }

    return value;
  }
}

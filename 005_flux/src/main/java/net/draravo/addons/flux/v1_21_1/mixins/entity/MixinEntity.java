/*
 * Adds culling state and a bounding box to the mixin target, like the block variant, but the box
 * comes from six fields of the shadowed aF object. For ciw instances whose z() returns true,
 * modify enlarges the box before it is returned.
 */
package net.draravo.addons.flux.v1_21_1.mixins.entity;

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
   * Begins true, so the instance reads as visible until setLastCullingVisible first runs and
   * stamps lastTimeChecked with the current milliseconds.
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

  /**
   * Axes 0, 1 and 2 are x, y and z, going by the callers. In the ciw case, maxima gain 0.25 and
   * minima lose 0.25, except max y, which gains 1.975f. For example, a min x of 4.0 becomes 3.75
   * and a max y of 2.0 becomes about 3.975. Other instances pass through unchanged.
   */
  private double modify(double value, int axis, boolean isMax) {
    if ((Object) this instanceof ciw && ((ciw) (Object) this).z()) {
      if (axis == 1 && isMax) {
        return value + 1.975f;
      }
      return value + 0.25f * (isMax ? 1 : -1);
    }

    return value;
  }
}

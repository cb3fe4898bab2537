/*
 * Gives every `bum` the same culling state as the `dua` version: a visibility flag plus the time
 * it was set. It reports its box from the six components of the shadowed `faw` field `aC`. Each
 * coordinate passes through modify, which widens the box only for a `cks` whose `x()` returns
 * true.
 */
package net.draravo.addons.flux.v1_21_4.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bum;
import unnamed.cks;
import unnamed.faw;

@Mixin(bum.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private faw aC;

  @Unique
  private boolean lastCullingVisible = true;
  @Unique
  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean lastCullingVisible) {
    this.lastCullingVisible = lastCullingVisible;
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return this.modify(this.aC.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aC.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aC.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aC.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aC.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aC.f, 2, true);
  }

  /**
   * The getters pass axis 0 for X, 1 for Y and 2 for Z, with positive true for the max side.
   */
  @Unique
  private double modify(double value, int axis, boolean positive) {
    bum self = (bum) (Object) this;
    if (self instanceof cks && ((cks) self).x()) {
      // Example: a min of 5.0 on any axis becomes 4.75, a max X or Z of 6.0 becomes 6.25, and a
      // max Y of 6.0 becomes about 7.975. The float 1.975F is not exact once widened to double.
      return axis == 1 && positive ? value + 1.975F : value + 0.25F * (positive ? 1 : -1);
    }

    return value;
  }
}

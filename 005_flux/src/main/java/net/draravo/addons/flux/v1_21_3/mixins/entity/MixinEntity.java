package net.draravo.addons.flux.v1_21_3.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bvk;
import unnamed.clq;
import unnamed.fbt;

@Mixin(bvk.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private fbt aC;

  /**
   * Starts as visible with a check time of 0, so a new entity counts as visible and never checked.
   */
  private boolean lastCullingVisible = true;

  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean visible) {
    this.lastCullingVisible = visible;
    // The check time is refreshed on every write, even if visibility is unchanged.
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
   * Axis 0, 1, 2 is X, Y, Z. With a box from 0 to 2 on Y, the result is -0.25 for min and 3.975
   * for max; X and Z move 0.25 outward.
   */
  private double modify(double value, int axis, boolean max) {
    if (((Object) this) instanceof clq && ((clq) (Object) this).x()) {
      // Little trick to make the check less restrictive.
      // By making the bounding box a little bigger on each axis,
      // these armor stands get culled less often than necessary.
      // This is only done for armor stands that pass the check above,
      // that way there is not much unnecessary rendering
      return axis == 1 && max ? value + 1.975F : value + 0.25F * (max ? 1 : -1);
    }

    return value;
  }

}

/*
 * Adds culling bookkeeping to atg: the last visibility result with its wall-clock timestamp, and
 * six box bounds read from the shadowed aA fields a to f. Each bound goes through modify, which
 * returns it unchanged unless this object is a bgu whose t() returns true.
 */
package net.draravo.addons.flux.v1_17_1.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.atg;
import unnamed.bgu;
import unnamed.dmv;

@Mixin(atg.class)
public class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private dmv aA;
  /**
   * Until the first setLastCullingVisible call these read true and 0.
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
    return this.modify(this.aA.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aA.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aA.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aA.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aA.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aA.f, 2, true);
  }

  private double modify(double value, int axis, boolean isMax) {
    if ((atg) (Object) this instanceof bgu &&
        ((bgu) (Object) this).t()) {
      // For such a target the box grows: max Y gains 1.975, the other max bounds gain 0.25 and
      // each min bound loses 0.25, e.g. x 0 to 1 becomes -0.25 to 1.25 and y 0 to 2 becomes -0.25
      // to 3.975.
      return axis == 1 && isMax ? value + 1.975F : value + 0.25F * (isMax ? 1 : -1);
    } else {
      return value;
    }
  }
}

/*
 * Adds culling state and a box to each bsv for CullingTargetAccessor, with bounds read from the
 * fields a to f of the shadowed aH. For a ciy whose z() returns true, modify changes the box as
 * follows. It widens X and Z by 0.25 each way, lowers the Y minimum by 0.25 and raises the Y
 * maximum by 1.975. Every other entity returns its bounds unchanged.
 */
package net.draravo.addons.flux.v1_20_5.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bsv;
import unnamed.ciy;
import unnamed.evn;

@Mixin(bsv.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  /**
   * Starts true, so the entity reads as visible until setLastCullingVisible is first called.
   */
  @Unique
  private boolean lastCullingVisible = true;
  @Unique
  private long lastTimeChecked = 0L;
  @Shadow private evn aH;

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
    return this.modify(this.aH.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aH.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aH.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aH.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aH.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aH.f, 2, true);
  }

  // Enlarges the bounds for armor stands matching ciy.z()
  @Unique
  private double modify(double value, int axis, boolean isMax) {
    // The Y maximum gets +1.975 and every other bound moves 0.25 outward. Example: Y bounds of 64
    // and 64.5 become 63.75 and about 66.475. The float constants widen to double, so results can
    // carry float rounding.
    if ((Object) this instanceof ciy armor && armor.z()) {
      return (axis == 1 && isMax) ? value + 1.975F : (value + 0.25F * (isMax ? 1 : -1));
    }
    return value;
  }
}

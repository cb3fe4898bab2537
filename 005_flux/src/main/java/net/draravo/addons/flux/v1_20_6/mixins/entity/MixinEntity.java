/*
 * Gives bsw culling state and a box for CullingTargetAccessor. The bounds come from the six fields
 * a to f of the shadowed evo, each passed through modify. modify widens the box for a ciz whose
 * z() returns true, and every other entity uses the raw values.
 */
package net.draravo.addons.flux.v1_20_6.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bsw;
import unnamed.ciz;
import unnamed.evo;

@Mixin(bsw.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private evo aH;

  /**
   * Starts true, so unchecked entities count as visible.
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

  private double modify(double value, int axis, boolean isMax) {
    // Only a ciz whose z() is true is widened; everything else returns the value unchanged.
    if (((Object) this instanceof ciz stand) && stand.z()) {
      // The top Y gains 1.975, and every other bound moves 0.25 outward: for example, a minX of
      // 5.0 becomes 4.75 and a maxX of 6.0 becomes 6.25.
      return axis == 1 && isMax ? value + 1.975000023841858D : value + (0.25F * (isMax ? 1 : -1));
    }

    return value;
  }

}

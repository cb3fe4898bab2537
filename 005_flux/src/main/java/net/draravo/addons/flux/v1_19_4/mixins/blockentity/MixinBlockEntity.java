/*
 * Makes cze a culling target. It remembers the last visibility and the wall-clock time that
 * visibility was set. It reports a box of size 1 on each axis that starts at the values from p.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cze;
import unnamed.gt;

@Mixin(cze.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected gt p;
  /**
   * A new object starts as visible with a check time of 0, so it counts as shown but never
   * checked.
   */
  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0L;

  @Override
  public boolean isLastCullingVisible() {
    return lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean lastCullingVisible) {
    this.lastCullingVisible = lastCullingVisible;
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return this.p.u();
  }

  @Override
  public double getMinY() {
    return this.p.v();
  }

  @Override
  public double getMinZ() {
    return this.p.w();
  }

  @Override
  public double getMaxX() {
    // Each max is the matching min plus 1: if p.u() is 3, getMinX is 3 and getMaxX is 4.
    return this.p.u() + 1;
  }

  @Override
  public double getMaxY() {
    return this.p.v() + 1;
  }

  @Override
  public double getMaxZ() {
    return this.p.w() + 1;
  }
}

/*
 * Keeps culling state on each `dua` through `CullingTargetAccessor`: a visibility flag plus the
 * time it was last set, and a box read from the shadowed `ji` field `o`. The box spans from the
 * three values `u()`, `v()` and `w()` to each of those values plus 1.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dua;
import unnamed.ji;

@Mixin(dua.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected ji o;

  /**
   * Starts true, so isLastCullingVisible reports true until the first setLastCullingVisible call.
   */
  @Unique
  private boolean lastCullingVisible = true;
  /**
   * Stays 0 until setLastCullingVisible runs, which is the only place it is written.
   */
  @Unique
  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean lastCullingVisible) {
    this.lastCullingVisible = lastCullingVisible;
    // Every write stamps the wall-clock milliseconds, even when the flag keeps the same value.
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return this.o.u();
  }

  @Override
  public double getMinY() {
    return this.o.v();
  }

  @Override
  public double getMinZ() {
    return this.o.w();
  }

  @Override
  public double getMaxX() {
    // Example: if `u()` returns 10, the X extent runs from 10 to 11.
    return this.o.u() + 1;
  }

  @Override
  public double getMaxY() {
    return this.o.v() + 1;
  }

  @Override
  public double getMaxZ() {
    return this.o.w() + 1;
  }
}

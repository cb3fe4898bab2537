/*
 * Adds culling bookkeeping to akw: the last visibility result with the time it was set, and a
 * one-unit box from position c. For example, n(), o() and p() of 10, 64 and -3 give maxima 11, 65
 * and -2.
 */
package net.draravo.addons.flux.v1_8_9.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.akw;
import unnamed.cj;

@Mixin(value = akw.class)
public class MixinTileEntity implements CullingTargetAccessor {

  @Shadow
  protected cj c;

  /**
   * Starts true, so a target reads visible before any check. The setter also stamps
   * lastTimeChecked in milliseconds, which stays 0 until the first set.
   */
  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0L;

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
    return this.c.n();
  }

  @Override
  public double getMinY() {
    return this.c.o();
  }

  @Override
  public double getMinZ() {
    return this.c.p();
  }

  @Override
  public double getMaxX() {
    return this.c.n() + 1;
  }

  @Override
  public double getMaxY() {
    return this.c.o() + 1;
  }

  @Override
  public double getMaxZ() {
    return this.c.p() + 1;
  }
}

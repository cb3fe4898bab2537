/*
 * Adds culling bookkeeping to ciq. It keeps the last visibility result together with the
 * wall-clock time it was recorded. It also reports a box one unit wide on each axis, whose minimum
 * corner is read from o.u(), o.v() and o.w() of the shadowed field o.
 */
package net.draravo.addons.flux.v1_17_1.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.ciq;
import unnamed.gg;

@Mixin(ciq.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected gg o;
  /**
   * Until setLastCullingVisible is first called, isLastCullingVisible returns true and
   * getLastTimeChecked returns 0.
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
    // Every update records System.currentTimeMillis, so getLastTimeChecked tells when the stored
    // result was set.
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
    // Each max is the min plus one, e.g. o.u() of 10 gives an X span from 10 to 11.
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

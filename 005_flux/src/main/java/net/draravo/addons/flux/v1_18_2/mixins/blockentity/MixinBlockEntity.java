/*
 * Makes cmr satisfy CullingTargetAccessor. It keeps the last visibility verdict with the
 * wall-clock time it was set, and reports a unit box whose minimum corner comes from o.u(), o.v()
 * and o.w().
 */
package net.draravo.addons.flux.v1_18_2.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.cmr;
import unnamed.gj;

@Mixin(cmr.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected gj o;

  /**
   * isLastCullingVisible reports true and getLastTimeChecked reports 0 until setLastCullingVisible
   * first runs.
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
    // Each maximum is its minimum plus 1, so a minimum of 10, 64, -5 gives a maximum of 11, 65,
    // -4.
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

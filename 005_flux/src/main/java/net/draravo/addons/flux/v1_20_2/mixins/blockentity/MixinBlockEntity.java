/*
 * Lets dcv act as a CullingTargetAccessor. It remembers the last visibility result together with
 * the wall-clock time it was set, and reports a one-unit box whose minimum corner comes from
 * p.u(), p.v() and p.w().
 */
package net.draravo.addons.flux.v1_20_2.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dcv;
import unnamed.gw;

@Mixin(dcv.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  /**
   * Starts true, so a target counts as visible until a first result is stored.
   */
  private boolean lastCullingVisible = true;

  /**
   * 0 until the first setLastCullingVisible call, then milliseconds since the epoch.
   */
  private long lastTimeChecked = 0L;

  @Shadow
  protected gw p;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean cullingVisible) {
    this.lastCullingVisible = cullingVisible;
    // Every store refreshes the timestamp, even when the value is unchanged.
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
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
    // Example: p.u() returning 10 gives an X span from 10 to 11.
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

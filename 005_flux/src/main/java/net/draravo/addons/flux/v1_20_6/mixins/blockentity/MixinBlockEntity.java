/*
 * Mixes culling state and a box into dpj so it can serve as a CullingTargetAccessor. The box runs
 * from the shadowed o's u(), v() and w() values to one unit beyond each. A visibility result is
 * stored together with the time it was set.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dpj;
import unnamed.iz;

@Mixin(dpj.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected iz o;

  /**
   * Starts true, so a target that has not been checked yet counts as visible.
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
    // Every visibility update also refreshes the timestamp, so getLastTimeChecked tells how old
    // the stored result is.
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
    // Each max is the min plus one, so a u() of 10 gives the X span 10 to 11.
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

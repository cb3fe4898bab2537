/*
 * Gives every dyo the CullingTargetAccessor state: a visibility flag stored with the wall-clock
 * time it was last set, and bounds forming a one-unit cube whose minimum corner is o's u(), v()
 * and w().
 */
package net.draravo.addons.flux.v1_21_5.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dyo;
import unnamed.iw;

@Mixin(dyo.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow protected iw o;

  /**
   * Starts true, so a target reads as visible until a check stores a result.
   */
  private boolean lastCullingVisible = true;
  /**
   * Zero until setLastCullingVisible first runs. After that it holds the
   * System.currentTimeMillis() of the latest call.
   */
  private long lastTimeChecked = 0L;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean lastCullingVisible) {
    this.lastCullingVisible = lastCullingVisible;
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
    // Each max is the matching min plus one. For example, u() of 10 gives X bounds 10 to 11.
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

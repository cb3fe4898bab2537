/*
 * Adds per-instance culling state and a bounding box to the mixin target so it can be passed to
 * visibility checks as a CullingTargetAccessor. The box comes from three coordinate getters on the
 * shadowed o field. setLastCullingVisible stores both the visibility result and the time it was
 * recorded.
 */
package net.draravo.addons.flux.v1_21_1.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dqh;
import unnamed.jd;

@Mixin(dqh.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow
  protected jd o;

  /**
   * Starts true, so isLastCullingVisible reports visible until the first setLastCullingVisible
   * call.
   */
  private boolean lastCullingVisible = true;
  /**
   * Stays zero until setLastCullingVisible first runs, then holds System.currentTimeMillis
   * wall-clock milliseconds.
   */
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
    // Each max is the min plus one, so the box is a unit cube; for example, a min x of 10 gives a
    // max x of 11.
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

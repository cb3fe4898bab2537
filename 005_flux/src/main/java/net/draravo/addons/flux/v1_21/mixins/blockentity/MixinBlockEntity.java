/*
 * Mixes culling bookkeeping into the dqh target so it can be treated as a CullingTargetAccessor.
 * setLastCullingVisible stores the visibility result and the current wall-clock time, and
 * getLastTimeChecked returns that time. The box corners come from the shadowed field o, with each
 * max exactly one unit above the matching min.
 */
package net.draravo.addons.flux.v1_21.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.dqh;
import unnamed.jd;

@Mixin(dqh.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow protected jd o;
  /**
   * Starts true, so a target that was never checked counts as visible; a lastTimeChecked of 0
   * marks that no check has happened yet.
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

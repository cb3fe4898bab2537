/*
 * Mixin that makes avj a culling target: it keeps the last visibility result with the time it was
 * set, and reports a box whose minimum values come from c's p, q and r and whose maximum values
 * are each one greater.
 */
package net.draravo.addons.flux.v1_12_2.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.avj;
import unnamed.et;

@Mixin(avj.class)
public class MixinTileEntity implements CullingTargetAccessor {

  @Shadow protected et c;

  private boolean lastCullingVisible = true;
  /**
   * Zero means no result has been set yet; setLastCullingVisible stamps the current wall-clock
   * milliseconds.
   */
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
    return this.c.p();
  }

  @Override
  public double getMinY() {
    return this.c.q();
  }

  @Override
  public double getMinZ() {
    return this.c.r();
  }

  @Override
  public double getMaxX() {
    // For example, a p value of 5 gives an x span from 5 to 6.
    return this.c.p() + 1;
  }

  @Override
  public double getMaxY() {
    return this.c.q() + 1;
  }

  @Override
  public double getMaxZ() {
    return this.c.r() + 1;
  }
}

/*
 * Adds culling state and a box to each dpi, readable through CullingTargetAccessor. The box starts
 * at the u(), v() and w() values of the shadowed field o and spans one unit on each axis. The last
 * visibility result is kept together with the time it was recorded.
 */
package net.draravo.addons.flux.v1_20_5.mixins.blockentity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dpi;
import unnamed.iz;

@Mixin(dpi.class)
public class MixinBlockEntity implements CullingTargetAccessor {

  @Shadow protected iz o;

  /**
   * Starts true, so isLastCullingVisible reports visible until setLastCullingVisible is first
   * called.
   */
  @Unique
  private boolean lastCullingVisible = true;

  /**
   * Stays zero until setLastCullingVisible is first called. From then on it holds the wall-clock
   * milliseconds of the latest call.
   */
  @Unique
  private long lastTimeChecked = 0L;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean cullingVisible) {
    this.lastCullingVisible = cullingVisible;
    // Stamping the time here means the result and its timestamp always change together.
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

  /**
   * Each max is its min plus one. For example, a u() of 10 gives an X range of 10 to 11.
   */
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

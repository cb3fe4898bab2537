/*
 * Adds culling state and bounding values to entity class bbn for CullingTargetAccessor users.
 * setLastCullingVisible sets the visibility flag and its timestamp together. The six bound getters
 * read fields a to f of the shadowed aC and pass each one through modify.
 */
package net.draravo.addons.flux.v1_19_2.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bbn;
import unnamed.bql;
import unnamed.dwl;

@Mixin(bbn.class)
public class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private dwl aC;

  /**
   * Until setLastCullingVisible is first called, the getters report visible with a check time of
   * 0.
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
    // Each call stamps the current wall-clock time in milliseconds.
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return this.lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return modify(this.aC.a, 0, false);
  }

  @Override
  public double getMinY() {
    return modify(this.aC.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return modify(this.aC.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return modify(this.aC.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return modify(this.aC.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return modify(this.aC.f, 2, true);
  }

  private double modify(double value, int axis, boolean max) {
    // Armor stand special case
    if ((Object) this instanceof bql && ((bql) (Object) this).t()) {
      // When the bql check and t() both hold, the bounds are widened: maxY gains 1.975, the other
      // max values gain 0.25 and all min values lose 0.25. For example, minX 10.0 becomes 9.75.
      // The float constants are widened to double, so the added amounts are not exact decimals.
      return axis == 1 && max ? value + 1.975F : value + 0.25F * (max ? 1 : -1);
    }

    return value;
  }

}

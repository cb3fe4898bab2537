/*
 * Adds per-entity culling state and bound getters to bdr. The visible flag starts true, and each
 * set records the wall-clock time that getLastTimeChecked returns. The six getters read fields a
 * to f of aC through modify.
 */
package net.draravo.addons.flux.v1_19_3.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bdr;
import unnamed.bsy;
import unnamed.dzz;

@Mixin(bdr.class)
public class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private dzz aC;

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
    return this.modify(this.aC.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aC.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aC.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aC.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aC.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aC.f, 2, true);
  }

  /**
   * Widens the bounds only for a bsy whose t() is true. Minimums drop by 0.25, maximum X and Z
   * rise by 0.25, and maximum Y rises by 1.975. For example, a min X of 10.0 becomes 9.75. Every
   * other entity gets the value unchanged.
   */
  private double modify(double value, int axis, boolean isMax) {
    if ((Object) this instanceof bsy && ((bsy) ((Object) this)).t()) {
      return (axis == 1 && isMax) ? value + 1.975F : value + 0.25F * (isMax ? 1 : -1);
    } else {
      return value;
    }
  }
}

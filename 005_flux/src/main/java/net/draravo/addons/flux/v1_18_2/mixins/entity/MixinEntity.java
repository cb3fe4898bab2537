/*
 * Adds CullingTargetAccessor to the mixed-in class. It keeps the last culling visibility together
 * with the time it was set, and it reports the six bounds of the shadowed aC, each passed through
 * modify so that bkz instances whose t() is true get larger bounds.
 */
package net.draravo.addons.flux.v1_18_2.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.axk;
import unnamed.bkz;
import unnamed.dpj;

@Mixin(axk.class)
public class MixinEntity implements CullingTargetAccessor {

  /**
   * Starts visible, so an entity that was never checked counts as shown; lastTimeChecked stays 0
   * until the setter records the current time in milliseconds.
   */
  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0;

  @Shadow
  private dpj aC;

  @Override
  public boolean isLastCullingVisible() {
    return this.lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(final boolean cullingVisible) {
    this.lastCullingVisible = cullingVisible;
    lastTimeChecked = System.currentTimeMillis();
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
   * Axis 0, 1 and 2 are x, y and z. In the widened case the top y gains 1.975000023841858 and
   * every other side moves out by 0.25. For example, a min X of 10.0 becomes 9.75 and a max X of
   * 10.5 becomes 10.75. Every other entity keeps the raw value.
   */
  private double modify(final double value, final int axis, final boolean isMax) {
    if ((axk) (Object) this instanceof bkz armorStand) {
      if (armorStand.t()) {
        // Expand the bounds of marker armor stands
        return axis == 1 && isMax ? value + 1.975000023841858D : value + (0.25F * (isMax ? 1 : -1));
      }
    }
    return value;
  }
}

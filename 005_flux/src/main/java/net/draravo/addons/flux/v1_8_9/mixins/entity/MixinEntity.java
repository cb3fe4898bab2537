/*
 * Adds CullingTargetAccessor to entities: per-entity culling state (last visibility and when it
 * was set) plus a bounding box read from f. The box is returned unchanged except for um instances
 * whose s() is true, which get a fixed padding on each side.
 */
package net.draravo.addons.flux.v1_8_9.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.aug;
import unnamed.pk;
import unnamed.um;

@Mixin(pk.class)
public class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private aug f;

  /**
   * Starts true so an entity counts as visible until the first result is stored; lastTimeChecked
   * stays 0 until then.
   */
  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0;

  @Override
  public boolean isLastCullingVisible() {
    return lastCullingVisible;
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
    return this.modify(this.f.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.f.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.f.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.f.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.f.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.f.f, 2, true);
  }

  // Widens the box of armor stands matching s() to the given fixed size.
  private double modify(double value, int axis, boolean isMax) {
    if (((pk) (Object) this) instanceof um && ((um) (Object) this).s()) {
      // Example: minX 10.0 becomes 9.75, maxX 10.5 becomes 10.75 and maxY 64.0 becomes about
      // 65.975, while minY is lowered by 0.25 like the other minimums.
      return axis == 1 && isMax ? value + 1.975000023841858F : value + 0.25F * (isMax ? 1 : -1);
    }
    return value;
  }

}

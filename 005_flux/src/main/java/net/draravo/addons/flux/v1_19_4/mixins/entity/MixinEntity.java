/*
 * Makes bfh a culling target that stores its last visibility together with the time it was set.
 * Its box comes from the six fields of aG. For a buv whose w() is true, modify widens that box
 * before it is returned.
 */
package net.draravo.addons.flux.v1_19_4.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bdx;
import unnamed.bdy;
import unnamed.bfh;
import unnamed.buv;
import unnamed.bym;
import unnamed.ecz;

@Mixin(bfh.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private ecz aG;

  @Shadow
  public abstract bdy a(bym player, bdx hand);

  private boolean lastCullingVisible = true;
  private long lastTimeChecked = 0L;

  @Override
  public boolean isLastCullingVisible() {
    return lastCullingVisible;
  }

  @Override
  public void setLastCullingVisible(boolean lastCullingVisible) {
    this.lastCullingVisible = lastCullingVisible;
    this.lastTimeChecked = System.currentTimeMillis();
  }

  @Override
  public long getLastTimeChecked() {
    return lastTimeChecked;
  }

  @Override
  public double getMinX() {
    return modify(this.aG.a, 0, false);
  }

  @Override
  public double getMinY() {
    return modify(this.aG.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return modify(this.aG.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return modify(this.aG.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return modify(this.aG.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return modify(this.aG.f, 2, true);
  }

  // Enlarges the box of armor stands for which the check in w() holds
  private double modify(double value, int axis, boolean isMax) {
    // Any entity that is not a buv gets its raw box value back unchanged.
    if (!((bfh) (Object) this instanceof buv)) {
      return value;
    }

    buv armorStand = (buv) (Object) this;
    if (!armorStand.w()) {
      return value;
    }

    if (axis == 1 && isMax) {
      // Only the max on axis 1 takes this larger step, for example 64.0 becomes
      // 65.975000023841858; the min on axis 1 still falls through to the 0.25 step below.
      return value + 1.975000023841858D;
    }

    // The other sides move 0.25 outward: a min X of 10.0 becomes 9.75 and a max X of 11.0 becomes
    // 11.25. The float 0.25F widens exactly to 0.25.
    return value + 0.25F * (isMax ? 1 : -1);
  }
}

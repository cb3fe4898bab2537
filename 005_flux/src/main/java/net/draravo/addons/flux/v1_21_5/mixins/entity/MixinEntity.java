/*
 * Gives every bxe the CullingTargetAccessor state: a visibility flag stored with the time it was
 * last set, and bounds read live from aG's a to f on every call. Each bound goes through modify,
 * which changes values only for coc instances whose w() is true.
 */
package net.draravo.addons.flux.v1_21_5.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bxe;
import unnamed.coc;
import unnamed.ffx;

@Mixin(bxe.class)
public abstract class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private ffx aG;

  /**
   * True until a check stores a result, so a new target counts as visible.
   */
  private boolean lastCullingVisible = true;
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
    return this.modify(this.aG.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.aG.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.aG.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.aG.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.aG.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.aG.f, 2, true);
  }

  // Widens the culling bounds of armor stands for which w() holds
  private double modify(double value, int axis, boolean isMax) {
    if ((Object) this instanceof coc armorStand && armorStand.w()) {
      // For such a coc each side moves out by 0.25, and max Y rises by about 1.975. For example, Y
      // bounds 64 to 65 become 63.75 to about 66.975.
      if (axis == 1 && isMax) {
        return value + (0.25F + 1.725F);
      }
      return value + 0.25F * (isMax ? 1 : -1);
    }
    return value;
  }
}

/*
 * Gives the mixin target the CullingTargetAccessor view. It stores the last visibility result
 * together with the wall-clock time it was set, and exposes the six bounds of the shadowed av box.
 * Each bound passes through modify(), which returns it unchanged unless the instance is an abz
 * whose t() is true. In that case the box grows by 0.25 on every side except the top, which is
 * raised by 1.975 instead.
 */
package net.draravo.addons.flux.v1_12_2.mixins.entity;

import net.draravo.addons.flux.core.world.CullingTargetAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import unnamed.abz;
import unnamed.bhb;
import unnamed.vg;

@Mixin(value = vg.class)
public class MixinEntity implements CullingTargetAccessor {

  @Shadow
  private bhb av;

  @Unique
  private boolean lastCullingVisible = true;

  @Unique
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
    return this.modify(this.av.a, 0, false);
  }

  @Override
  public double getMinY() {
    return this.modify(this.av.b, 1, false);
  }

  @Override
  public double getMinZ() {
    return this.modify(this.av.c, 2, false);
  }

  @Override
  public double getMaxX() {
    return this.modify(this.av.d, 0, true);
  }

  @Override
  public double getMaxY() {
    return this.modify(this.av.e, 1, true);
  }

  @Override
  public double getMaxZ() {
    return this.modify(this.av.f, 2, true);
  }

  @Unique
  private double modify(double value, int axis, boolean isMax) {
    vg entity = (vg) (Object) this;
    // Small armor stands get an enlarged culling box
    if (entity instanceof abz && ((abz) entity).t()) {
      if (axis == 1 && isMax) {
        return value + 1.975000023841858D;
      }
      return value + 0.25F * (isMax ? 1 : -1);
    }
    return value;
  }
}

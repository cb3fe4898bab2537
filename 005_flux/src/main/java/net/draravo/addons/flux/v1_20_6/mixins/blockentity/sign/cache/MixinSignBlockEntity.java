/*
 * Adds two nullable slots to dqt, one for a dtr and one for a grf, exposed through
 * SignBlockEntityExtension. Both start null and change only through the setters, so readers must
 * handle null.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_20_6.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.dqt;
import unnamed.dtr;
import unnamed.grf;

@Mixin(dqt.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * The getter returns null until setWoodType has been called.
   */
  @Nullable
  private dtr flux$woodType;
  @Nullable
  private grf flux$material;

  @Override
  public dtr getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(dtr woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public grf getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(grf material) {
    this.flux$material = material;
  }
}

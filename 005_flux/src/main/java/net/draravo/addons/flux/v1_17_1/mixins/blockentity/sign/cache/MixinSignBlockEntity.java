/*
 * Adds two nullable per-instance slots to cjq, a cmf and an ezb, read and written through
 * SignBlockEntityExtension; both read as null until their setter is called.
 */
package net.draravo.addons.flux.v1_17_1.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_17_1.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.cjq;
import unnamed.cmf;
import unnamed.ezb;

@Mixin(cjq.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * Null until setWoodType stores a value; getWoodType returns it as is.
   */
  @Nullable
  private cmf flux$woodType;

  @Nullable
  private ezb flux$material;

  @Override
  public cmf getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(cmf woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public ezb getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(ezb material) {
    this.flux$material = material;
  }
}

/*
 * Adds two nullable cached fields, a dde and an fvb, to dak through SignBlockEntityExtension. Both
 * start null and change only through the setters, so every reader of the getters must handle null.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_19_4.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.dak;
import unnamed.dde;
import unnamed.fvb;

@Mixin(dak.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  @Nullable
  private dde flux$woodType;
  @Nullable
  private fvb flux$material;

  @Override
  public dde getWoodType() {
    return flux$woodType;
  }

  @Override
  public void setWoodType(dde woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public fvb getMaterial() {
    return flux$material;
  }

  @Override
  public void setMaterial(fvb material) {
    this.flux$material = material;
  }
}

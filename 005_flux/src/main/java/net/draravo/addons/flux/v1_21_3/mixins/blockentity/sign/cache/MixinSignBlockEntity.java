/*
 * Adds two nullable cache fields to the mixed-in class, a wood type and a material, with plain
 * accessors for SignBlockEntityExtension. Both start as null and are only changed through their
 * setters, so getters return null until something sets them.
 */
package net.draravo.addons.flux.v1_21_3.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_21_3.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.dwk;
import unnamed.dzh;
import unnamed.hdu;

@Mixin(dwk.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  @Nullable
  private dzh flux$woodType;

  @Nullable
  private hdu flux$material;

  @Override
  public dzh getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(dzh woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public hdu getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(hdu material) {
    this.flux$material = material;
  }

}

/*
 * Attaches two nullable cache slots, a wood type and a material, to each instance of the target
 * through SignBlockEntityExtension. Each getter returns null until its matching setter has been
 * called, so callers must handle null.
 */
package net.draravo.addons.flux.v1_21_1.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_21_1.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.drs;
import unnamed.dup;
import unnamed.gsq;

@Mixin(drs.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {
  @Nullable
  private dup flux$woodType;
  @Nullable
  private gsq flux$material;

  @Override
  public dup getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(dup woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public gsq getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(gsq material) {
    this.flux$material = material;
  }
}

/*
 * Adds two nullable fields to SignBlockEntity that cache a wood type and a material, read and
 * written through SignBlockEntityExtension. Nothing in this class fills them, so both stay null
 * until a caller sets them.
 */
package net.draravo.addons.flux.v1_20_1.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_20_1.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.Material;
import unnamed.SignBlockEntity;
import unnamed.WoodType;

@Mixin(SignBlockEntity.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * Null until setWoodType is called, and getWoodType returns null in that case.
   */
  @Nullable
  private WoodType flux$woodType;
  @Nullable
  private Material flux$material;

  @Override
  public WoodType getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(WoodType woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public Material getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(Material material) {
    this.flux$material = material;
  }
}

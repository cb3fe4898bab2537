/*
 * Attaches two cache slots to ded for SignBlockEntityExtension, one dgw and one gbi, each stored
 * and returned exactly as given.
 */
package net.draravo.addons.flux.v1_20_2.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_20_2.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.ded;
import unnamed.dgw;
import unnamed.gbi;

@Mixin(ded.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * Null until setWoodType is called, so callers of getWoodType must handle null.
   */
  @Nullable
  private dgw flux$woodType;

  /**
   * Null until setMaterial is called; the setters also store null if given it.
   */
  @Nullable
  private gbi flux$material;

  @Override
  public dgw getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(dgw woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public gbi getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(gbi material) {
    this.flux$material = material;
  }
}

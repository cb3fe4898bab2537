/*
 * Adds two cached fields, a dup and a gsq, to the drs target and exposes them through
 * SignBlockEntityExtension getters and setters.
 */
package net.draravo.addons.flux.v1_21.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_21.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.drs;
import unnamed.dup;
import unnamed.gsq;

@Mixin(drs.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * Both fields start null and are filled only by the setters, so getter callers must handle null
   * until a value has been stored.
   */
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

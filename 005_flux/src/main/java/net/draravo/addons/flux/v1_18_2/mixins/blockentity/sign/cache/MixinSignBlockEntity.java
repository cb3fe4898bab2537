/*
 * Stores a nullable cqh and a nullable fcn on each instance of the mixed-in class and exposes them
 * through SignBlockEntityExtension's getters and setters. Nothing shown here sets them, so each
 * getter returns null until its setter is called, and passing null clears the value.
 */
package net.draravo.addons.flux.v1_18_2.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_18_2.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.cnr;
import unnamed.cqh;
import unnamed.fcn;

@Mixin(cnr.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  @Nullable
  private cqh flux$woodType;

  @Nullable
  private fcn flux$material;

  /**
   * {@inheritDoc}
   */
  @Override
  public cqh getWoodType() {
    return this.flux$woodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setWoodType(final cqh woodType) {
    this.flux$woodType = woodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public fcn getMaterial() {
    return this.flux$material;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setMaterial(final fcn material) {
    this.flux$material = material;
  }
}

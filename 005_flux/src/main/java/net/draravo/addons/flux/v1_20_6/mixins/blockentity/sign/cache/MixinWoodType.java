/*
 * Adds a mutable integer id to dtr, starting at -1. No injection assigns it, so it changes only
 * when a caller uses setId.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;

import unnamed.dtr;

@Mixin(dtr.class)
public class MixinWoodType implements MutableIdentifiable {

  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(int id) {
    this.flux$id = id;
  }

}

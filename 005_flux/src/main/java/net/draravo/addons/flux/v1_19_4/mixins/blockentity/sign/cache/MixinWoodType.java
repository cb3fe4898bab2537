/*
 * Adds a settable int id to dde that reads -1 until some caller of setId assigns a value; nothing
 * here assigns it.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;

import unnamed.dde;

@Mixin(dde.class)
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

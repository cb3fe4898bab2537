/*
 * Adds a mutable int id to each dtq through MutableIdentifiable. It starts at -1 and changes only
 * through setId, since nothing here assigns one.
 */
package net.draravo.addons.flux.v1_20_5.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dtq;

@Mixin(dtq.class)
public class MixinWoodType implements MutableIdentifiable {

  @Unique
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

/*
 * Attaches a settable integer id to each WoodType, which reads -1 until setId is called.
 */
package net.draravo.addons.flux.v1_20_1.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;

import unnamed.WoodType;

@Mixin(WoodType.class)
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

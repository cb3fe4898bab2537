/*
 * Lets any `dyk` carry an integer id through `MutableIdentifiable`; it starts at -1 and changes
 * only through setId.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dyk;

@Mixin(dyk.class)
public class MixinWoodType implements MutableIdentifiable {

  @Unique
  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(final int id) {
    this.flux$id = id;
  }
}

/*
 * Gives each instance of the mixed-in class an integer id that is read and written through
 * MutableIdentifiable; it stays -1 until setId is called.
 */
package net.draravo.addons.flux.v1_18_2.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;

import unnamed.cqh;

@Mixin(cqh.class)
public class MixinWoodType implements MutableIdentifiable {

  private int flux$id = -1;

  /**
   * {@inheritDoc}
   */
  @Override
  public int getId() {
    return this.flux$id;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setId(final int id) {
    this.flux$id = id;
  }
}

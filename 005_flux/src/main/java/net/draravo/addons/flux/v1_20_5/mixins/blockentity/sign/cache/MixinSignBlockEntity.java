/*
 * Attaches two nullable cache slots, a dtq and a gre, to each dqs, readable and writable through
 * SignBlockEntityExtension. Nothing here fills them. Both start null, so callers of the getters
 * must handle null until the matching setter has run.
 */
package net.draravo.addons.flux.v1_20_5.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_20_5.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import unnamed.dqs;
import unnamed.dtq;
import unnamed.gre;

@Mixin(dqs.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  @Nullable
  private dtq flux$woodType;

  @Nullable
  private gre flux$material;

  @Override
  public dtq getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(dtq woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public gre getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(gre material) {
    this.flux$material = material;
  }
}

/*
 * Adds two nullable slots to `dvn`, a `dyk` and an `hha`, through `SignBlockEntityExtension`
 * accessors. Nothing here fills them.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity.sign.cache;

import net.draravo.addons.flux.v1_21_4.blockentity.sign.SignBlockEntityExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import unnamed.dvn;
import unnamed.dyk;
import unnamed.hha;

@Mixin(dvn.class)
public class MixinSignBlockEntity implements SignBlockEntityExtension {

  /**
   * Both fields start null, and a getter returns null until its setter is called, so readers must
   * handle null.
   */
  @Nullable
  @Unique
  private dyk flux$woodType;
  @Nullable
  @Unique
  private hha flux$material;

  @Override
  public dyk getWoodType() {
    return this.flux$woodType;
  }

  @Override
  public void setWoodType(final dyk woodType) {
    this.flux$woodType = woodType;
  }

  @Override
  public hha getMaterial() {
    return this.flux$material;
  }

  @Override
  public void setMaterial(final hha material) {
    this.flux$material = material;
  }
}

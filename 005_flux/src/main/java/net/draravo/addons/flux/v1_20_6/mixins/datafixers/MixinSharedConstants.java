/*
 * Overwrites the static method d of aa with an empty body, so calls to it do nothing.
 */
package net.draravo.addons.flux.v1_20_6.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.aa;

@Mixin(aa.class)
public class MixinSharedConstants {

  @Overwrite
  public static void d() {

  }
}

/*
 * Overwrites the static method d of ab so that calling it does nothing.
 */
package net.draravo.addons.flux.v1_19_2.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.ab;

@Mixin(ab.class)
public class MixinSharedConstants {

  // Replaced with a no-op
  @Overwrite
  public static void d() {
  }

}

/*
 * Overwrites the static d of aa, so every call to it now returns at once with no effect.
 */
package net.draravo.addons.flux.v1_19_4.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.aa;

@Mixin(aa.class)
public class MixinSharedConstants {

  // Replaced with a no-op
  @Overwrite
  public static void d() {
  }
}

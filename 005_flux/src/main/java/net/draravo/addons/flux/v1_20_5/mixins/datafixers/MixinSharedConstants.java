package net.draravo.addons.flux.v1_20_5.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.aa;

@Mixin(aa.class)
public class MixinSharedConstants {

  /**
   * This body replaces d for every caller.
   */
  @Overwrite
  public static void d() {
    // Intentionally empty: the original behaviour is disabled.
  }
}

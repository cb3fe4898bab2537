package net.draravo.addons.flux.v1_20_1.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.SharedConstants;

@Mixin(SharedConstants.class)
public class MixinSharedConstants {

  /**
   * Replaces the game's method with a no-op, so calling it enables nothing.
   */
  @Overwrite
  public static void enableDataFixerOptimizations() {
    // Intentionally left empty
  }

}

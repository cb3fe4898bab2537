package net.draravo.addons.flux.v1_19_3.mixins.datafixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.y;

/**
 * Prevents the datafixing process.
 */
@Mixin(y.class)
public class MixinSharedConstants {

  /**
   * The body is empty, so calling this does nothing.
   */
  @Overwrite
  public static void d() {
    // We intentionally don't run any datafixer tasks
  }
}

// Stand-in for the fabric loader's Mixin service: holds the Mixin transformer.
package net.fabricmc.loader.impl.launch.knot;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinServiceKnot {

  static IMixinTransformer transformer;

  public static IMixinTransformer getTransformer() {
    return transformer;
  }
}

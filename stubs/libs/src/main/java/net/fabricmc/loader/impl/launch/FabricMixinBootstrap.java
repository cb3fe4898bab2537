// Stand-in for the fabric loader's Mixin set-up: names its own Mixin service.
package net.fabricmc.loader.impl.launch;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class FabricMixinBootstrap {

  private static boolean initialized;

  public static void init(EnvType side, FabricLoaderImpl loader) {
    if (initialized) {
      throw new RuntimeException("FabricMixinBootstrap has already been initialized!");
    }
    System.setProperty("mixin.service", "net.fabricmc.loader.impl.launch.knot.MixinServiceKnot");
    initialized = true;
  }
}

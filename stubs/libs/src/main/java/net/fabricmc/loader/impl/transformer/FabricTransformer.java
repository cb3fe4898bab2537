// Stand-in for the fabric loader's class transformer (passes classes unchanged).
package net.fabricmc.loader.impl.transformer;

import net.fabricmc.api.EnvType;

public final class FabricTransformer {

  public static byte[] transform(boolean isDevelopment, EnvType envType, String name, byte[] bytes) {
    return bytes;
  }
}

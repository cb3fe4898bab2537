/*
 * Names the two cloud draw passes and looks them up by exact constant name in a values() array
 * cached once.
 */
package net.draravo.addons.flux.core.renderer.world.cloud;

public enum CloudRenderPass {

  COLOR, DEPTH;

  private static final CloudRenderPass[] VALUES = values();

  public static CloudRenderPass[] getValues() {
    return VALUES;
  }

  /**
   * The match is case-sensitive. An unknown name throws IllegalStateException here, while
   * getOrDefault returns the fallback instead.
   */
  public static CloudRenderPass get(String name) {
    for (CloudRenderPass value : VALUES) {
      if (value.name().equals(name)) {
        return value;
      }
    }
    throw new IllegalStateException("No enum constant " + CloudRenderPass.class.getCanonicalName()
        + "." + name);
  }

  public static CloudRenderPass getOrDefault(String name, CloudRenderPass defaultValue) {
    for (CloudRenderPass value : VALUES) {
      if (value.name().equals(name)) {
        return value;
      }
    }
    return defaultValue;
  }

}

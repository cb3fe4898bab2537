// Stand-in for the 3D API's predefined blend functions.
package net.draravo.laby3d.api.pipeline.blend;

public final class DefaultBlendFunctions {

  public static final BlendFunction TRANSLUCENT = new BlendFunction("translucent");

  private DefaultBlendFunctions() {
  }
}

/*
 * Packs three normal components, each scaled by 127, into the low 24 bits of an int, one byte per
 * axis with x lowest, and unpacks them as signed floats.
 */
package net.draravo.addons.flux.core.util;

public final class NormalPacker {

  private static final float RANGE = 127.0f;
  private static final float NORMALIZE = 1.0f / RANGE;

  public static int pack(float x, float y, float z) {
    int normX = normalize(x);
    int normY = normalize(y);
    int normZ = normalize(z);

    return normZ << 16 | normY << 8 | normX;
  }

  public static float unpackX(int packedNormal) {
    return ((byte) (packedNormal & 0xff)) * NORMALIZE;
  }

  public static float unpackY(int packedNormal) {
    return ((byte) ((packedNormal >> 8) & 0xff)) * NORMALIZE;
  }

  public static float unpackZ(int packedNormal) {
    return ((byte) ((packedNormal >> 16) & 0xff)) * NORMALIZE;
  }

  public static int normalize(float value) {
    // The scaled value is truncated toward zero and masked to 8 bits, so -1.0 gives -127 & 0xff =
    // 129, which unpackX turns back to (byte) -127 / 127 = -1.0.
    return ((int) (value * RANGE)) & 0xff;
  }
}

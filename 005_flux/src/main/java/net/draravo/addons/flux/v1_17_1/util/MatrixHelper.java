/*
 * Transforms a vector by the fields of a c or d pose, and for normals packs the result through
 * NormalPacker.pack. Each component is a chain of MathHelper.fma calls, read as multiply-add, so
 * each result is one pose row dotted with the input.
 */
package net.draravo.addons.flux.v1_17_1.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.api.util.math.MathHelper;

import unnamed.c;
import unnamed.d;
import unnamed.k;

/**
 * A middle ground to transform unpacked normals to packed normals.
 * <p>
 * It is essentially a combination of {@link NormalPacker} and 1.17.1 implements.
 */
public final class MatrixHelper {

  public static int packedNormal(c pose, k normal) {
    return packedNormal(pose, normal.a(), normal.b(), normal.c());
  }

  /**
   * The three components are computed from the same untouched x, y and z and then passed to pack
   * together.
   */
  public static int packedNormal(c pose, float x, float y, float z) {
    float normX = transformX(pose, x, y, z);
    float normY = transformY(pose, x, y, z);
    float normZ = transformZ(pose, x, y, z);

    return NormalPacker.pack(normX, normY, normZ);
  }

  /**
   * With fma as multiply-add this is a*x + b*y + c*z, with c*z computed innermost. With a, e and i
   * at 1 and the rest at 0, the three methods return x, y and z unchanged.
   */
  public static float transformX(c pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.a, x, MathHelper.fma(
            pose.b, y, pose.c * z));
  }

  public static float transformY(c pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.d, x, MathHelper.fma(
            pose.e, y, pose.f * z));
  }

  public static float transformZ(c pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.g, x, MathHelper.fma(
            pose.h, y, pose.i * z));
  }

  /**
   * The d overloads read four fields per row and add the fourth field (d, h or l) as a constant
   * term. With x = y = z = 0 the results are just d, h and l.
   */
  public static float transformX(d pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.a, x, MathHelper.fma(
            pose.b, y, MathHelper.fma(
                pose.c, z, pose.d)));
  }

  public static float transformY(d pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.e, x, MathHelper.fma(
            pose.f, y, MathHelper.fma(
                pose.g, z, pose.h)));
  }

  public static float transformZ(d pose, float x, float y, float z) {
    return MathHelper.fma(
        pose.i, x, MathHelper.fma(
            pose.j, y, MathHelper.fma(
                pose.k, z, pose.l)));
  }
}

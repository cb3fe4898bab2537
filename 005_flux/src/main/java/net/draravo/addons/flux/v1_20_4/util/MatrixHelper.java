/*
 * Multiplies a JOML matrix by a vector one output component at a time, each built from nested
 * MathHelper.fma calls read as a*b+c. The Matrix3f methods treat the input as a direction.
 * packedNormal runs all three of them and hands the results to NormalPacker to get one int normal.
 * The Matrix4f methods also add the matrix's last column, so they move a point by its translation.
 */
package net.draravo.addons.flux.v1_20_4.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.api.util.math.MathHelper;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@SuppressWarnings("unused")
public final class MatrixHelper {

  public static int packedNormal(Matrix3f matrix, Vector3f normal) {
    return packedNormal(matrix, normal.x, normal.y, normal.z);
  }

  public static int packedNormal(Matrix3f matrix, float x, float y, float z) {
    float normX = transformX(matrix, x, y, z);
    float normY = transformY(matrix, x, y, z);
    float normZ = transformZ(matrix, x, y, z);
    return NormalPacker.pack(normX, normY, normZ);
  }

  /**
   * JOML names entries mColumnRow, so m00, m10 and m20 form row 0, and each result is that row
   * dotted with (x, y, z).
   */
  public static float transformX(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.m00(), x, MathHelper.fma(matrix.m10(), y, matrix.m20() * z));
  }

  public static float transformY(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.m01(), x, MathHelper.fma(matrix.m11(), y, matrix.m21() * z));
  }

  public static float transformZ(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.m02(), x, MathHelper.fma(matrix.m12(), y, matrix.m22() * z));
  }

  /**
   * Adds m30 as if w were 1. With an identity matrix whose m30 is 5, transformX(1, 2, 3) gives 1 +
   * 5 = 6.
   */
  public static float transformX(Matrix4f matrix4f, float x, float y, float z) {
    return MathHelper.fma(
        matrix4f.m00(), x, MathHelper.fma(matrix4f.m10(), y, MathHelper.fma(matrix4f.m20(), z,
            matrix4f.m30())));
  }

  public static float transformY(Matrix4f matrix4f, float x, float y, float z) {
    return MathHelper.fma(
        matrix4f.m01(), x, MathHelper.fma(matrix4f.m11(), y, MathHelper.fma(matrix4f.m21(), z,
            matrix4f.m31())));
  }

  public static float transformZ(Matrix4f matrix4f, float x, float y, float z) {
    return MathHelper.fma(
        matrix4f.m02(), x, MathHelper.fma(matrix4f.m12(), y, MathHelper.fma(matrix4f.m22(), z,
            matrix4f.m32())));
  }

}

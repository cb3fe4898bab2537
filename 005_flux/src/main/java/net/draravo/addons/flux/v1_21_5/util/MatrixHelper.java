/*
 * Multiplies a vector by a JOML matrix one component at a time using nested fused multiply-adds,
 * and packs transformed normals through NormalPacker. The 3x3 overloads apply only the linear
 * part. The 4x4 overloads also add the translation column, treating the input as a point.
 */
package net.draravo.addons.flux.v1_21_5.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.api.util.math.MathHelper;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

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
   * JOML names elements mColumnRow, so m00, m10 and m20 form the first row. The z product is
   * computed first, then the y and x terms are folded in: for example, m00=2, m10=0, m20=0 and
   * x=1.5 yield 3.
   */
  public static float transformX(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m00(), x,
        MathHelper.fma(matrix.m10(), y, matrix.m20() * z)
    );
  }

  public static float transformY(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m01(), x,
        MathHelper.fma(matrix.m11(), y, matrix.m21() * z)
    );
  }

  public static float transformZ(Matrix3f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m02(), x,
        MathHelper.fma(matrix.m12(), y, matrix.m22() * z)
    );
  }

  public static float transformX(Matrix4f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m00(), x,
        MathHelper.fma(matrix.m10(), y, MathHelper.fma(matrix.m20(), z, matrix.m30()))
    );
  }

  public static float transformY(Matrix4f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m01(), x,
        MathHelper.fma(matrix.m11(), y, MathHelper.fma(matrix.m21(), z, matrix.m31()))
    );
  }

  public static float transformZ(Matrix4f matrix, float x, float y, float z) {
    return MathHelper.fma(
        matrix.m02(), x,
        MathHelper.fma(matrix.m12(), y, MathHelper.fma(matrix.m22(), z, matrix.m32()))
    );
  }
}

/*
 * Multiplies vectors by matrix fields using nested fused multiply-adds. The c overloads treat
 * fields a to i as three rows of three and apply no offset. The d overloads treat fields a to l as
 * three rows of four, adding the fourth field of each row as a constant term. packedNormal applies
 * the c form and passes the result to NormalPacker.pack without renormalising it.
 */
package net.draravo.addons.flux.v1_18_2.util;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.api.util.math.MathHelper;

import unnamed.c;
import unnamed.d;
import unnamed.k;

public final class MatrixHelper {

  public static int packedNormal(c matrix, k normal) {
    return packedNormal(matrix, normal.a(), normal.b(), normal.c());
  }

  public static int packedNormal(c matrix, float x, float y, float z) {
    float normX = transformX(matrix, x, y, z);
    float normY = transformY(matrix, x, y, z);
    float normZ = transformZ(matrix, x, y, z);
    return NormalPacker.pack(normX, normY, normZ);
  }

  public static float transformX(c matrix, float x, float y, float z) {
    // Evaluates a*x + (b*y + c*z); with a = 1 and b = c = 0 the result is just x.
    return MathHelper.fma(matrix.a, x, MathHelper.fma(matrix.b, y, matrix.c * z));
  }

  public static float transformY(c matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.d, x, MathHelper.fma(matrix.e, y, matrix.f * z));
  }

  public static float transformZ(c matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.g, x, MathHelper.fma(matrix.h, y, matrix.i * z));
  }

  public static float transformX(d matrix, float x, float y, float z) {
    // Evaluates a*x + b*y + c*z + d, so d shifts the result; for example, a = 1, b = c = 0, d = 5
    // and x = 1 gives 6.
    return MathHelper.fma(matrix.a, x,
        MathHelper.fma(matrix.b, y, MathHelper.fma(matrix.c, z, matrix.d)));
  }

  public static float transformY(d matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.e, x,
        MathHelper.fma(matrix.f, y, MathHelper.fma(matrix.g, z, matrix.h)));
  }

  public static float transformZ(d matrix, float x, float y, float z) {
    return MathHelper.fma(matrix.i, x,
        MathHelper.fma(matrix.j, y, MathHelper.fma(matrix.k, z, matrix.l)));
  }
}

/*
 * Maps each constant of the enum eip.a onto a flux primitive type, from a (FLOAT) through g (INT),
 * so vertex attributes read from the game can be described in flux terms.
 */
package net.draravo.addons.flux.v1_20_1.util;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;

import unnamed.eip;

/**
 * A util class to convert the vanilla component types to flux compatible types.
 *
 * @see eip.a
 */
public final class PrimitiveConverter {

  public static GameVertexAttribute.Primitive convert(eip.a type) {
    switch (type) {
      case a:
        return GameVertexAttribute.Primitive.FLOAT;
      case b:
        return GameVertexAttribute.Primitive.UBYTE;
      case c:
        return GameVertexAttribute.Primitive.BYTE;
      case d:
        return GameVertexAttribute.Primitive.USHORT;
      case e:
        return GameVertexAttribute.Primitive.SHORT;
      case f:
        return GameVertexAttribute.Primitive.UINT;
      case g:
        return GameVertexAttribute.Primitive.INT;
    }
    // Reached only for a constant the switch does not list; the method then fails instead of
    // returning null.
    throw new IncompatibleClassChangeError();
  }
}

/*
 * Maps each constant of ehk.a to a GameVertexAttribute.Primitive, for example b to UBYTE and a to
 * FLOAT.
 */
package net.draravo.addons.flux.v1_19_4.util;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;

import unnamed.ehk;

public final class PrimitiveConverter {

  public static GameVertexAttribute.Primitive convert(ehk.a type) {
    // The switch has no default, so it compiles only while it covers every ehk.a constant.
    return switch (type) {
      case b -> GameVertexAttribute.Primitive.UBYTE;
      case a -> GameVertexAttribute.Primitive.FLOAT;
      case c -> GameVertexAttribute.Primitive.BYTE;
      case d -> GameVertexAttribute.Primitive.USHORT;
      case e -> GameVertexAttribute.Primitive.SHORT;
      case f -> GameVertexAttribute.Primitive.UINT;
      case g -> GameVertexAttribute.Primitive.INT;
    };
  }

}

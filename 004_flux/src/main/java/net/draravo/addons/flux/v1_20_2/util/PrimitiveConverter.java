package net.draravo.addons.flux.v1_20_2.util;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;

import unnamed.elv;

public final class PrimitiveConverter {

  /**
   * Converts the given {@link elv.a} to a {@link GameVertexAttribute.Primitive}.
   *
   * @param type The type to convert
   * @return The converted primitive
   */
  public static GameVertexAttribute.Primitive convert(elv.a type) {
    // Every constant of elv.a has a case and there is no default, so a new constant must be mapped
    // here or the switch no longer covers the enum.
    return switch (type) {
      case a -> GameVertexAttribute.Primitive.FLOAT;
      case b -> GameVertexAttribute.Primitive.UBYTE;
      case c -> GameVertexAttribute.Primitive.BYTE;
      case d -> GameVertexAttribute.Primitive.USHORT;
      case e -> GameVertexAttribute.Primitive.SHORT;
      case f -> GameVertexAttribute.Primitive.UINT;
      case g -> GameVertexAttribute.Primitive.INT;
    };
  }
}

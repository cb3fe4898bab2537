/*
 * Maps each game vertex element type to the core Primitive constant of the same name.
 */
package net.draravo.addons.flux.v1_20_4.util;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;

import unnamed.VertexFormatElement;

public final class PrimitiveConverter {

  public static GameVertexAttribute.Primitive convert(VertexFormatElement.Type type) {
    // With no default branch, this switch must list every Type constant to compile.
    return switch (type) {
      case FLOAT -> GameVertexAttribute.Primitive.FLOAT;
      case UBYTE -> GameVertexAttribute.Primitive.UBYTE;
      case BYTE -> GameVertexAttribute.Primitive.BYTE;
      case USHORT -> GameVertexAttribute.Primitive.USHORT;
      case SHORT -> GameVertexAttribute.Primitive.SHORT;
      case UINT -> GameVertexAttribute.Primitive.UINT;
      case INT -> GameVertexAttribute.Primitive.INT;
    };
  }
}

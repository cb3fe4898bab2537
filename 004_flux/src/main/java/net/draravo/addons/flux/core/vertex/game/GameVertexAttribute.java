package net.draravo.addons.flux.core.vertex.game;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * A vertex attribute described by its primitive type and primitive count.
 */
public interface GameVertexAttribute {

  /**
   * Checks if the given object is an instance of {@link GameVertexAttribute}
   *
   * @param object the attribute object
   * @return object as {@link GameVertexAttribute}
   * @throws IllegalStateException if the object is no {@link GameVertexAttribute}
   */
  @Contract(value = "null -> fail", pure = true)
  static @NotNull GameVertexAttribute self(Object object) {
    // A null object also fails this check, so null throws IllegalStateException, which matches the
    // null -> fail contract.
    if (!(object instanceof GameVertexAttribute)) {
      throw new IllegalStateException();
    }
    return (GameVertexAttribute) object;
  }

  /**
   * Get the primitive type for this attribute
   *
   * @return primitive type
   */
  Primitive getPrimitive();

  /**
   * Get the count of primitives
   *
   * @return primitive count
   */
  int getPrimitiveCount();

  /**
   * Represents all primitives that can be written into the vertex byte buffer
   */
  enum Primitive {
    /**
     * No byte widths are kept here; the generated writers take their sizes from
     * BufferWriterMethod.
     */
    FLOAT,
    UBYTE,
    BYTE,
    USHORT,
    SHORT,
    UINT,
    INT
  }
}

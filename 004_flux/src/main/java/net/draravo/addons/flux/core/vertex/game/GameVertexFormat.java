package net.draravo.addons.flux.core.vertex.game;

import org.jetbrains.annotations.Nullable;

/**
 * A vertex format that may provide a {@link VertexFormatWriter}.
 */
public interface GameVertexFormat {

  /**
   * Try to cast the given object into {@link GameVertexFormat}
   *
   * @param object the vertex format object
   * @return object as {@link GameVertexFormat} or {@code null} if the object is no {@link
   * GameVertexFormat}
   */
  static @Nullable GameVertexFormat self(Object object) {
    // Null also fails this check and returns null, whereas GameVertexAttribute.self throws for
    // non-matching input.
    if (!(object instanceof GameVertexFormat)) {
      return null;
    }

    return (GameVertexFormat) object;
  }

  /**
   * Get the {@link VertexFormatWriter} for this vertex format
   *
   * @return the {@link VertexFormatWriter}
   */
  @Nullable VertexFormatWriter getWriter();
}

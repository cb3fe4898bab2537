/*
 * Describes a render type by its layer and name; self returns the object as this interface, or
 * null if it is not one, and FluxBufferSource uses that null to pick fallback buffers.
 */
package net.draravo.addons.flux.core.batching.gl;

import java.util.Optional;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;

import org.jetbrains.annotations.NotNull;

public interface FluxRenderType {

  String ARMOR_TRIMS_NAME = "armor_trims.png";

  static FluxRenderType self(Object renderType) {
    if(!(renderType instanceof FluxRenderType)) {
      return null;
    }
    return (FluxRenderType) renderType;
  }

  @NotNull RenderLayer renderLayer();

  @NotNull String getName();

  void begin(Object memory);

  default boolean isConnectedPrimitives() {
    return false;
  }

  default Optional<FluxRenderType> toOptional() {
    return Optional.of(this);
  }

}

package net.draravo.addons.flux.core.batching.buffer;

/**
 * Ordinals index the per-layer buffer slots in FluxBufferSource.
 */
public enum RenderLayer {

  OPAQUE,
  TRANSPARENT,
  ARMOR,
  ARMOR_TRIMS,
  FONT_SEE_THROUGH,
  FONT_NORMAL,
  EFFECTS,
  WATER_MASK,
  LINES

}

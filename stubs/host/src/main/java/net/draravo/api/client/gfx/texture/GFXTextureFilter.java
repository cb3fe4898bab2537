// Stand-in for the host's texture filters.
package net.draravo.api.client.gfx.texture;

public enum GFXTextureFilter {
  NEAREST,
  LINEAR,
  LINEAR_MIPMAP_LINEAR
}

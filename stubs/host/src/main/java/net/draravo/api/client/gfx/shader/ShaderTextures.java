// Stand-in for the host's shader texture slots.
package net.draravo.api.client.gfx.shader;

import net.draravo.api.client.resources.ResourceLocation;

public final class ShaderTextures {

  private static final ResourceLocation[] TEXTURES = new ResourceLocation[8];

  private ShaderTextures() {
  }

  public static void setShaderTexture(int unit, ResourceLocation location) {
    TEXTURES[unit] = location;
  }
}

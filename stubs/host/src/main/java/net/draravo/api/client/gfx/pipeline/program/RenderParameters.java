// Stand-in for the host's predefined render parameters.
package net.draravo.api.client.gfx.pipeline.program;

import net.draravo.api.client.gfx.shader.ShaderProgram;
import net.draravo.api.client.resources.ResourceLocation;

public final class RenderParameters {

  public static final RenderParameter NO_CULL = new Named("no_cull");
  public static final RenderParameter LEQUAL_DEPTH_TEST = new Named("lequal_depth_test");
  public static final RenderParameter TRANSLUCENT_TRANSPARENCY_BLENDING =
      new Named("translucent_transparency_blending");
  public static final RenderParameter WRITE_DEPTH = new Named("write_depth");
  public static final RenderParameter WRITE_RGBA = new Named("write_rgba");

  private RenderParameters() {
  }

  public static RenderParameter createTextureParameter(ResourceLocation location) {
    return new Named("texture " + location);
  }

  public static RenderParameter shaderProgramParameter(ShaderProgram program) {
    return new Named("shader_program");
  }

  private record Named(String name) implements RenderParameter {
  }
}

/*
 * Builds the render programs used to draw buffered clouds. cloud() forwards a texture and a
 * CloudRenderPass to a function wrapped by the shared FunctionMemoizeStorage. That function
 * assembles a quad-based program with fixed depth and blending state plus a color mask chosen per
 * pass. Each built program gets its own shader program from createCloudProgram, whose uniform
 * applier copies matrices, color modulator and fog from the current pipeline when the program is
 * used.
 */
package net.draravo.addons.flux.core.renderer.gfx;

import java.util.function.BiFunction;

import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderPass;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.DrawingMode;
import net.draravo.api.client.gfx.pipeline.Blaze3DShaderUniformPipeline;
import net.draravo.api.client.gfx.pipeline.Fog;
import net.draravo.api.client.gfx.pipeline.program.RenderParameters;
import net.draravo.api.client.gfx.pipeline.program.RenderProgram;
import net.draravo.api.client.gfx.pipeline.program.parameters.ColorMaskRenderParameter;
import net.draravo.api.client.gfx.shader.Shader;
import net.draravo.api.client.gfx.shader.ShaderProgram;
import net.draravo.api.client.gfx.shader.uniform.Uniform1F;
import net.draravo.api.client.gfx.shader.uniform.Uniform4F;
import net.draravo.api.client.gfx.shader.uniform.UniformMatrix4;
import net.draravo.api.client.gfx.shader.uniform.UniformSampler;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.util.function.FunctionMemoizeStorage;

public final class FluxRenderPrograms {

  /**
   * All four channels are false, so a program carrying this mask writes depth but no color.
   */
  private static final ColorMaskRenderParameter NO_WRITE_RGBA = new ColorMaskRenderParameter(false,
      false, false, false);
  private static final FunctionMemoizeStorage MEMOIZE_STORAGE = Laby.references()
      .functionMemoizeStorage();

  /**
   * Keyed on both arguments, so COLOR and DEPTH for the same texture give two distinct programs.
   * Both share no culling, a less-or-equal depth test, translucent blending and depth writes, and
   * differ only in the color mask added below.
   */
  private static final BiFunction<ResourceLocation, CloudRenderPass, RenderProgram>
      CLOUD_PROGRAM = MEMOIZE_STORAGE.memoize((location, renderPass) -> {
    RenderProgram.Builder builder = RenderProgram.builder();
    builder.name("cloud_program")
        .vertexFormat("labymod:position_texture_color_normal")
        .drawingMode(DrawingMode.QUADS)
        .addParameter(RenderParameters.NO_CULL)
        .addParameter(RenderParameters.LEQUAL_DEPTH_TEST)
        .addParameter(RenderParameters.TRANSLUCENT_TRANSPARENCY_BLENDING)
        .addParameter(RenderParameters.WRITE_DEPTH)
        .addParameter(RenderParameters.createTextureParameter(location));
    // Each constant has a branch: COLOR enables all color channels and DEPTH disables them.
    switch (renderPass) {
      case COLOR -> {
        builder.addParameter(RenderParameters.WRITE_RGBA);
      }
      case DEPTH -> {
        builder.addParameter(NO_WRITE_RGBA);
      }
    }

    // Called once per built program, so each texture and pass combination carries its own shader
    // program instance.
    builder.addParameter(RenderParameters.shaderProgramParameter(createCloudProgram()));

    return builder.build();
  });

  public static RenderProgram cloud(ResourceLocation location, CloudRenderPass renderPass) {
    return CLOUD_PROGRAM.apply(location, renderPass);
  }

  private static ShaderProgram createCloudProgram() {
    ShaderProgram.Factory factory = Laby.references().shaderProgramFactory();

    // The uniform names must match what the cloud shaders read, and DiffuseSampler is tied to
    // texture unit 0.
    ShaderProgram program = factory.create(context -> {
      UniformMatrix4 projectionMatrix = context.addUniform(new UniformMatrix4("ProjectionMatrix"));
      UniformMatrix4 modelViewMatrix = context.addUniform(new UniformMatrix4("ModelViewMatrix"));

      Uniform4F colorModulator = context.addUniform(new Uniform4F("ColorModulator"));

      context.addUniform(new UniformSampler("DiffuseSampler", 0));

      Uniform1F fogStart = context.addUniform(new Uniform1F("FogStart"));
      Uniform1F fogEnd = context.addUniform(new Uniform1F("FogEnd"));
      Uniform4F fogColor = context.addUniform(new Uniform4F("FogColor"));

      // Runs against the pipeline passed in when the program is applied, so matrices, color
      // modulator and fog reflect whatever the caller set just before drawing, such as the
      // model-view matrix that CloudRenderer.render sets.
      context.setUniformApplier(renderPipeline -> {
        projectionMatrix.set(renderPipeline.getProjectionMatrix());
        modelViewMatrix.set(renderPipeline.getModelViewMatrix());

        Blaze3DShaderUniformPipeline uniformPipeline = renderPipeline.gfx()
            .blaze3DGlStatePipeline().shaderUniformPipeline();

        colorModulator.set(uniformPipeline.colorModulator());

        Fog fog = uniformPipeline.fog();
        // Fog start and end come from the supplied values, not from any computed range.
        fogStart.set(fog.getSuppliedStart());
        fogEnd.set(fog.getSuppliedEnd());
        fogColor.set(fog.color());
      });
    });

    program.setDebugName("Cloud");
    // Both stages load from the flux namespace, and the program is returned with no further setup.
    program.addShader(ResourceLocation.create("flux", "shaders/cloud/cloud.vsh"),
        Shader.Type.VERTEX);
    program.addShader(ResourceLocation.create("flux", "shaders/cloud/cloud.fsh"),
        Shader.Type.FRAGMENT);

    return program;
  }

}

/*
 * Builds the render program for cloud drawing from a texture and a render pass. It pairs a fixed
 * set of GL state parameters with a cloud shader whose uniforms are filled from the render
 * pipeline at apply time. cloud() is the only public method and goes through a builder function
 * that is wrapped by the shared memoize storage. The pass decides whether colour is written. A
 * COLOR pass writes RGBA and a DEPTH pass writes depth only, since WRITE_DEPTH is added for both.
 */
package net.draravo.addons.flux.core.renderer.gfx;

import java.util.function.BiFunction;

import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderPass;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.GFXBeginMode;
import net.draravo.api.client.gfx.pipeline.Blaze3DShaderUniformPipeline;
import net.draravo.api.client.gfx.pipeline.Fog;
import net.draravo.api.client.gfx.pipeline.program.RenderParameters;
import net.draravo.api.client.gfx.pipeline.program.RenderProgram;
import net.draravo.api.client.gfx.pipeline.program.parameters.ColorMaskRenderParameter;
import net.draravo.api.client.gfx.shader.GFXShaderType;
import net.draravo.api.client.gfx.shader.ShaderProgram;
import net.draravo.api.client.gfx.shader.uniform.Uniform1F;
import net.draravo.api.client.gfx.shader.uniform.Uniform4F;
import net.draravo.api.client.gfx.shader.uniform.UniformMatrix4;
import net.draravo.api.client.gfx.shader.uniform.UniformSampler;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.util.function.FunctionMemoizeStorage;

public final class FluxRenderPrograms {

  /**
   * All four channels false: the program writes no colour, while the depth write added in the
   * builder still applies.
   */
  private static final ColorMaskRenderParameter NO_WRITE_RGBA = new ColorMaskRenderParameter(
      false, false, false, false
  );

  private static final FunctionMemoizeStorage MEMOIZE_STORAGE = Laby.references()
      .functionMemoizeStorage();

  /**
   * The lambda is handed to memoize rather than called directly, so cloud() always goes through
   * whatever the memoize storage returns for the (texture, renderPass) pair.
   */
  private static final BiFunction<ResourceLocation, CloudRenderPass, RenderProgram> CLOUD_PROGRAM = MEMOIZE_STORAGE.memoize(
      (texture, renderPass) -> {
        RenderProgram.Builder builder = RenderProgram.builder();
        // Quads with culling off, so both faces of each cloud quad draw. LEQUAL depth passes
        // fragments at equal depth, which lets a later pass over the same geometry still draw.
        // Translucent blending plus depth writes apply to every pass.
        builder
            .name("cloud_program")
            .vertexFormat("labymod:position_texture_color_normal")
            .beginMode(GFXBeginMode.QUADS)
            .addParameter(RenderParameters.NO_CULL)
            .addParameter(RenderParameters.LEQUAL_DEPTH_TEST)
            .addParameter(RenderParameters.TRANSLUCENT_TRANSPARENCY_BLENDING)
            .addParameter(RenderParameters.WRITE_DEPTH)
            .addParameter(RenderParameters.createTextureParameter(texture));

        // A pass value matching neither case adds no colour mask parameter at all.
        switch (renderPass) {
          case COLOR:
            builder.addParameter(RenderParameters.WRITE_RGBA);
            break;
          case DEPTH:
            builder.addParameter(NO_WRITE_RGBA);
            break;
        }

        // A new shader program is created inside the builder lambda, so each program built here
        // gets its own ShaderProgram instance.
        builder.addParameter(RenderParameters.shaderProgramParameter(createCloudProgram()));

        return builder.build();
      });


  public static RenderProgram cloud(ResourceLocation texture, CloudRenderPass renderPass) {
    return CLOUD_PROGRAM.apply(texture, renderPass);
  }


  /**
   * Declares seven uniforms and installs one applier that refreshes six of them from the pipeline
   * whenever the program is applied. It then attaches the vertex and fragment sources from the
   * "flux" namespace.
   */
  private static ShaderProgram createCloudProgram() {
    ShaderProgram.Factory programFactory = Laby.references().shaderProgramFactory();

    ShaderProgram shaderProgram = programFactory.create(context -> {
      UniformMatrix4 projectionMatrix = context.addUniform(
          new UniformMatrix4("ProjectionMatrix"));

      UniformMatrix4 modelViewMatrix = context.addUniform(
          new UniformMatrix4("ModelViewMatrix"));

      Uniform4F colorModulator = context.addUniform(
          new Uniform4F("ColorModulator"));

      // The sampler is fixed at unit 0 and is not kept in a variable, so the applier never updates
      // it.
      context.addUniform(
          new UniformSampler("DiffuseSampler", 0));

      Uniform1F fogStart = context.addUniform(
          new Uniform1F("FogStart"));

      Uniform1F fogEnd = context.addUniform(
          new Uniform1F("FogEnd"));

      Uniform4F fogColor = context.addUniform(
          new Uniform4F("FogColor"));

      // Runs with the current pipeline and copies both matrices, the colour modulator and the fog
      // values into the uniforms, so they reflect the state at apply time rather than at creation.
      context.setUniformApplier(renderPipeline -> {
        projectionMatrix.set(renderPipeline.getProjectionMatrix());
        modelViewMatrix.set(renderPipeline.getModelViewMatrix());

        Blaze3DShaderUniformPipeline shaderUniformPipeline = renderPipeline.gfx()
            .blaze3DGlStatePipeline().shaderUniformPipeline();

        colorModulator.set(shaderUniformPipeline.colorModulator());

        // Fog start and end come from the supplied values, the colour from color(), all read from
        // the same Fog object in one pass.
        Fog fog = shaderUniformPipeline.fog();

        fogStart.set(fog.getSuppliedStart());
        fogEnd.set(fog.getSuppliedEnd());
        fogColor.set(fog.color());
      });
    });

    shaderProgram.setDebugName("Cloud");

    // Both shaders come from the "flux" resource namespace under shaders/cloud, one vertex and one
    // fragment.
    shaderProgram.addShader(
        ResourceLocation.create("flux", "shaders/cloud/cloud.vsh"),
        GFXShaderType.VERTEX
    );
    shaderProgram.addShader(
        ResourceLocation.create("flux", "shaders/cloud/cloud.fsh"),
        GFXShaderType.FRAGMENT
    );

    return shaderProgram;
  }
}

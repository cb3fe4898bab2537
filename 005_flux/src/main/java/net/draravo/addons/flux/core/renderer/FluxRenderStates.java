/*
 * Supplies the render states used to draw clouds, one per cloud render pass. Each state draws
 * quads with no culling, translucent blending, a less-or-equal depth test and an alpha test above
 * 0.5, using the Flux cloud vertex and fragment shaders. The color and depth passes differ only in
 * whether color is written. States are built through a memoized function from the shared memoize
 * storage.
 */
package net.draravo.addons.flux.core.renderer;

import java.util.Locale;
import java.util.function.Function;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderPass;
import net.draravo.api.Laby;
import net.draravo.api.laby3d.pipeline.RenderStates;
import net.draravo.api.laby3d.vertex.VertexDescriptions;
import net.draravo.api.util.function.FunctionMemoizeStorage;
import net.draravo.laby3d.api.pipeline.ComparisonStrategy;
import net.draravo.laby3d.api.pipeline.DrawingMode;
import net.draravo.laby3d.api.pipeline.RenderState;
import net.draravo.laby3d.api.pipeline.blend.DefaultBlendFunctions;
import net.draravo.laby3d.api.pipeline.shader.ShaderProgramDescription;
import net.draravo.laby3d.api.pipeline.shader.UniformSamplerDescription;
import net.draravo.laby3d.api.resource.AssetId;

public final class FluxRenderStates {

  private static final FunctionMemoizeStorage MEMOIZE_STORAGE;

  static {
    // Static initializers run in textual order, so this assignment must stay above CLOUD_PROGRAM,
    // which calls memoize on this storage.
    MEMOIZE_STORAGE = Laby.references().functionMemoizeStorage();
  }

  /**
   * Maps a relative path into the Flux namespace, for example "cloud/cloud.fsh" becomes
   * "shaders/cloud/cloud.fsh".
   */
  private static final Function<String, AssetId> SHADER_RESOLVER
      = path -> AssetId.of(Flux.NAMESPACE, "shaders/" + path);

  private static final Function<CloudRenderPass, RenderState> CLOUD_PROGRAM =
      MEMOIZE_STORAGE.memoize((renderPass) -> {
        RenderState.Builder builder = RenderState.builder();

        // No separator is added, so COLOR gives "cloud_programcolor", which becomes
        // "state/cloud_programcolor" and "program/cloud_programcolor".
        String id = "cloud_program" + renderPass.name().toLowerCase(Locale.ROOT);
        builder.setId(buildId(id))
            .setVertexDescription(VertexDescriptions.POSITION_UV_COLOR_NORMAL)
            .setDrawingMode(DrawingMode.QUADS)
            .setCull(false)
            .setBlendFunction(DefaultBlendFunctions.TRANSLUCENT)
            .setDepthTestStrategy(ComparisonStrategy.LEQUAL)
            .setAlphaTestStrategy(ComparisonStrategy.GREATER)
            .setAlphaTestReference(0.5f);

        // Any other pass leaves the builder's default color-write setting.
        switch (renderPass) {
          case COLOR -> builder.setWriteColor(true);
          case DEPTH -> builder.setWriteColor(false);
          default -> {
            // We only care about the color and depth part
          }
        }

        // The fragment shader reads its texture through "DiffuseSampler" on sampler unit 0.
        builder.setShaderProgramDescription(
            ShaderProgramDescription.builder(RenderStates.DEFAULT_SHADER_SNIPPET)
                .setId(buildProgramId(id))
                .setFragmentShader(SHADER_RESOLVER.apply("cloud/cloud.fsh"))
                .setVertexShader(SHADER_RESOLVER.apply("cloud/cloud.vsh"))
                .addSampler(new UniformSamplerDescription("DiffuseSampler", 0))
                .build()
        );

        return builder.build();
      });

  public static RenderState cloud(CloudRenderPass renderPass) {
    return CLOUD_PROGRAM.apply(renderPass);
  }

  private static AssetId buildId(String path) {
    return AssetId.of(Flux.NAMESPACE, "state/" + path);
  }

  private static AssetId buildProgramId(String path) {
    return AssetId.of(Flux.NAMESPACE, "program/" + path);
  }

}

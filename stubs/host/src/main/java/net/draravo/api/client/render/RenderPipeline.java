// Stand-in for the host's 2D render pipeline: its text, rectangle and textured quad renderers.
package net.draravo.api.client.render;

import net.draravo.api.client.render.batch.ResourceRenderer;
import net.draravo.api.client.gfx.GFXBridge;
import net.draravo.api.client.render.draw.RectangleRenderer;
import net.draravo.api.client.render.font.text.TextRenderer;
import org.joml.Matrix4f;

public class RenderPipeline {

  private final RenderContexts renderContexts = new RenderContexts();

  private final GFXBridge gfx = new GFXBridge();
  private final Matrix4f modelViewMatrix = new Matrix4f();
  private final Matrix4f projectionMatrix = new Matrix4f();
  private final RectangleRenderer rectangleRenderer = new RectangleRenderer();
  private final ResourceRenderer resourceRenderer = new ResourceRenderer();
  private final TextRenderer textRenderer = new TextRenderer();

  public Matrix4f getModelViewMatrix() {
    return this.modelViewMatrix;
  }

  public Matrix4f getProjectionMatrix() {
    return this.projectionMatrix;
  }

  public GFXBridge gfx() {
    return this.gfx;
  }

  public RectangleRenderer rectangleRenderer() {
    return this.rectangleRenderer;
  }

  public ResourceRenderer resourceRenderer() {
    return this.resourceRenderer;
  }

  public TextRenderer textRenderer() {
    return this.textRenderer;
  }

  public net.draravo.api.client.render.font.ComponentRenderer componentRenderer() {
    return net.draravo.api.Laby.references().componentRenderer();
  }

  public RenderContexts renderContexts() {
    return this.renderContexts;
  }

  /** Stand-in for the host's batch render contexts of the pipeline. */
  public static class RenderContexts {

    private final net.draravo.api.client.render.batch.LineRenderContext lineRenderContext =
        new net.draravo.api.client.render.batch.LineRenderContext();

    public net.draravo.api.client.render.batch.LineRenderContext lineRenderContext() {
      return this.lineRenderContext;
    }
  }
}

// Stand-in for the host's 2D render pipeline: its text, rectangle and textured quad renderers.
package net.draravo.api.client.render;

import net.draravo.api.client.render.batch.ResourceRenderer;
import net.draravo.api.client.render.draw.RectangleRenderer;
import net.draravo.api.client.render.font.text.TextRenderer;

public class RenderPipeline {

  private final RectangleRenderer rectangleRenderer = new RectangleRenderer();
  private final ResourceRenderer resourceRenderer = new ResourceRenderer();
  private final TextRenderer textRenderer = new TextRenderer();

  public RectangleRenderer rectangleRenderer() {
    return this.rectangleRenderer;
  }

  public ResourceRenderer resourceRenderer() {
    return this.resourceRenderer;
  }

  public TextRenderer textRenderer() {
    return this.textRenderer;
  }
}

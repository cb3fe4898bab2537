// Stand-in for the host's texture drawing with themed textures.
package net.draravo.api.client.render.draw;

import net.draravo.api.client.render.draw.batch.BatchResourceRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.texture.ThemeTextureLocation;

public class ResourceRenderer {

  public BatchResourceRenderer beginBatch(Stack stack, ThemeTextureLocation texture) {
    return new BatchResourceRenderer();
  }
}

// Stand-in for the host's ResourceRenderer.
package net.draravo.api.client.render.draw;

public class ResourceRenderer {

  public net.draravo.api.client.render.draw.batch.BatchResourceRenderer beginBatch(net.draravo.api.client.render.matrix.Stack a0, net.draravo.api.client.resources.texture.ThemeTextureLocation a1) {
    return null;
  }
}

// Stand-in for the host's canvas: a sign object drawn by a renderer; 16 canvas units per block.
package net.draravo.api.client.world.canvas;

import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.client.world.signobject.object.SignObject;

public class Canvas extends SignObject<CanvasMeta> {

  private CanvasRenderer renderer;

  public Canvas(CanvasMeta meta, SignObjectPosition position) {
    super(meta, position);
  }

  public float getHeight() {
    return this.meta().size().getHeightBlocks() * 16F;
  }

  public CanvasRenderer getRenderer() {
    return this.renderer;
  }

  public float getWidth() {
    return this.meta().size().getWidthBlocks() * 16F;
  }

  public void setRenderer(CanvasRenderer renderer) {
    this.renderer = renderer;
  }
}

// Stand-in for the host's textured quad renderer: draws nothing, records each uploaded texture.
package net.draravo.api.client.render.batch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;

public class ResourceRenderer extends net.draravo.api.client.render.draw.ResourceRenderer {

  private final List<ResourceLocation> drawn = new CopyOnWriteArrayList<>();

  public Batch beginBatch(Stack stack, ResourceLocation location) {
    return new Batch(location);
  }

  /** Every texture drawn so far, in order. */
  public List<ResourceLocation> drawn() {
    return this.drawn;
  }

  public class Batch {

    private final ResourceLocation location;

    Batch(ResourceLocation location) {
      this.location = location;
    }

    public Batch build() {
      return this;
    }

    public Batch pos(float left, float top, float right, float bottom) {
      return this;
    }

    public Batch sprite(float x, float y, float size) {
      return this;
    }

    public void upload() {
      ResourceRenderer.this.drawn.add(this.location);
    }
  }
}

// Stand-in for the host's result of drawing a text: its size.
package net.draravo.api.client.render.font;

public class ComponentRenderMeta {

  private final float width;
  private final float height;

  public ComponentRenderMeta(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public float getHeight() {
    return this.height;
  }

  public float getWidth() {
    return this.width;
  }
}

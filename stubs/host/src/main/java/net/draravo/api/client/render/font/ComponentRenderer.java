// Stand-in for the host's text renderer: draws nothing, records each drawn text's plain string.
package net.draravo.api.client.render.font;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.render.matrix.Stack;

public class ComponentRenderer {

  private final List<String> rendered = new CopyOnWriteArrayList<>();

  public Builder builder() {
    return new Builder();
  }

  public float height() {
    return 9F;
  }

  /** Every text drawn so far, in order. */
  public List<String> rendered() {
    return this.rendered;
  }

  public class Builder {

    private RenderableComponent text;
    private float scale = 1F;

    public Builder centered(boolean centered) {
      return this;
    }

    public Builder color(int color) {
      return this;
    }

    public Builder iconRenderer(FontIconRenderListener listener) {
      return this;
    }

    public Builder pos(float x, float y) {
      return this;
    }

    public ComponentRenderMeta render(Stack stack) {
      ComponentRenderer.this.rendered.add(this.text.getText());
      return new ComponentRenderMeta(this.text.getWidth() * this.scale, this.text.getHeight() * this.scale);
    }

    public Builder shadow(boolean shadow) {
      return this;
    }

    public Builder scale(float scale) {
      this.scale = scale;
      return this;
    }

    public Builder text(Component text) {
      return this.text(RenderableComponent.of(text));
    }

    public Builder text(RenderableComponent text) {
      this.text = text;
      return this;
    }

    public Builder text(String text) {
      return this.text(RenderableComponent.of(text));
    }

    public Builder textColor(int color) {
      return this;
    }
  }
}

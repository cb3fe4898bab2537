// Stand-in for the host's laid-out text: a fixed-width font of 6 units per character, 9 high.
package net.draravo.api.client.render.font;

import net.draravo.api.client.component.Component;

public class RenderableComponent {

  private final String text;

  private RenderableComponent(String text) {
    this.text = text;
  }

  public static RenderableComponent of(Component component) {
    return new RenderableComponent(component.plainText());
  }

  public static RenderableComponent of(String text) {
    return new RenderableComponent(text);
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getText() {
    return this.text;
  }

  public float getWidth() {
    return this.text.length() * 6F;
  }

  public float getHeight() {
    return 9F;
  }

  public static class Builder {

    public Builder disableCache() {
      return this;
    }

    public RenderableComponent format(Component component) {
      return RenderableComponent.of(component);
    }

    public Builder maxWidth(float maxWidth) {
      return this;
    }
  }

  /**
   * Here maxWidth and alignment are ignored, so text never wraps; the host lays the text out
   * within maxWidth.
   */
  public static RenderableComponent of(Component component, float maxWidth,
      net.draravo.api.client.gui.HorizontalAlignment alignment) {
    return of(component);
  }
}

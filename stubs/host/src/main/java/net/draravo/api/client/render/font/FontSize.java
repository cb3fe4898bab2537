// Stand-in for the host's font sizes.
package net.draravo.api.client.render.font;

public class FontSize {

  public enum PredefinedFontSize {
    SMALL,
    MEDIUM;

    public float value(int guiScale) {
      return this == SMALL ? 0.5F : 1F;
    }
  }
}

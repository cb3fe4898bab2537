// Stand-in for the host's FontSize.
package net.draravo.api.client.render.font;

public class FontSize {

  public static class PredefinedFontSize {
  }

  public static final Object PredefinedFontSize; // FIXTYPE VoiceChatIndicatorHudWidget.java:97
}

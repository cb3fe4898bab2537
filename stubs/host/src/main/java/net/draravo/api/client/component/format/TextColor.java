// Stand-in for the host's text colour.
package net.draravo.api.client.component.format;

public class TextColor {

  private final int value;

  protected TextColor(int value) {
    this.value = value;
  }

  public static TextColor color(int value) {
    return new TextColor(value);
  }

  public int getValue() {
    return this.value;
  }
}

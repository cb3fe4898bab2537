// Stand-in for the host's text renderer: 6 pixels per visible character (colour codes "§x" take
// none), 9 pixels per line; it records what is drawn, where.
package net.draravo.api.client.render.font.text;

import java.util.ArrayList;
import java.util.List;
import net.draravo.api.client.render.matrix.Stack;

public class TextRenderer {

  private final List<Drawn> drawn = new ArrayList<>();
  private String text;
  private float x;
  private float y;
  private int color;

  public TextRenderer text(String text) {
    this.text = text;
    return this;
  }

  public TextRenderer pos(float x, float y) {
    this.x = x;
    this.y = y;
    return this;
  }

  public TextRenderer color(int color) {
    this.color = color;
    return this;
  }

  public void render(Stack stack) {
    this.drawn.add(new Drawn(this.text, this.x, this.y, this.color));
  }

  public float width(String text) {
    return 6 * text.replaceAll("§.", "").length();
  }

  public float height() {
    return 9;
  }

  public List<Drawn> drawn() {
    return this.drawn;
  }

  public record Drawn(String text, float x, float y, int color) {
  }
}

package net.draravo.addons.flux.core.debugger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.gui.window.Window;
import net.draravo.api.client.render.draw.RectangleRenderer;
import net.draravo.api.client.render.font.text.TextRenderer;
import net.draravo.api.client.render.matrix.Stack;

public final class Debugger {


  /**
   * Entries for the current frame only: render() evaluates them, draws them and then clears the
   * list.
   */
  private static final List<Supplier<String>> ENTRIES = new ArrayList<>();

  public static boolean enabled = false;

  /**
   * Add an entry to the debugger. This will automatically disappear after adding it. This should be
   * used in render handlers.
   *
   * @param value The value for the entry.
   */
  public static void addEntry(String value) {
    addEntry(() -> value);
  }


  /**
   * Add an entry to the debugger. This will automatically disappear after adding it. This should be
   * used in render handlers.
   *
   * @param supplier The supplier for this debugger entry.
   */
  public static void addEntry(Supplier<String> supplier) {
    // While disabled nothing is stored, so entries added with the overlay closed cannot pile up.
    if (!enabled) {
      return;
    }

    ENTRIES.add(supplier);
  }

  /**
   * Render all entries of this debugger at the top right.
   *
   * @param stack The matrix stack.
   */
  public static void render(Stack stack) {
    LabyAPI labyAPI = Laby.labyAPI();
    TextRenderer textRenderer = labyAPI.renderPipeline().textRenderer();
    Window window = labyAPI.minecraft().minecraftWindow();

    // Each supplier is evaluated once per render; the widest line plus 4 px padding sets the
    // background width.
    String[] lines = new String[ENTRIES.size()];
    float maxWidth = 0;

    for (int i = 0; i < ENTRIES.size(); i++) {
      String content = ENTRIES.get(i).get();
      lines[i] = content;

      float width = textRenderer.width(content);
      if (width > maxWidth) {
        maxWidth = width;
      }
    }
    maxWidth += 4;
    int scaledWidth = window.getScaledWidth();

    // The background reaches left from the right screen edge, one text row per line plus 2 px.
    labyAPI.renderPipeline().rectangleRenderer()
        .pos(scaledWidth - maxWidth, 0, scaledWidth,
            lines.length * textRenderer.height() + 2)
        .color(0x88000000)
        .render(stack);

    float y = 0;
    for (String line : lines) {
      // Each line is right-aligned, 2 px from the screen edge.
      textRenderer
          .text(line)
          .pos(scaledWidth - textRenderer.width(line) - 2, y + 2)
          .color(-1)
          .render(stack);
      y += textRenderer.height();
    }

    ENTRIES.clear();
  }

  /**
   * Pads to three digits with gray "0"s using § color codes, e.g. 7 gets two gray zeros before it.
   * Numbers with three or more digits are unchanged.
   */
  public static String withLeadingZeros(int number) {
    StringBuilder string = new StringBuilder(String.valueOf(number));
    for (int i = string.length(); i < 3; i++) {
      string.insert(0, "§80§r");
    }
    return string.toString();
  }
}

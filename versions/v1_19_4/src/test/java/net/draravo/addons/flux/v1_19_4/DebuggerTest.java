/*
 * Checks the debugger overlay's text output: with the overlay active, an entry added between two
 * frames appears in the next frame after four fixed lines, right-aligned, and is gone the frame
 * after.
 */
package net.draravo.addons.flux.v1_19_4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.api.Laby;
import net.draravo.api.client.render.font.text.TextRenderer;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class DebuggerTest {

  @Test
  void linesOfAFrameAreDrawnRightAlignedAndCleared() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.19.4");
    HostStart.start();
    Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class).get()
        .setActive(true);
    TextRenderer text = Laby.labyAPI().renderPipeline().textRenderer();

    HostStart.renderFrame();
    // What an entity dispatcher mixin queues while the frame renders.
    Debugger.addEntry("Entities: " + Debugger.withLeadingZeros(7) + "/"
        + Debugger.withLeadingZeros(1234));
    // Drops the first frame's lines so only the second frame is compared.
    text.drawn().clear();
    HostStart.renderFrame();

    assertEquals(List.of("FPS: 60", "Flux: §aEnabled§r", "Renderer: §aEnhanced",
        "Render Calls: 0", "Entities: §80§r§80§r7/1234"),
        text.drawn().stream().map(TextRenderer.Drawn::text).toList());
    TextRenderer.Drawn entities = text.drawn().get(4);
    // Trace: 18 visible characters at 6 each plus a margin of 2 gives x = 480 - 108 - 2 = 370; the
    // colour codes add no width.
    assertEquals(480 - 6 * "Entities: 007/1234".length() - 2, entities.x());
    // Fifth line, index 4, at 9 per line below a top of 2: y = 38.
    assertEquals(2 + 4 * 9, entities.y());

    text.drawn().clear();
    HostStart.renderFrame();
    assertEquals(4, text.drawn().size());
  }
}

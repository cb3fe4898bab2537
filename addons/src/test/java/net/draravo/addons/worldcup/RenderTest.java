/*
 * Draws the stream and matches canvases and the match HUD widget for a competition with one
 * running and one upcoming match, and compares what was drawn. The recorded texts and texture
 * locations are shared lists that this class clears between steps; draw clears only the textures,
 * so texts are cleared by hand before each step. The add-on state is set directly on the
 * StateWatcher to pick which screen the stream canvas shows. It ends by checking that composed
 * language keys have texts.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.draravo.addons.worldcup.competition.MatchStatus;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.hudwidget.SimpleHudWidget;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasRenderer.CanvasSide;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.util.I18n;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class RenderTest {

  /**
   * Texts are recorded as plain strings, with icons showing as "[icon]".
   */
  private final List<String> texts = Laby.references().componentRenderer().rendered();
  private final List<ResourceLocation> textures = Laby.references().renderPipeline().resourceRenderer().drawn();

  @Test
  void canvasesAndHudWidgetsDrawTheState() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      WorldCupAddon addon = WorldCupStart.start(web, "{}");
      // Match 1 is in the second half at 2 : 1 and visible; match 2 has not started; both kick off
      // two hours from now.
      addon.references().worldCupNetworkService().onCompetitionUpdate(competition(
          match(1, "SECOND_HALF", 2, 1, true, null), match(2, "NOT_STARTED", 0, 0, false, null)));
      // Drawing waits until both matches have reached the current competition.
      WorldCupStart.await(() -> addon.references().competitionService().current().getMatches().length == 2, 2_000);
      Canvas stream = this.place(WorldCup.STREAM_IDENTIFIER, 8, 4.5F);
      Canvas matches = this.place(WorldCup.MATCHES_IDENTIFIER, 4, 8);

      // no channel: the status screen with its texts
      StateWatcher.instance().state(AddonState.NO_CHANNEL);
      this.draw(stream);
      assertEquals(List.of("No channel", "No channel is available for this match"), this.texts);
      assertEquals(List.of(WorldCupTextures.STREAM_ERROR_TEXTURE), this.textures);

      // not live: the offline picture and the list of matches, the next one with its countdown
      this.texts.clear();
      StateWatcher.instance().state(AddonState.NOT_LIVE);
      this.draw(stream);
      assertEquals(WorldCupTextures.STREAM_OFFLINE_TEXTURE, this.textures.getLast());
      // The kickoff line starts with two two-digit numbers and a slash, so it is replaced by
      // "kickoff" below to keep the list independent of today; "in 2 hours" follows from the
      // kickoff two hours ahead.
      List<String> list = List.of("Next matches", "Germany [icon]", " 2 : 1 ", "[icon] Mexico", "Now live",
          "Germany [icon]", " vs ", "[icon] Mexico", "kickoff", "in 2 hours");
      assertEquals(list, this.texts.stream().map(text -> text.matches("\\d\\d/\\d\\d .*") ? "kickoff" : text).toList());
      this.texts.clear();
      this.draw(matches);
      assertEquals(list, this.texts.stream().map(text -> text.matches("\\d\\d/\\d\\d .*") ? "kickoff" : text).toList());

      // the running match over the stream, and in the HUD widget with its score
      this.texts.clear();
      stream.getRenderer().renderOverlay2D(new Stack(), new MutableMouse(), stream, CanvasSide.FRONT, 0);
      // Over the stream the flags sit on the outer sides of the team names, and the status follows
      // as text.
      assertEquals(List.of("[icon] Germany", " 2 : 1 ", "Mexico [icon]", "Second half"), this.texts);
      this.texts.clear();
      ((SimpleHudWidget<?>) Laby.labyAPI().hudWidgetRegistry().widgets().stream()
          .filter(widget -> widget.getId().equals("worldcupMatch")).findFirst().orElseThrow())
          .render(new Stack(), new MutableMouse(), 0, false, new HudSize());
      assertEquals(List.of("[icon] Germany 2 : 1 Mexico [icon]"), this.texts);

      // every composed key has its text in the language file
      for (MatchStatus status : MatchStatus.values()) {
        // The status name is the failure message, so a missing key names its status.
        assertFalse(status.displayName().plainText().startsWith("worldcup."), status.name());
      }
      for (String unit : List.of("month", "day", "hour", "minute", "second")) {
        // Each time unit needs both a singular and a plural key.
        assertTrue(I18n.has("worldcup.time." + unit) && I18n.has("worldcup.time." + unit + "s"), unit);
      }
    }
  }

  /**
   * Places the canvas at y 64 with rotation 0, no data and the given size.
   */
  private Canvas place(ResourceLocation type, float width, float height) {
    return (Canvas) Laby.references().signObjectRegistry().place(type,
        new SignObjectPosition(new BlockPosition(0, 64, 0), 0), Map.of(), width, height);
  }

  private void draw(Canvas canvas) {
    this.textures.clear();
    canvas.getRenderer().render2D(new Stack(), new MutableMouse(), canvas, CanvasSide.FRONT, 0);
  }
}

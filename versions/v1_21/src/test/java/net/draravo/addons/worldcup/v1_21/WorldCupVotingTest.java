/*
 * Runs the world-cup addon end to end on a 1.21 host, against a local web server for its config
 * and a local game server for votes. Competition updates pushed through the network service open
 * voting, show results and score goals. Player hits and placed signs drive the votes and the goal
 * effects, which are counted in the particle list.
 */
package net.draravo.addons.worldcup.v1_21;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.addons.worldcup.network.WorldCupNetworkService;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasRenderer.CanvasSide;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.event.client.entity.player.ClientPlayerInteractEvent;
import net.draravo.api.event.client.entity.player.ClientPlayerInteractEvent.InteractionType;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;
import net.draravo.stubs.server.WorldCupServer;
import org.junit.jupiter.api.Test;
import unnamed.fgo;
import unnamed.fzf;

class WorldCupVotingTest {

  /**
   * Holds the component renderer's record of rendered texts; each check clears it before render2D
   * so only that render is compared.
   */
  private final List<String> texts = Laby.references().componentRenderer().rendered();

  @Test
  void hitOnAVoteSignVotesAndGoalsPlayOnAtMostFifteenCanvases() throws Exception {
    try (StaticWebServer web = new StaticWebServer(); WorldCupServer server = new WorldCupServer("k")) {
      // Serves the same "k" that the game server was given, and a config that enables the addon at
      // the game server's address.
      web.put("/worldcup.pub", "k").put("/config.json", "{\"enabled\":true,\"address\":\"" + server.address() + "\"}");
      System.setProperty(HostStart.VERSION_PROPERTY, "1.21");
      // Uses a fresh temporary run directory, so each run starts without earlier files.
      System.setProperty(HostStart.RUN_DIR_PROPERTY, Files.createTempDirectory("worldcup").toString());
      System.setProperty("worldcup.base.url", web.url());
      HostStart.start();
      WorldCupAddon addon = WorldCupAddon.instance();
      WorldCupNetworkService network = addon.references().worldCupNetworkService();
      // Sets field r of fgo.Q() to a new fzf, as the 1.21 version test's createWorld does.
      fgo.Q().r = new fzf();
      network.onCompetitionUpdate(competition(0, "{\"allowed\":true,\"showResults\":false,\"voteResults\":[]}"));
      Canvas sign = (Canvas) Laby.references().signObjectRegistry().place(WorldCup.VOTING_IDENTIFIER,
          new SignObjectPosition(new BlockPosition(0, 64, 0), 0), Map.of("team", "left"), 2, 1.3F);
      // Waits until the addon has connected to the game server.
      awaitTicks(() -> server.clients().size() == 1);

      // a hit from 6 blocks away is no vote; from 3 blocks it is, answered by the server
      hit(6);
      hit(3);
      // Waits until the match's vote side reads LEFT, matching the sign's team "left".
      awaitTicks(() -> addon.references().votingService().getCurrentVoteSide(
          addon.references().competitionService().current().getMatch(1)) == MatchTeamSide.LEFT);
      assertEquals(1, server.votes().size());
      assertEquals("{\"matchId\":1,\"side\":\"LEFT\"}", server.votes().get(0).toString());
      assertEquals(1, fgo.Q().g.particles.size()); // the burst at the sign
      hit(3);
      // A second hit sends no second vote.
      assertEquals(1, server.votes().size());
      this.texts.clear();
      sign.getRenderer().render2D(new Stack(), new MutableMouse(), sign, CanvasSide.FRONT, 0);
      assertEquals(List.of("Voted"), this.texts);

      // voting closed, results shown
      network.onCompetitionUpdate(competition(0, "{\"allowed\":false,\"showResults\":true,\"voteResults\":[62.5,37.5]}"));
      HostStart.tick();
      this.texts.clear();
      sign.getRenderer().render2D(new Stack(), new MutableMouse(), sign, CanvasSide.FRONT, 0);
      // The expected text also goes through String.format, so it follows the same default locale
      // as the sign.
      assertEquals(List.of(String.format("%.1f %%", 62.5F)), this.texts);

      // a goal: sixteen stream canvases, the effect plays on fifteen (two bursts and a flag each)
      for (int i = 0; i < 16; i++) {
        Laby.references().signObjectRegistry().place(WorldCup.STREAM_IDENTIFIER,
            new SignObjectPosition(new BlockPosition(i * 10, 64, 0), 0), Map.of(), 4, 2.25F);
      }
      // Cleared so the count below holds only the goal effect.
      fgo.Q().g.particles.clear();
      network.onCompetitionUpdate(competition(1, null));
      HostStart.tick();
      // 15 canvases times three particles is 45; the sixteenth canvas gets none.
      assertEquals(45, fgo.Q().g.particles.size());
      addon.configuration().goalFirework().set(false);
      network.onCompetitionUpdate(competition(2, null));
      HostStart.tick();
      // With goalFirework off, a second goal adds nothing, so the count stays 45.
      assertEquals(45, fgo.Q().g.particles.size());
    }
  }

  private static void hit(float distance) {
    Laby.fireEvent(new ClientPlayerInteractEvent(new ClientPlayer(new FloatVector3(distance, 64, 0)),
        InteractionType.ATTACK));
  }

  /**
   * Runs up to 250 rounds of one tick and a 20 ms sleep, about five seconds, and stops as soon as
   * the condition holds; the final assert fails the test on timeout.
   */
  private static void awaitTicks(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      HostStart.tick();
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Builds one match, id 1, in the first half, Germany with the given goals against Mexico with
   * none; the voting object is added only when non-null.
   */
  private static String competition(int goals, String voting) {
    return "{\"matches\":[{\"matchId\":1,\"status\":\"FIRST_HALF\",\"streamVisible\":true,\"channels\":[],"
        + "\"teams\":[{\"name\":\"Germany\",\"code\":\"DE\",\"goals\":" + goals + "},"
        + "{\"name\":\"Mexico\",\"code\":\"MX\",\"goals\":0}]" + (voting == null ? "" : ",\"voting\":" + voting)
        + "}],\"rounds\":[]}";
  }
}

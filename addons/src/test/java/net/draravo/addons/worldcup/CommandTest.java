/*
 * Runs the world cup add-on against a stub server and a local web server and exercises the test
 * command. First it checks that a channel update dropping the playing channel moves playback to
 * the match's other channel without losing the connection. It then types each command form and
 * compares the last chat line with the expected answer. Permission is tried as neither staff nor
 * creative, as staff, then in creative mode with the default group. awaitPlaying polls the stream
 * service until the named channel is current.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.GameMode;
import net.draravo.api.user.group.Group;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;
import net.draravo.stubs.server.WorldCupServer;
import org.junit.jupiter.api.Test;

class CommandTest {

  /**
   * The host's chat log; run reads its last entry after each command.
   */
  private final List<String> chat = Laby.labyAPI().minecraft().chatExecutor().messages();

  @Test
  void testCommandRunsEachTypeOnlyInCreativeOrForStaff() throws Exception {
    try (StaticWebServer web = new StaticWebServer(); WorldCupServer server = new WorldCupServer("k")) {
      // The config points the add-on at the stub server, and the clip serves as every channel's
      // stream.
      web.put("/worldcup.pub", "k").put("/config.json", "{\"enabled\":true,\"address\":\"" + server.address() + "\"}")
          .put("/clip.mp4", CommandTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes());
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true}");
      // Both the server connection and the stream service must be ready before channels are
      // pushed.
      WorldCupStart.await(() -> server.clients().size() == 1 && addon.references().streamService().isInitialized(), 20_000);
      // The ?1 and ?2 query strings make the two channel URLs differ while both serve the same
      // clip.
      server.pushChannels(this.channel("one", web.url() + "clip.mp4?1"));
      // The match lists two channels, so when one disappears the other can be played.
      server.pushCompetition(competition(match(1, "FIRST_HALF", 0, 0, true, null, "one", "two")));
      this.awaitPlaying(addon, "one");
      // the server's channel update drops the playing channel: the connection stays, the match is applied again
      server.pushChannels(this.channel("two", web.url() + "clip.mp4?2"));
      this.awaitPlaying(addon, "two");
      assertTrue(addon.references().worldCupNetworkService().client().isConnected());

      // Neither staff nor in creative mode: the command is refused.
      this.run("/worldcup-test effect left DE", "This command is only available in creative mode");
      Laby.references().gameUserService().clientGameUser().setVisibleGroup(Group.STAFF);
      // The staff group alone is enough, even outside creative mode.
      this.run("/worldcup-test effect left DE", "Played effect for DE on LEFT");
      // Back to the default group, so the rest passes on creative mode alone.
      Laby.references().gameUserService().clientGameUser().setVisibleGroup(Group.DEFAULT);
      Laby.labyAPI().minecraft().setGameMode(GameMode.CREATIVE);
      // Only left or right is accepted as a team.
      this.run("/worldcup-test effect middle", "Invalid team: only left or right allowed");
      this.run("/worldcup-test vote", "Started test voting for next upcoming match");
      // The vote command opens voting on match 1, the next upcoming match here.
      assertTrue(addon.references().competitionService().current().getMatch(1).getVoting().isAllowed());
      this.run("/worldcup-test stream " + web.url() + "clip.mp4",
          "Started test stream for next upcoming match using url: " + web.url() + "clip.mp4");
      // The test stream plays as a channel named test.
      this.awaitPlaying(addon, "test");
      this.run("/worldcup-test reconnect", "Reconnecting to server...");
      // After the reconnect, the server again holds exactly one client.
      WorldCupStart.await(() -> server.clients().size() == 1, 5_000);
      // An unknown type is answered with the list of the four valid ones.
      this.run("/worldcup-test goal", "Unknown type: goal, valid types are: effect, vote, stream, reconnect");
    }
  }

  /**
   * Builds a one-entry channel map, e.g. channel("one", u) gives
   * {"one":{"channelName":"one",...,"urls":{"HD":u}}}.
   */
  private String channel(String name, String url) {
    return "{\"" + name + "\":{\"channelName\":\"" + name + "\",\"displayName\":\"" + name
        + "\",\"countryIndex\":-1,\"urls\":{\"HD\":\"" + url + "\"}}}";
  }

  /** Waits, with the stream shown, until the channel plays. */
  private void awaitPlaying(WorldCupAddon addon, String channel) throws InterruptedException {
    StreamService streams = addon.references().streamService();
    WorldCupStart.await(() -> {
      streams.timeout().require();
      // Null until something plays, which counts as not yet.
      return streams.getCurrentChannel() != null && streams.getCurrentChannel().channel().channelName().equals(channel);
    }, 20_000);
  }

  /** Types the text as the user does at the start, and reads the answer in chat. */
  private void run(String typed, String answer) {
    // The answer must already be the last chat line when this returns, so the command has to reply
    // synchronously.
    HostStart.chat(typed);
    assertEquals(answer, this.chat.getLast());
  }
}

/*
 * Checks how the world cup add-on picks a stream channel and falls back when a stream fails, with
 * a local web server answering only some channel URLs. Channels are pushed straight into the
 * network service. Then chooseChannel and isChannelAvailable are queried, each returning a future
 * that is awaited with a time limit. The last part removes a checked channel's URL, pushes a live
 * match on it, waits for the LIVE state and checks that the fallback clip was requested.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.settings.WorldCupSettings;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class ChannelTest {

  @Test
  void availableChannelIsChosenAndTheFallbackTriedOnError() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      String base = web.url();
      // Only a-sd, b and f answer; a's HD path, c and the unparseable m get no response, so a is
      // available only through SD.
      web.put("/a-sd", "ok").put("/b", "ok").put("/f", "ok")
          .put("/clip.mp4", ChannelTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes());
      // The preferred channel starts as b, one of the candidates and available.
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true, \"preferredChannel\": \"b\"}");
      StreamService streams = addon.references().streamService();
      WorldCupStart.await(streams::isInitialized, 20_000);
      // Each channel has a name, a display name, a country index of -1, URLs by resolution and,
      // for f only, a clip URL.
      addon.references().worldCupNetworkService().onChannelUpdate(Map.of(
          "a", new Channel("a", "A", -1, Map.of(StreamResolution.HD, base + "a", StreamResolution.SD, base + "a-sd"), null),
          "b", new Channel("b", "B", -1, Map.of(StreamResolution.HD, base + "b"), null),
          "c", new Channel("c", "C", -1, Map.of(StreamResolution.HD, base + "c"), null),
          "f", new Channel("f", "F", -1, Map.of(StreamResolution.HD, base + "f"), base + "clip.mp4"),
          "m", new Channel("m", "M", -1, Map.of(StreamResolution.HD, "http://bad host/m"), null)));

      // availability per resolution over HTTP: a (through SD) and b answer, c does not
      WorldCupSettings settings = addon.settings();
      // Preferred b is available, so it wins over list order.
      assertEquals("b", settings.chooseChannel(new String[]{"c", "a", "b"}).get(30, TimeUnit.SECONDS).channelName());
      addon.configuration().preferredChannel().set("c");
      // Preferred c does not answer, so candidates are tried in order: c fails, and a passes
      // through its SD URL.
      assertEquals("a", settings.chooseChannel(new String[]{"c", "a", "b"}).get(30, TimeUnit.SECONDS).channelName());
      // With no candidate available, the future completes with null rather than failing.
      assertNull(settings.chooseChannel(new String[]{"c"}).get(30, TimeUnit.SECONDS));
      // a URL that cannot be parsed: the check answers unavailable
      assertFalse(streams.isChannelAvailable("m").get(10, TimeUnit.SECONDS));

      // f checked available, then its URL breaks: the player's error opens the fallback once
      assertTrue(streams.isChannelAvailable("f").get(10, TimeUnit.SECONDS));
      // Removed after the availability check, so f can still be chosen, but its stream then fails
      // to load.
      web.remove("/f");
      addon.configuration().preferredChannel().set("f");
      // A live first-half match on f, the preferred channel, starts playback.
      addon.references().worldCupNetworkService().onCompetitionUpdate(
          competition(match(1, "FIRST_HALF", 0, 0, true, null, "f")));
      WorldCupStart.await(() -> {
        streams.timeout().require();
        return StateWatcher.instance().state() == AddonState.LIVE;
      }, 20_000);
      // The clip request shows that the fallback was fetched after the player's error.
      assertTrue(web.requests().contains("GET /clip.mp4"));
      // The current channel is still f: the fallback plays under the same channel instead of
      // switching to another.
      assertEquals("f", streams.getCurrentChannel().channel().channelName());
    }
  }
}

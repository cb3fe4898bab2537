/*
 * Checks that the world cup client connects to the server named in the web config and applies the
 * competition and channel updates pushed to it. It also checks that the client waits about ten
 * seconds before reconnecting after the server goes away. The server is bound to a fixed port
 * below the ephemeral range, so a new one can start on the same port while the client is
 * disconnected. The waiting time is measured from when the replacement server is up.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.net.BindException;
import net.draravo.addons.worldcup.protocol.client.WorldCupClient;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.stream.service.DefaultClientChannel;
import net.draravo.stubs.server.StaticWebServer;
import net.draravo.stubs.server.WorldCupServer;
import org.junit.jupiter.api.Test;

class ConnectionTest {

  @Test
  void clientConnectsReceivesUpdatesAndReconnectsAfterTenSeconds() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      // A known port is needed because a second server takes it over below.
      WorldCupServer server = belowEphemeralPorts();
      // The published key has a trailing newline, while the server is created with the bare key.
      web.put("/worldcup.pub", "key-1\n")
          .put("/config.json", "{\"enabled\": true, \"address\": \"" + server.address() + "\"}");
      WorldCupAddon addon = WorldCupStart.start(web, "{}");
      WorldCupClient client = addon.references().worldCupNetworkService().client();
      WorldCupStart.await(() -> server.clients().size() == 1, 5_000);

      server.pushCompetition(competition(match(7, "FIRST_HALF", 1, 0, true, null, "one")));
      server.pushChannels("{\"one\":{\"channelName\":\"one\",\"displayName\":\"One\",\"countryIndex\":-1,"
          + "\"urls\":{\"HD\":\"" + web.url() + "one/hd\"}}}");
      // The two updates are applied separately, so the wait covers either order.
      WorldCupStart.await(() -> addon.references().competitionService().current().getMatch(7) != null
          && addon.references().streamService().getChannel("one") != null, 5_000);
      assertEquals(web.url() + "one/hd", ((DefaultClientChannel) addon.references().streamService()
          .getChannel("one")).channel().url(StreamResolution.HD));

      // the server goes down: no new attempt before 10 s have passed, then the client is back
      int port = server.port();
      server.close();
      WorldCupStart.await(() -> !client.isConnected(), 5_000);
      WorldCupServer again = new WorldCupServer("key-1", port);
      long down = System.currentTimeMillis();
      // Two seconds in, no attempt may have reached the new server yet.
      Thread.sleep(2_000);
      WorldCupStart.await(() -> true, 0);
      assertFalse(client.isConnected());
      assertEquals(0, again.clients().size());
      WorldCupStart.await(() -> again.clients().size() == 1, 15_000);
      long waited = System.currentTimeMillis() - down;
      // The 7 s lower bound allows for time that passed between the disconnect and the start of
      // the measurement.
      assertFalse(waited < 7_000, "reconnected after " + waited + " ms");
      again.close();
    }
  }

  /** A port below the local port range, so that no outgoing connection takes it while the server is down. */
  private static WorldCupServer belowEphemeralPorts() throws IOException {
    // Starts at a random port from 20000 to 24999 and counts up until a bind succeeds; a
    // BindException means the port is taken.
    for (int port = 20_000 + (int) Math.floorMod(System.nanoTime(), 5_000L); ; port++) {
      try {
        return new WorldCupServer("key-1", port);
      } catch (BindException taken) {
        // next one
      }
    }
  }
}

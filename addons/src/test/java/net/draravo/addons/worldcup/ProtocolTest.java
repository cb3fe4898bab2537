/*
 * Covers the world cup client's handshake and disconnect reporting against a server that holds a
 * key, and a channel's resolution fallback. The listener records each call that matters as a
 * string in heard, in arrival order, and the assertions compare that list.
 */
package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.addons.worldcup.protocol.client.UdpClientConfig;
import net.draravo.addons.worldcup.protocol.client.WorldCupClient;
import net.draravo.addons.worldcup.protocol.client.listener.WorldCupListener;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.MatchTeamSide;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.protocol.type.DisconnectType;
import net.draravo.stubs.server.WorldCupServer;
import org.junit.jupiter.api.Test;

class ProtocolTest {

  /**
   * A copy-on-write list lets listener callbacks add entries while the test thread reads the list.
   */
  private final List<String> heard = new CopyOnWriteArrayList<>();

  @Test
  void aServerWithAnotherKeyIsLeftAndStopIsReported() throws Exception {
    try (WorldCupServer server = new WorldCupServer("their-key")) {
      WorldCupClient client = this.client("our-key");
      client.connect(server.address());
      this.await(1);
      // A key mismatch ends in exactly one HANDSHAKE_FAILED disconnect and no handshake entry.
      assertEquals(List.of("disconnected HANDSHAKE_FAILED"), this.heard);
      assertFalse(client.isConnected());

      WorldCupClient trusted = this.client("their-key");
      trusted.connect(server.address());
      this.await(2);
      trusted.stop();
      // The earlier failure stays in the list; a stop after the handshake is reported as STOPPED.
      assertEquals(List.of("disconnected HANDSHAKE_FAILED", "handshake", "disconnected STOPPED"), this.heard);
    }
  }

  @Test
  void aChannelWithoutThePreferredResolutionTakesTheNextLowerElseHigher() {
    Channel channel = new Channel("c", "C", -1, Map.of(StreamResolution.FHD, "f", StreamResolution.SD, "s"), null);
    // HD is missing, so the next lower resolution, SD, is taken; for AUDIO_ONLY nothing lower
    // exists, so the next higher, SD again, is taken.
    assertEquals(StreamResolution.SD, channel.selectResolution(StreamResolution.HD));
    assertEquals(StreamResolution.SD, channel.selectResolution(StreamResolution.AUDIO_ONLY));
    assertEquals(Channel.StreamType.URL, channel.type(StreamResolution.SD));
  }

  private WorldCupClient client(String key) {
    WorldCupClient client = new WorldCupClient(() -> key);
    client.setListener(new WorldCupListener() {
      public void onDisconnected(DisconnectType type, String kickReason) {
        ProtocolTest.this.heard.add("disconnected " + type);
      }

      public void onCompetitionUpdate(String json) {
      }

      public void onChannelUpdate(Map<String, Channel> channels) {
      }

      public void onHandshakeComplete(UdpClientConfig config) {
        ProtocolTest.this.heard.add("handshake");
      }

      public void onVote(int matchId, MatchTeamSide side) {
      }
    });
    return client;
  }

  /**
   * Polls at most 100 times at 20 ms, about two seconds, and returns without failing; the
   * assertion that follows reports a shortfall.
   */
  private void await(int size) throws InterruptedException {
    for (int i = 0; i < 100 && this.heard.size() < size; i++) {
      Thread.sleep(20);
    }
  }
}

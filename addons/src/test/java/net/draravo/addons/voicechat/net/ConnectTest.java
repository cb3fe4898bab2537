/*
 * Reserves a free port and starts the addon against it with nothing listening, then checks the
 * reconnect timing. The addon must not connect while the server is down, must not retry within 4 s
 * once the server is up, and must authenticate more than 2.5 s after that point. Next it fires a
 * server join and checks that the voice server records the new address. Last, it puts a second
 * user into the world and checks that this user becomes known and communicating.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.api.Laby;
import net.draravo.api.client.network.server.ServerAddress;
import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.client.network.server.ServerJoinEvent;
import net.draravo.api.event.client.world.EntitySpawnEvent;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.stub.voiceserver.VoiceServer;
import org.junit.jupiter.api.Test;

class ConnectTest {

  @Test
  void connectsOnceTheServerIsUpThenSendsServerAndVisiblePlayers() throws Exception {
    int port;
    // Port 0 yields a free port. The socket is closed at once so that the voice server can bind
    // that port later.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    VoiceChatAddon addon = VoiceRun.start(port, VoiceRun.tone("mic.raw", 0, 0, 1));
    VoiceConnector connector = addon.client();

    // the server is down: the first tick tries at once, the next try comes 4 s later
    VoiceRun.sleep(300);
    // Five ticks 100 ms apart, after the first 300 ms, all fall within the 4 s wait after the
    // first try.
    for (int i = 0; i < 5; i++) {
      net.draravo.core.start.HostStart.tick();
      VoiceRun.sleep(100);
    }
    assertFalse(connector.isConnected());
    try (VoiceServer server = new VoiceServer(port)) {
      server.addAccount(VoiceRun.NAME, VoiceRun.ID, false);
      VoiceRun.sleep(500);
      net.draravo.core.start.HostStart.tick();
      VoiceRun.sleep(300);
      assertFalse(connector.isConnected(), "no retry before 4 s have passed");

      // Roughly 1.6 s have passed since the first try at the first tick, so the retry due about 4
      // s after it should come about 2.7 s from here. The 2500 ms bound leaves some slack.
      long retry = System.currentTimeMillis();
      VoiceRun.until("authenticated", connector::isAuthenticated);
      assertTrue(System.currentTimeMillis() - retry > 2500);

      Laby.fireEvent(new ServerJoinEvent(new ServerData("Play", new ServerAddress("play.test", 25565))));
      // The server is expected to store the joined address as host and port, "play.test:25565".
      VoiceRun.until("network switch", () -> "play.test:25565".equals(server.serverAddress(VoiceRun.ID)));

      VoiceRun.Recorder recorder = new VoiceRun.Recorder();
      VoiceRun.other(server, recorder);
      // The other user's player stands at (3, 64, 0). The spawn event for that player leads the
      // addon to look the user up, so the user is first null and then communicating.
      VoiceRun.world(new FloatVector3(3, 64, 0));
      Laby.fireEvent(new EntitySpawnEvent(Laby.labyAPI().minecraft().clientWorld().getPlayers().get(0)));
      VoiceRun.until("the other user is discovered", () -> {
        var user = addon.referenceStorage().voiceUserRegistry().get(VoiceRun.OTHER_ID);
        return user != null && user.isCommunicating();
      });
    }
  }
}

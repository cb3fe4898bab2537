/*
 * Starts the addon against a port where nothing listens and puts a player in the world. It checks
 * that nothing plays, turns on microphone testing, and waits until both channels exceed 1000. It
 * then checks that the client never connected, so the own voice is played without the server.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.util.math.vector.FloatVector3;
import org.junit.jupiter.api.Test;

class MicrophoneTest {

  @Test
  void theOwnVoiceComesBackWithoutTheServer() throws Exception {
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    // This tone call differs in its arguments from the other tests', which pass 0, 0, 1.
    VoiceChatAddon addon = VoiceRun.start(port, VoiceRun.tone("mic.raw", 8000, 1, 0));
    VoiceRun.world(new FloatVector3(3, 64, 0));
    VoiceRun.sleep(500);
    // A silent baseline before microphone testing starts, so the later loud level can only come
    // from the own voice.
    assertTrue(VoiceRun.heard(1000)[0] < 1, "nothing plays before the test");

    addon.setTestingMicrophone(true);
    VoiceRun.until("the own voice plays", () -> {
      try {
        double[] heard = VoiceRun.heard(200);
        return heard[0] > 1000 && heard[1] > 1000;
      } catch (java.io.IOException e) {
        throw new IllegalStateException(e);
      }
    });
    assertTrue(!addon.client().isConnected());
  }
}

/*
 * Connects to a stub voice server, places the camera at the origin facing -z, and spawns the other
 * user 3 blocks along +x. The other client then talks while VoiceRun.heard measures the left and
 * right output. The checks are: loud and clearly from the right in stereo, balanced once stereo is
 * off, about 0.18 of the level at volume slider 0.5, near silence after the mute button, and a
 * report form that ticks without throwing while the stream is live.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.world.MinecraftCamera;
import net.draravo.api.event.client.world.EntitySpawnEvent;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.stub.voiceserver.VoiceServer;
import org.junit.jupiter.api.Test;

class HearTest {

  @Test
  void anotherUsersVoiceIsPlayedFromItsPlaceAtItsVolume() throws Exception {
    try (VoiceServer server = new VoiceServer(0)) {
      server.addAccount(VoiceRun.NAME, VoiceRun.ID, false);
      VoiceChatAddon addon = VoiceRun.start(server.getPort(), VoiceRun.tone("hear.raw", 0, 0, 1));
      DefaultVoiceChatConfiguration config = addon.configuration();
      // Turned off before measuring, so the level ratios below are compared without the
      // compressor.
      config.volumeCompressor().set(false);
      VoiceRun.until("authenticated", () -> addon.client().isAuthenticated());
      var other = VoiceRun.other(server, new VoiceRun.Recorder());

      FloatVector3 camera = new FloatVector3(0, 64, 0);
      Laby.labyAPI().minecraft().setCamera(new MinecraftCamera() {
        @Override
        public FloatVector3 position() {
          return camera;
        }

        @Override
        public Quaternion rotation() {
          return new Quaternion(0, 1, 0, 0); // yaw 180: facing -z, +x on the right
        }
      });
      // At x = 3 on the camera's height, with +x on the camera's right, the voice should come from
      // the right.
      VoiceRun.world(new FloatVector3(3, 64, 0));
      Laby.fireEvent(new EntitySpawnEvent(Laby.labyAPI().minecraft().clientWorld().getPlayers().get(0)));
      VoiceRun.until("the other user is discovered",
          () -> addon.referenceStorage().voiceUserRegistry().get(VoiceRun.OTHER_ID) != null);

      // The talking thread is interrupted in finally, so it stops even when an assertion fails.
      Thread talking = VoiceRun.talk(other, 8000);
      try {
        // The first measurement is thrown away to let playback settle. The same is done with 300
        // ms after each settings change below.
        VoiceRun.heard(600);
        double[] stereo = VoiceRun.heard(1000);
        assertTrue(Math.max(stereo[0], stereo[1]) > 1000, "heard " + stereo[0] + "/" + stereo[1]);
        // Right must be more than three times left.
        assertTrue(stereo[1] > 3 * stereo[0], "from the right");

        config.stereo().set(false);
        VoiceRun.heard(300);
        double[] centred = VoiceRun.heard(1000);
        // With stereo off, left over right must be within 0.1 of 1.
        assertEquals(1, centred[0] / centred[1], 0.1);

        // slider 0.5 is -15 dB, a gain of about 0.18; the user screen's mute button sets 0, muting
        config.playerVolumes().set(new HashMap<>(Map.of(VoiceRun.OTHER_ID, 0.5F)));
        VoiceRun.heard(300);
        // Worked number: -15 dB is a gain of 10^(-15/20) ≈ 0.178. The left level is compared with
        // the centred one, within 0.05.
        assertEquals(0.18, VoiceRun.heard(1000)[0] / centred[0], 0.05);
        Laby.labyAPI().minecraft().minecraftWindow().displayScreen(
            new VoiceChatUserActivity(addon, VoiceRun.OTHER, VoiceRun.OTHER_ID));
        VoiceRun.press("mute-button");
        VoiceRun.heard(300);
        // After the mute button the left level must be below 5, close to silence.
        assertTrue(VoiceRun.heard(1000)[0] < 5);

        // the report form on a user whose stream is live, as /voicereport opens it, ticks
        VoiceChatUserActivity report = new VoiceChatUserActivity(addon, VoiceRun.OTHER, VoiceRun.OTHER_ID);
        report.setReportingContext(true);
        Laby.labyAPI().minecraft().minecraftWindow().displayScreen(report);
        assertDoesNotThrow(() -> VoiceRun.find(report.document(), "user-content").tick());
      } finally {
        // Runs whether the try block passed or failed.
        talking.interrupt();
      }
    }
  }
}

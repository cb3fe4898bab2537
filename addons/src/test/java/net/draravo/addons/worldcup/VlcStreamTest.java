/*
 * Opens a VLC stream with separate video and audio URLs on the local server, counts decoded audio
 * bytes through the audio callback and records the status listener's calls. The factory has to
 * load LibVLC before newStream is called. After pause and stop the recorded order is checked, then
 * the player and the factory are released in that order.
 */
package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import net.draravo.addons.worldcup.settings.WorldCupConfig;
import net.draravo.addons.worldcup.stream.VideoStream;
import net.draravo.addons.worldcup.stream.listener.VideoStreamStatusListener;
import net.draravo.addons.worldcup.stream.vlc.VLCVideoStreamFactory;
import net.draravo.api.util.logging.Logging;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class VlcStreamTest {

  /**
   * Status calls are appended in arrival order and read while the stream runs.
   */
  private final List<String> states = new CopyOnWriteArrayList<>();

  @Test
  void streamWithASecondAudioUrlFeedsTheAudioCallbackAndReportsItsStates() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      byte[] clip = VlcStreamTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes();
      web.put("/video.mp4", clip).put("/audio.mp4", clip);
      WorldCupConfig config = new WorldCupConfig();
      config.useSystemVLC().set(true);
      VLCVideoStreamFactory factory = new VLCVideoStreamFactory(config, Logging.create("test"));
      assertTrue(factory.load().get(20, TimeUnit.SECONDS));
      VideoStream stream = factory.newStream();
      stream.setStatusListener(new VideoStreamStatusListener() {
        public void opening() {
          VlcStreamTest.this.states.add("opening");
        }

        public void playing() {
          VlcStreamTest.this.states.add("playing");
        }

        public void paused() {
          VlcStreamTest.this.states.add("paused");
        }

        public void stopped() {
          VlcStreamTest.this.states.add("stopped");
        }

        public void error() {
          VlcStreamTest.this.states.add("error");
        }
      });
      AtomicInteger bytes = new AtomicInteger();
      // S16N is 16-bit signed samples, here at 22050 Hz in one channel, so one second of audio is
      // 44100 bytes.
      stream.setAudioCallback("S16N", 22050, 1, 0, (samples, length, timestamp) -> bytes.addAndGet(length));

      stream.open(web.url() + "video.mp4", web.url() + "audio.mp4");
      // More than 4410 bytes is 2205 samples, about a tenth of a second of decoded audio.
      this.await(() -> bytes.get() > 4410);
      stream.pause();
      this.await(() -> this.states.contains("paused"));
      stream.stop();
      this.await(() -> this.states.contains("stopped"));
      assertTrue(this.states.indexOf("playing") < this.states.indexOf("paused"), this.states.toString());
      assertTrue(web.requests().contains("GET /audio.mp4"));
      stream.releasePlayer();
      factory.releaseFactory();
    }
  }

  /**
   * Polls up to 500 times at 20 ms, about ten seconds, then fails with the recorded states as the
   * message.
   */
  private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean(), this.states.toString());
  }
}

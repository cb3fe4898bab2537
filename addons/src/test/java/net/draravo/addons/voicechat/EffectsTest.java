package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import net.draravo.addons.voicechat.api.audio.util.VisualBuffer;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.AmbientAudioPostProcessor;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.UserAudioPostProcessor;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.HighPassAudioFilter;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.block.BlockState;
import net.draravo.api.mojang.GameProfile;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class EffectsTest {

  /** A 440 Hz tone at 48 kHz, one 20 ms frame. */
  private static short[] frame(int amplitude) {
    short[] samples = new short[960];
    for (int i = 0; i < samples.length; i++) {
      samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 48000.0));
    }
    return samples;
  }

  private static int peak(short[] samples) {
    return Arrays.stream(toInts(samples)).map(Math::abs).max().orElse(0);
  }

  private static int[] toInts(short[] samples) {
    int[] ints = new int[samples.length];
    for (int i = 0; i < samples.length; i++) {
      ints[i] = samples[i];
    }
    return ints;
  }

  private static short[] processed(UserAudioPostProcessor processor, short[] samples) {
    processor.tick();
    short[] copy = samples.clone();
    processor.process(copy, 0, copy.length);
    return copy;
  }

  @Test
  void testPostProcessorsFollowTheirSettings() throws Exception {
    HostStart.start();
    DefaultVoiceChatConfiguration config = VoiceChatAddon.INSTANCE.configuration();
    VoiceUser user = VoiceChatAddon.INSTANCE.referenceStorage().voiceUserRegistry().getOrCreate(new UUID(3, 1));
    short[] loud = frame(30000);

    config.volumeCompressor().set(false);
    assertArrayEquals(loud, processed(new UserAudioPostProcessor(user), loud));
    config.volumeCompressor().set(true);
    short[] compressed = processed(new UserAudioPostProcessor(user), loud);
    assertTrue(peak(compressed) < peak(loud));

    user.setWalkieTalkieFilter(true);
    assertFalse(Arrays.equals(compressed, processed(new UserAudioPostProcessor(user), loud)));
    user.setWalkieTalkieFilter(false);

    // underground: no sky light, stone everywhere above y 0, the listener 10 blocks away in a cave
    config.volumeCompressor().set(false);
    boolean[] wallBetween = {false};
    Laby.labyAPI().minecraft().setClientWorld(new ClientWorld() {
      @Override
      public BlockState getBlockState(int x, int y, int z) {
        return y > 20 || wallBetween[0] && x == 5 ? BlockState.SOLID : BlockState.AIR;
      }

      @Override
      public int getPackedLight(int x, int y, int z) {
        return 0;
      }
    });
    Laby.labyAPI().minecraft().setCamera(() -> new FloatVector3(10, 10, 0));
    Player speaker = new Player(new GameProfile(new UUID(3, 1), "Cave"), new FloatVector3(0, 10, 0));
    AmbientAudioPostProcessor ambient = new AmbientAudioPostProcessor(speaker, user);
    config.realisticAmbientSound().enabled().set(false);
    assertArrayEquals(loud, processed(ambient, loud));
    config.realisticAmbientSound().enabled().set(true);
    ambient.tick();
    Thread.sleep(200); // the reverb fades in
    for (int i = 0; i < 10; i++) { // past one echo interval of 8000 samples
      processed(ambient, loud);
    }
    short[] echo = new short[1920];
    ambient.readStereoOverlay(echo, 0, echo.length);
    assertTrue(peak(echo) > 0);

    // a wall between speaker and listener: the low-pass muffles the tone
    wallBetween[0] = true;
    AmbientAudioPostProcessor behindWall = new AmbientAudioPostProcessor(speaker, user);
    behindWall.tick();
    Thread.sleep(1100); // the muffle fades in over a second
    assertFalse(Arrays.equals(loud, processed(behindWall, loud)));
  }

  @Test
  void testLoudSpeechIsClippedAndShortFramesStillDraw() {
    HostStart.start();
    // the walkie-talkie high pass triples the input: loud speech is clipped, not wrapped around
    short[] loud = new short[960];
    Arrays.fill(loud, (short) 20000);
    new HighPassAudioFilter().preProcess(loud, 0, loud.length);
    assertTrue(loud[0] > 0);

    // the microphone meter fed frames of under 200 samples finishes drawing
    VisualBuffer meter = new VisualBuffer();
    meter.write(new short[120]);
    assertTimeoutPreemptively(Duration.ofSeconds(5), () -> meter.render(new Stack(), 0, 0, 100));
  }
}

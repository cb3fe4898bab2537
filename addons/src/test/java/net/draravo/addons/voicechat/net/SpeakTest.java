/*
 * Drives the voice chat add-on's microphone path end to end. A file-backed microphone plays a
 * short tone every four seconds, and a second protocol client records each audio chunk the server
 * passes on. Between waits the test switches activation mode, sensitivity, input volume and mute
 * on the live configuration. chunksDuring ticks the host for a fixed time and counts new chunks,
 * and levels waits for a number of new chunks and decodes each to an RMS level. Most setting
 * changes are followed by a chunksDuring call whose count is dropped, so chunks made under the old
 * setting are not judged by the new one.
 */
package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.util.VoiceActivationType;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import net.draravo.opus.OpusCodec;
import net.draravo.stub.voiceserver.VoiceServer;
import org.junit.jupiter.api.Test;

class SpeakTest {

  /**
   * Listener calls of the second user's client; its onAudioReceived list only grows, and both
   * helpers read it by index from a size taken beforehand.
   */
  private final VoiceRun.Recorder other = new VoiceRun.Recorder();
  /**
   * One decoder for the whole test, used only from the test thread inside levels.
   */
  private final OpusCodec decoder = OpusCodec.newBuilder().build();

  @Test
  void pushToTalkVoiceActivationGainContinuousAndMute() throws Exception {
    try (VoiceServer server = new VoiceServer(0)) {
      // The add-on's own account must exist on the server before start, because the host signs in
      // right after it starts.
      server.addAccount(VoiceRun.NAME, VoiceRun.ID, false);
      // a tone at about -15 dB for 0.2 s in every 4 s, silence in between
      VoiceChatAddon addon = VoiceRun.start(server.getPort(), VoiceRun.tone("speak.raw", 8000, 0.2, 3.8));
      DefaultVoiceChatConfiguration config = addon.configuration();
      // Connects the second client and marks the add-on's user as visible to it.
      VoiceRun.other(server, this.other).sendVisiblePlayers(new UUID[] {VoiceRun.ID});
      VoiceRun.world(new FloatVector3(3, 64, 0));
      VoiceRun.until("authenticated", () -> addon.client().isAuthenticated());

      config.inputActivation().inProximity().set(VoiceActivationType.PUSH_TO_TALK);
      // With push-to-talk selected and no key held, 0.8 s of ticking must bring no chunk at all.
      assertEquals(0, this.chunksDuring(800), "key not held");
      Laby.labyAPI().minecraft().setMouseLocked(true);
      Laby.labyAPI().minecraft().setKeyPressed(config.pushToTalkKey().get(), true);
      // Ten chunks must arrive while the key is held; the wait inside levels fails the test after
      // 30 s otherwise.
      this.levels(10);
      Laby.labyAPI().minecraft().setKeyPressed(config.pushToTalkKey().get(), false);

      config.inputActivation().inProximity().set(VoiceActivationType.VOICE_ACTIVATION);
      config.voiceActivationSensitivity().set(-5D);
      // Drops chunks from before the change; the count is ignored.
      this.chunksDuring(300);
      // A threshold of -5 sits above the tone of about -15 dB, so a full 4.2 s, more than one tone
      // cycle, gives nothing.
      assertEquals(0, this.chunksDuring(4200), "below the threshold");
      config.voiceActivationSensitivity().set(-40D);
      List<Double> activated = this.levels(60);
      // A decoded RMS under 100 counts as silent; the bounds below need 6 to 50 silent chunks out
      // of 60.
      long silent = activated.stream().filter(level -> level < 100).count();
      // the tone's frames and 0.5 s of hangover after them, not the whole silence
      assertTrue(silent > 5 && silent < 0.85 * activated.size(), silent + " of " + activated.size());
      // Loudest level at full input volume, the reference for the gain ratio below.
      double full = this.loudest(activated);

      // slider 0.5 is -15 dB, a gain of about 0.18
      config.inputVolume().set(0.5F);
      // The threshold is lowered to -60 so the quieter, scaled tone still opens the gate.
      config.voiceActivationSensitivity().set(-60D);
      // chunks still on their way from before the change are dropped first (a busy machine lags)
      this.chunksDuring(1500);
      // The expected ratio of 0.18 is accepted anywhere from 0.12 to 0.24.
      assertEquals(0.18, this.loudest(this.levels(60)) / full, 0.06);

      config.inputActivation().inProximity().set(VoiceActivationType.CONTINUOUS);
      this.chunksDuring(300);
      List<Double> continuous = this.levels(60);
      // More than 85% of 60 means at least 52 silent chunks, so silence between tones is sent too.
      assertTrue(continuous.stream().filter(level -> level < 100).count() > 0.85 * continuous.size());

      addon.referenceStorage().channelController().setInputMuted(true);
      this.chunksDuring(300);
      // After muting, the drain and then 0.8 s must bring zero chunks.
      assertEquals(0, this.chunksDuring(800), "input muted");
    }
  }

  private double loudest(List<Double> levels) {
    // Throws on an empty list; levels returns exactly count entries, so this fails only if it was
    // asked for zero.
    return levels.stream().mapToDouble(Double::doubleValue).max().orElseThrow();
  }

  private int chunksDuring(long millis) {
    // Counting starts from the current size, so chunks from earlier are excluded.
    int before = this.other.calls("onAudioReceived").size();
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      // Ticks the host every 20 ms while the time runs, the same loop VoiceRun.until uses.
      HostStart.tick();
      VoiceRun.sleep(20);
    }
    return this.other.calls("onAudioReceived").size() - before;
  }

  /** The levels of the next count chunks the other user gets, after decoding. */
  private List<Double> levels(int count) {
    // The live list is kept, so the wait below sees chunks as they are appended.
    List<Object[]> calls = this.other.calls("onAudioReceived");
    int before = calls.size();
    VoiceRun.until(count + " chunks", () -> calls.size() >= before + count);
    List<Double> levels = new ArrayList<>();
    // A copy is sliced so later appends cannot disturb the view; only the count chunks right after
    // before are decoded, and any extra ones are left uncounted.
    for (Object[] call : List.copyOf(calls).subList(before, before + count)) {
      byte[] chunk = (byte[]) call[1];
      // The second argument is the chunk: 8 bytes of sequence number, as VoiceRun.talk writes with
      // putLong, then one Opus frame; the level covers every decoded sample.
      levels.add(VoiceRun.rms(this.decoder.decodeFrame(Arrays.copyOfRange(chunk, 8, chunk.length)), 0, 1));
    }
    return levels;
  }
}

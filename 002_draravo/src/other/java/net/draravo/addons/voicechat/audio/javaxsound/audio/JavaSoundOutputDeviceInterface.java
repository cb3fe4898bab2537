/*
 * Mixes every active audio stream into one chunk of 16-bit little-endian stereo frames and writes
 * it to a javax.sound SourceDataLine. start opens the default or named line on the render thread
 * with an 8192-byte buffer. Each play call chooses a chunk length no larger than the shortest
 * pending frame and drains that much from each stream. Player streams are panned and attenuated by
 * their position relative to the audio camera. The streams are summed with clamping, scaled by
 * output volume and written. When nothing plays after earlier writes, flush pushes silence once.
 */
package net.draravo.addons.voicechat.audio.javaxsound.audio;

import java.util.Map;
import java.util.UUID;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioData;
import net.draravo.addons.voicechat.api.audio.SoundLines;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.stream.user.ClientAudioStream;
import net.draravo.addons.voicechat.api.stream.user.PlayerAudioStream;
import net.draravo.addons.voicechat.audio.javaxsound.camera.AudioCamera;
import net.draravo.addons.voicechat.audio.output.AbstractOutputDeviceInterface;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.logging.Logging;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;

public class JavaSoundOutputDeviceInterface extends AbstractOutputDeviceInterface {

  private final Logging logging = Logging.create("OutputDevice");

  private final VoiceChatConfiguration config;
  private final VoiceChat voiceChat;
  private final AudioCamera audioCamera;

  private SourceDataLine output;
  private AudioFormat audioFormat;
  /**
   * Set by write and cleared by flush, so silence is pushed once after playback stops instead of
   * on every idle play call.
   */
  private boolean dirty;

  public JavaSoundOutputDeviceInterface(VoiceChat voiceChat, AudioCamera audioCamera, AudioStreamRegistry registry) {
    super(registry);

    this.voiceChat = voiceChat;
    this.config = voiceChat.configuration();
    this.audioCamera = audioCamera;
  }

  @Override
  public void start(String name, AudioFormat format) {
    // Stored before the render-thread task runs, so isMono can answer while the line is still
    // being opened.
    this.audioFormat = format;
    ThreadSafe.executeOnRenderThread(() -> {
      super.start(name, format);

      String outputNotFoundMessage = name == null ? String.format("Output not found! (%s)", format) : String.format("Output %s not found! (%s)",
          name, format);
      try {
        this.output = name == null ? AudioSystem.getSourceDataLine(format) : SoundLines.getDeviceByName(SourceDataLine.class, format, name);

        if (this.output != null) {
          // The line buffer size matches the 8192-byte block of silence that flush writes.
          this.output.open(format, 8192);
          this.output.start();
          this.logging.info(name == null ? "Started default output device" : String.format("Started output device %s", name));
        } else {
          this.logging.warn(outputNotFoundMessage);
        }
      } catch (LineUnavailableException e) {
        this.logging.warn(this.output == null ? outputNotFoundMessage : name == null ?
            String.format("Output unavailable! (%s)", format) : String.format("Output %s is unavailable! (%s)", name, format));
      }
    });
  }

  @Override
  public void flush() {
    if (!this.isRunning()) {
      return;
    }

    // Pushes one line buffer of silence, then flushes and clears dirty, so idle calls skip this
    // until write runs again.
    this.output.write(new byte[8192], 0, 8192);
    this.output.flush();
    this.dirty = false;
  }

  @Override
  public void write(byte[] rawAudioData) {
    // Checks only for a line, not isRunning, so data is written as soon as the line exists.
    if (this.output == null) {
      return;
    }

    this.output.write(rawAudioData, 0, rawAudioData.length);
    this.dirty = true;
  }

  @Override
  public void play(Map<UUID, AudioStream> streams) {
    int streamAmount = streams.size();
    // With voice chat disabled or no streams at all, the only work is a pending flush.
    if (!this.config.enabled().get() || streamAmount == 0) {
      if (this.dirty) {
        this.flush();
      }

      return;
    }

    FloatVector3 cameraPosition = this.audioCamera.position();
    Quaternion cameraRotation = this.audioCamera.rotation();
    float outputVolume = this.config.outputVolume().get();

    // Frames per chunk (4 bytes each: 16-bit left + right), limited to the smallest pending audio frame
    int chunkSize = 1920;

    // First pass: each stream runs doRun, and any unfinished stream whose head frame is unfinished
    // can lower chunkSize. For example, a 3840-byte head frame is 960 frames, so chunkSize drops
    // from 1920 to 960.
    for (Map.Entry<UUID, AudioStream> entry : streams.entrySet()) {
      AudioStream stream = entry.getValue();
      stream.doRun();

      AudioData peek = stream.getAudioDataQueue().peek();
      if (peek != null && !stream.isFinished() && !peek.isFinished()) {

        int size = peek.getAudioData().length / 4;
        chunkSize = Math.min(chunkSize, size);
      }
    }

    short[] chunkLeft = new short[chunkSize];
    short[] chunkRight = new short[chunkSize];
    // Now counts only the streams that actually get mixed in the second pass.
    streamAmount = 0;

    for (Map.Entry<UUID, AudioStream> entry : streams.entrySet()) {
      AudioStream stream = entry.getValue();

      if (stream.isFinished()) {
        continue;
      }

      // Each stream drains at most chunkSize * 4 bytes. The returned length bounds the mixing
      // loops, so a short drain leaves the rest of the chunk untouched for that stream.
      byte[] inputData = new byte[chunkSize * 4];
      int length = stream.drain(inputData);

      // Streams that drained nothing are skipped, as is the local client stream unless microphone
      // testing is on; neither counts toward streamAmount.
      if (length == 0 || stream instanceof ClientAudioStream && !this.voiceChat.isTestingMicrophone()) {
        continue;
      }

      if (stream instanceof PlayerAudioStream playerAudioStream) {
        FloatVector3 audioSourcePosition = playerAudioStream.position();

        float distanceToPlayer = (float) Math.sqrt(MathHelper.distanceSquared(audioSourcePosition.getX(), audioSourcePosition.getY(), audioSourcePosition.getZ(), cameraPosition.getX(), cameraPosition.getY(), cameraPosition.getZ()));

        final float AL_REFERENCE_DISTANCE = this.config.surroundRange().get();
        final float AL_ROLLOFF_FACTOR = 3.4f;

        final float AL_MAX_DISTANCE = 100f;

        // Clamping holds the volume at 1 inside the surround range and stops it falling further
        // past 100. With a reference of 8 and a distance of 16, (16/8)^-3.4 is about 0.095.
        float distance = MathHelper.clamp(distanceToPlayer, AL_REFERENCE_DISTANCE, AL_MAX_DISTANCE);

        float distanceVolume = (float) Math.pow((distance / AL_REFERENCE_DISTANCE), -AL_ROLLOFF_FACTOR);

        // A source exactly at the camera, or a NaN angle, uses π/2. There cos is 0, so both
        // channels keep full strength.
        float rotationRadians = distanceToPlayer == 0 ? (float) (Math.PI / 2) : MathHelper.radiansToTarget(cameraRotation.getYaw(), cameraPosition.getX(), cameraPosition.getZ(), audioSourcePosition.getX(), audioSourcePosition.getZ());

        if (Float.isNaN(rotationRadians)) {
          rotationRadians = (float) (Math.PI / 2);
        }
        double cos = Math.cos(rotationRadians);

        // The cosine pans the sound: cos 1 gives left 0 and right 1, cos −1 gives the reverse, and
        // cos 0 keeps both at 1.
        double strengthLeft = MathHelper.clamp(1.0 - cos, 0.0, 1.0);
        double strengthRight = MathHelper.clamp(1.0 + cos, 0.0, 1.0);

        for (int i = 0; i < length; i += 4) {
          // Bytes i and i+1 form the left sample with the low byte first; bytes i+2 and i+3 form
          // the right sample.
          short left = (short) (((inputData[i + 1] & 0xFF) << 8) | (inputData[i] & 0xFF));
          // The mixed sums are clamped to the short range.
          chunkLeft[i / 4] = (short) MathHelper.clamp(chunkLeft[i / 4] + left * strengthLeft * distanceVolume, Short.MIN_VALUE, Short.MAX_VALUE);

          short right = (short) (((inputData[i + 3] & 0xFF) << 8) | (inputData[i + 2] & 0xFF));
          chunkRight[i / 4] = (short) MathHelper.clamp(chunkRight[i / 4] + right * strengthRight * distanceVolume, Short.MIN_VALUE, Short.MAX_VALUE);
        }
      } else {
        // Streams that are not player streams are added without panning or distance attenuation.
        for (int i = 0; i < length; i += 4) {
          chunkLeft[i / 4] = (short) MathHelper.clamp(chunkLeft[i / 4] + (short) ((inputData[i + 1] & 0xFF) << 8 | (inputData[i] & 0xFF)), Short.MIN_VALUE, Short.MAX_VALUE);
          chunkRight[i / 4] = (short) MathHelper.clamp(chunkRight[i / 4] + (short) ((inputData[i + 3] & 0xFF) << 8 | (inputData[i + 2] & 0xFF)), Short.MIN_VALUE, Short.MAX_VALUE);
        }
      }

      streamAmount++;
    }

    // If every stream was finished or silent, this behaves like the no-stream case.
    if (streamAmount == 0) {
      if (this.dirty) {
        this.flush();
      }

      return;
    }

    // Output volume scales the mixed sums, and each sample is written back low byte first in the
    // same left-then-right frame layout.
    byte[] chunk = new byte[chunkSize * 4];

    for (int i = 0; i < chunk.length; i += 4) {
      short left = (short) (chunkLeft[i / 4] * outputVolume);
      chunk[i] = (byte) left;
      chunk[i + 1] = (byte) (left >> 8);

      short right = (short) (chunkRight[i / 4] * outputVolume);
      chunk[i + 2] = (byte) right;
      chunk[i + 3] = (byte) (right >> 8);
    }

    this.write(chunk);
  }

  @Override
  public boolean isMono() {
    // Before any start there is no format, so the device reports stereo.
    if (this.audioFormat == null) {
      return false;
    }

    return this.audioFormat.getChannels() == 1;
  }

  @Override
  public boolean isRunning() {
    // Requires an opened line as well as the base running state; flush relies on this check before
    // touching output.
    return this.output != null && this.output.isOpen() && super.isRunning();
  }

  @Override
  public void stop() {
    // Unlike start, the base stop runs first and the line is closed afterward, both on the render
    // thread.
    ThreadSafe.executeOnRenderThread(() -> {
      super.stop();
      if (this.output != null) {
        this.output.close();
        this.output = null;
        this.logging.info("Closed running output device");
      }
    });
  }

  @Override
  public String getType() {
    return "Java";
  }
}

/*
 * Captures microphone audio through a javax.sound TargetDataLine. start first starts the base
 * class and then opens either the default line for the format or the microphone found by name, all
 * on the render thread. read, flush and available each handle a missing line by returning zeros or
 * doing nothing. stop closes the line before the base class stops. isRunning requires both the
 * base running state and an open line.
 */
package net.draravo.addons.voicechat.audio.javaxsound.audio;

import javax.inject.Inject;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.SoundLines;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.audio.transmitter.AbstractInputDeviceInterface;
import net.draravo.api.util.ThreadSafe;

public class JavaSoundInputDeviceInterface extends AbstractInputDeviceInterface {

  private TargetDataLine input;

  @Inject
  public JavaSoundInputDeviceInterface(OpusCodecService opusCodecService, VoiceChat voiceChat, AudioStreamRegistry registry, VoiceConnector connector, AudioReader audioReader) {
    super(opusCodecService, voiceChat, registry, connector, audioReader);
  }

  @Override
  public void start(String name, AudioFormat format) {
    // The whole opening sequence goes through ThreadSafe.executeOnRenderThread, so input may still
    // be null when start returns. Until then, read hands back zero-filled buffers.
    ThreadSafe.executeOnRenderThread(() -> {
      super.start(name, format);

      String inputNotFoundMessage = name == null ? String.format("Input not found! (%s)", format) : String.format("Input %s not found! (%s)",
          name, format);
      try {
        this.input = name == null ? AudioSystem.getTargetDataLine(format) : SoundLines.getMicrophoneByName(format, name);

        // A null line means no device matched the name or format; only a warning is logged and
        // input stays null.
        if (this.input != null) {
          this.input.open(format);
          this.input.start();
          this.logging.info(name == null ? "Started default input device" : String.format("Started input device %s", name));
        } else {
          this.logging.warn(inputNotFoundMessage);
        }
      } catch (LineUnavailableException e) {
        // A null input here means no line was obtained, so the not-found text is used. A non-null
        // input means a line existed but open failed.
        this.logging.warn(this.input == null ? inputNotFoundMessage
            : name == null ? String.format("Input unavailable! (%s)", format)
                : String.format("Input %s is unavailable! (%s)", name, format));
      }
    });
  }

  @Override
  public byte[] read(int offset, int length) {
    // When no line is open, the zero-filled buffer is returned as silence. Otherwise
    // TargetDataLine.read blocks until the requested bytes have arrived.
    byte[] buffer = new byte[length];
    if (this.input != null) {
      this.input.read(buffer, offset, length);
    }

    return buffer;
  }

  @Override
  public void flush() {
    if (this.input == null) return;

    // Reads and drops exactly the bytes already buffered, so stale audio is discarded without
    // waiting for new input.
    int bufferSize = this.input.available();
    if (bufferSize == -1) {
      return;
    }
    byte[] data = new byte[bufferSize];
    this.input.read(data, 0, data.length);
  }

  @Override
  public void stop() {
    // The line is closed and cleared before the base stop runs, so isRunning already reports false
    // while the base class shuts down.
    if (this.input != null) {
      this.input.close();
      this.input = null;
      this.logging.info("Closed running input device");
    }
    super.stop();
  }

  @Override
  public int available() {
    return this.input == null ? 0 : this.input.available();
  }

  @Override
  public boolean isRunning() {
    return super.isRunning() && this.input != null && this.input.isOpen();
  }

  @Override
  public String getType() {
    return "Java";
  }
}

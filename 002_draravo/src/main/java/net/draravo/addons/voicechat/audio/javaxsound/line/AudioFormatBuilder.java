/*
 * Builds javax.sound AudioFormat objects fluently, starting from 44.1 kHz, 16-bit, stereo, signed,
 * big-endian PCM. Each setter changes the same instance and returns it, so calls chain before a
 * final build. build fills in frame size and frame rate when they were left unspecified.
 * buildWithoutEncoding instead uses the shorter AudioFormat constructor, which ignores the
 * encoding, frame size and frame rate set here.
 */
package net.draravo.addons.voicechat.audio.javaxsound.line;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class AudioFormatBuilder {

  public static final int MONO_CHANNEL = 1;
  public static final int STEREO_CHANNEL = 2;

  private AudioFormat.Encoding encoding;
  private float sampleRate;
  private int sampleSizeInBits;
  private int channels;
  private int frameSize;
  private int frameRate;
  private boolean signed;
  private boolean bigEndian;

  private AudioFormatBuilder() {
    this.encoding = AudioFormat.Encoding.PCM_SIGNED;
    this.sampleRate = 44100;
    this.sampleSizeInBits = 16;
    this.channels = STEREO_CHANNEL;
    // Unless set, the frame size and rate follow the sample size, channels and sample rate.
    this.frameSize = AudioSystem.NOT_SPECIFIED;
    this.frameRate = AudioSystem.NOT_SPECIFIED;
    this.signed = true;
    this.bigEndian = true;
  }

  @Contract(value = " -> new", pure = true)
  public static @NotNull AudioFormatBuilder builder() {
    return new AudioFormatBuilder();
  }

  public AudioFormatBuilder sampleRate(float sampleRate) {
    this.sampleRate = sampleRate;
    return this;
  }

  public AudioFormatBuilder sampleSizeInBits(int sampleSizeInBits) {
    this.sampleSizeInBits = sampleSizeInBits;
    return this;
  }

  public AudioFormatBuilder channels(int channels) {
    this.channels = channels;
    return this;
  }

  public AudioFormatBuilder bigEndian(boolean bigEndian) {
    this.bigEndian = bigEndian;
    return this;
  }

  public AudioFormatBuilder frameSize(int frameSize) {
    this.frameSize = frameSize;
    return this;
  }

  public AudioFormatBuilder frameRate(int frameRate) {
    this.frameRate = frameRate;
    return this;
  }

  /**
   * Wraps the given name in a new Encoding object rather than picking one of the predefined
   * constants.
   */
  public AudioFormatBuilder encoding(String encoding) {
    this.encoding = new AudioFormat.Encoding(encoding);
    return this;
  }

  public AudioFormat build() {
    // Derived frame size is whole bytes per sample times channels: 16-bit stereo gives (16+7)/8*2
    // = 4, and 12-bit mono rounds up to (12+7)/8*1 = 2.
    int frameSize = this.frameSize == AudioSystem.NOT_SPECIFIED
        ? (sampleSizeInBits + 7) / 8 * channels : this.frameSize;
    // An unset frame rate equals the sample rate, which is one frame per sample for PCM.
    float frameRate = this.frameRate == AudioSystem.NOT_SPECIFIED ? sampleRate : this.frameRate;
    return new AudioFormat(encoding, sampleRate, sampleSizeInBits, channels, frameSize, frameRate,
        bigEndian);
  }

  /**
   * Always produces signed PCM, with the frame size and frame rate computed by AudioFormat itself.
   */
  public AudioFormat buildWithoutEncoding() {
    return new AudioFormat(sampleRate, sampleSizeInBits, channels, true, bigEndian);
  }

}

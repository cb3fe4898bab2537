package net.draravo.addons.voicechat.audio.javaxsound.line;

import javax.sound.sampled.AudioFormat;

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
    this.channels = 2;
    this.frameSize = 2;
    this.frameRate = 16000;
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

  public AudioFormatBuilder encoding(String encoding) {
    this.encoding = new AudioFormat.Encoding(encoding);
    return this;
  }

  public AudioFormat build() {
    return new AudioFormat(encoding, sampleRate, sampleSizeInBits, channels, frameSize, frameRate,
        bigEndian);
  }

  public AudioFormat buildWithoutEncoding() {
    return new AudioFormat(sampleRate, sampleSizeInBits, channels, true, bigEndian);
  }

}

package net.draravo.addons.voicechat.api.audio;

/**
 * Represents a part of audio data.
 */
public class AudioData {

  private final byte[] audioData;

  private final long time;

  /**
   * Read position into audioData. Only drain advances it and nothing resets it, so each instance
   * can be drained once.
   */
  private int index;

  public AudioData(byte[] samples, long time) {
    this.index = 0;

    // The array is stored as given, not copied, so later changes by the caller show through here.
    this.audioData = samples;
    this.time = time;
  }

  /**
   * Get all audio data.
   *
   * @return the audio data
   */
  public byte[] getAudioData() {
    return this.audioData;
  }

  /**
   * Gets the start time in nanos when the audio data was collected.
   *
   * @return start time
   */
  public long getTime() {
    return this.time;
  }

  /**
   * Drains data to the given byte array.
   *
   * @param data byte array to copy the data to
   * @return the amount of copied bytes
   */
  public int drain(byte[] data) {
    // Copies at most data.length bytes per call. For example, 1000 bytes drained into a 640-byte
    // buffer gives 640, then 360, then 0.
    int available = this.audioData.length - this.index;
    int length = Math.min(available, data.length);
    System.arraycopy(this.audioData, this.index, data, 0, length);

    this.index += length;

    return length;
  }

  /**
   * Checks if the complete audio data has been drained.
   *
   * @return whether all data has been drained
   */
  public boolean isFinished() {
    return this.index >= this.audioData.length;
  }
}

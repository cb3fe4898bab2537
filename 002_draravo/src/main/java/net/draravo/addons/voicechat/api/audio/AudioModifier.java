package net.draravo.addons.voicechat.api.audio;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Utility class that contains some tools to modify the raw voice chat audio bytes.
 */
public final class AudioModifier {

  /**
   * Little-endian, low byte first: 0x1234 becomes {0x34, 0x12}. The result is always twice the
   * input length.
   */
  public static byte[] shortToBytes(short[] array) {
    byte[] bytes = new byte[array.length * 2];
    for (int i = 0; i < array.length; i++) {
      bytes[i * 2] = (byte) (array[i] & 0xff);
      bytes[(i * 2) + 1] = (byte) ((array[i] >> 8) & 0xff);
    }

    return bytes;
  }

  public static short[] bytesToShort(byte[] array) {
    short[] shorts = new short[array.length / 2];
    for (int i = 0; i < shorts.length; i++) {
      // The high byte is left unmasked so its sign carries into the short. An odd trailing byte is
      // ignored because of length / 2.
      shorts[i] = (short) ((array[(i * 2) + 1] << 8) | ((array[(i * 2)] & 0xFF)));
    }

    return shorts;
  }

  /**
   * Converts two bytes to a short using a bitwise shift operation.
   *
   * @param lowByte  Lower byte part of the short
   * @param highByte Higher byte part of the short
   * @return A short representing the given bytes
   */
  public static short bytesToShort(final byte lowByte, final byte highByte) {
    return (short) ((highByte & 0xff) << 8 | (lowByte & 0xff));
  }

  /**
   * Converts a short to two bytes using a bitwise shift operation.
   *
   * @param sample short to be splatted into two bytes
   * @return Array representing the short
   */
  @Contract(value = "_ -> new", pure = true)
  @NotNull
  public static byte[] shortToBytes(final short sample) {
    return new byte[]{(byte) (sample & 0xff), (byte) ((sample >> 8) & 0xff)};
  }

  /**
   * Adjusts the raw audio data volume.
   *
   * @param buffer       raw audio data
   * @param volumeFactor float value between 0-1
   */
  public static void adjustVolume(byte[] buffer, float volumeFactor) {
    // Expects 16-bit little-endian samples and an even length. With an odd length, buffer[i + 1]
    // goes out of bounds.
    for (int i = 0; i < buffer.length; i += 2) {
      short leftSample = (short) buffer[i];
      short rightSample = (short) buffer[i + 1];
      rightSample = (short) ((rightSample & 0xFF) << 8);
      leftSample = (short) (leftSample & 0xFF);
      short res = (short) (rightSample | leftSample);
      // Scaling is done in float and then narrowed. Factors from 0 to 1 keep the result within
      // short range.
      res = (short) (res * volumeFactor);
      buffer[i] = (byte) res;
      buffer[i + 1] = (byte) (res >> 8);
    }
  }

  /**
   * Adjusts the raw audio data volume.
   *
   * @param audioData         raw audio data
   * @param volumeFactorLeft  float value between 0-1
   * @param volumeFactorRight float value between 0-1
   */
  public static void adjustVolumeStereo(@NotNull final byte[] audioData, final float volumeFactorLeft,
      final float volumeFactorRight) {
    for (int i = 0; i < audioData.length; i += 2) {
      short audioSample = bytesToShort(audioData[i], audioData[i + 1]);
      // The data is interleaved stereo in 4-byte frames: bytes 0-1 are left and 2-3 are right, so
      // i % 4 == 0 picks the left factor.
      audioSample = (short) (audioSample * ((i % 4 == 0) ? volumeFactorLeft : volumeFactorRight));
      audioData[i] = (byte) audioSample;
      audioData[i + 1] = (byte) (audioSample >> 8);
    }
  }

  /**
   * Converts the given mono audio data to stereo.
   *
   * @param audioData raw audio data
   */
  @Contract(pure = true)
  @NotNull
  public static byte[] makeStereo(@NotNull final byte[] audioData) {
    // The output is twice as long, and each 2-byte mono sample is copied into both the left and
    // right slot.
    final byte[] stereo = new byte[audioData.length * 2];
    for (int i = 0; i < audioData.length; i += 2) {
      stereo[i * 2] = audioData[i];
      stereo[(i * 2) + 1] = audioData[i + 1];
      stereo[(i * 2) + 2] = audioData[i];
      stereo[(i * 2) + 3] = audioData[i + 1];
    }
    return stereo;
  }

  /**
   * Converts the given mono audio data to stereo.
   *
   * @param audioData         raw audio data
   * @param volumeFactorLeft  float value between 0-1
   * @param volumeFactorRight float value between 0-1
   */
  @Contract(pure = true)
  @NotNull
  public static byte[] makeStereo(@NotNull final byte[] audioData, final float volumeFactorLeft,
      final float volumeFactorRight) {
    // Like makeStereo(byte[]), but each channel gets its own scaled copy of the sample.
    final byte[] stereo = new byte[audioData.length * 2];
    for (int i = 0; i < audioData.length; i += 2) {
      short audioSample = bytesToShort(audioData[i], audioData[i + 1]);
      final short left = (short) (audioSample * volumeFactorLeft);
      final short right = (short) (audioSample * volumeFactorRight);
      stereo[i * 2] = (byte) left;
      stereo[(i * 2) + 1] = (byte) (left >> 8);
      stereo[(i * 2) + 2] = (byte) right;
      stereo[(i * 2) + 3] = (byte) (right >> 8);
    }
    return stereo;
  }

  /**
   * Scales the chunk down only when both peaks exceed volume. For max 20000, min -10000 and volume
   * 16000: 0.8 vs 1.6 gives factor 1.6, so the chunk is unchanged.
   */
  public static byte[] compress(byte[] chunk, int volume) {
    int max = 0;
    int min = 0;
    boolean wasPositive = true;

    for (int i = 0; i < chunk.length; i += 2) {
      int data = (chunk[i] & 0xff) | ((chunk[i + 1]) << 8);

      max = Math.max(data, max);
      min = Math.min(data, min);

      if (data > 0) {
        if (!wasPositive) {
          wasPositive = true;
        }
      } else if (wasPositive) {
        wasPositive = false;
      }
    }

    // If max or min is 0, the float division gives Infinity, so factor is at least that large and
    // no scaling happens.
    float fPositive = (float) volume / max;
    float fNegative = (float) volume / -min;
    float factor = Math.max(fPositive, fNegative);
    boolean adjustVolume = factor < 1;
    // Returns a new array when scaling and the same input array otherwise.
    if (adjustVolume) {
      byte[] modifiedChunk = new byte[chunk.length];

      for (int i = 0; i < chunk.length; i += 2) {
        // Dividing by 0x8000 and multiplying back cancels out, so the net effect is round(sample *
        // factor).
        float data = ((chunk[i] & 0xff) | ((chunk[i + 1]) << 8)) / 0x8000f;
        data *= factor;
        int modifiedData = Math.round(data * 0x8000f);
        modifiedChunk[i] = (byte) (modifiedData & 0xff);
        modifiedChunk[i + 1] = (byte) ((modifiedData >> 8) & 0xff);
      }
      return modifiedChunk;
    }
    return chunk;
  }

  /**
   * The result is always length * 2 bytes. If offset + length passes data.length, the tail stays
   * zero: data length 5, offset 3, length 4 gives 8 bytes with the last 4 zero.
   */
  public static byte[] toByteBuffer(
      short[] data,
      int offset,
      int length
  ) {
    byte[] byteBuffer = new byte[0];
    if (byteBuffer.length < length * 2) {
      byteBuffer = new byte[length * 2];
    }

    int index = 0;
    int upperLimit = Math.min(offset + length, data.length);

    for (int i = offset; i < upperLimit; i++) {
      byteBuffer[index++] = (byte) (data[i] & 0xFF);
      byteBuffer[index++] = (byte) ((data[i] >> 8) & 0xff);
    }

    return byteBuffer;
  }
}

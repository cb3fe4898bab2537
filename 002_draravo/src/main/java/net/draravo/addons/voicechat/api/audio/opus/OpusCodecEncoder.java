package net.draravo.addons.voicechat.api.audio.opus;

import net.draravo.opus.OpusCodec;

import org.jetbrains.annotations.NotNull;

/**
 * Util class to encode audio data in the Opus audio format.
 */
public final class OpusCodecEncoder {

  /**
   * Encodes audio data using the given Opus codec.
   * 
   * @param codec the codec to encode
   * @param data the audio data
   * @return encoded data
   */
  public byte[] encode(@NotNull final OpusCodec codec, final byte[] data) {
    // Holds no state; all encoding state lives in the codec passed in.
    return codec.encodeFrame(data);
  }
}

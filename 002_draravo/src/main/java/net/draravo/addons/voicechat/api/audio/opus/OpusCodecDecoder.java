package net.draravo.addons.voicechat.api.audio.opus;

import net.draravo.opus.OpusCodec;

import org.jetbrains.annotations.NotNull;

/**
 * Util class to decode audio data in the Opus audio format.
 */
public final class OpusCodecDecoder {

  /**
   * Decodes audio data using the given Opus codec.
   * 
   * @param codec the codec to decode
   * @param data the audio data
   * @return decoded data
   */
  public byte[] decode(@NotNull final OpusCodec codec, final byte[] data) {
    // Holds no state; all decoding state lives in the codec passed in.
    return codec.decodeFrame(data);
  }
}

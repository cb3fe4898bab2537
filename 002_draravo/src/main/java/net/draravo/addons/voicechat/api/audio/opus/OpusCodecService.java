package net.draravo.addons.voicechat.api.audio.opus;

import java.util.UUID;

import net.draravo.opus.OpusCodec;

import org.jetbrains.annotations.NotNull;

/**
 * Contains util functions for encoding and decoding audio data using the Opus codec.
 */
public interface OpusCodecService {

  /**
   * Initializes the codecs with the given {@link OpusCodecOptions}.
   *
   * @param opusCodecOptions the options
   */
  void initialize(OpusCodecOptions opusCodecOptions);

  /**
   * Reinitializes all codecs with the current options.
   */
  void reinitialize();

  /**
   * Applies the encode or decode codec to given audio data.
   *
   * @param streamId the stream id of the stream
   * @param direction effect side
   * @param audioData the audio data which should be decoded or encoded
   * @return the encoded or decoded audio data
   */
  byte[] applyOpusCodec(
      UUID streamId,
      Direction direction,
      byte[] audioData
  );

  /**
   * Gets a codec for the given {@link UUID} which is associated with a stream.
   *
   * @param streamId the stream id of the stream
   * @return the codec instance
   */
  @NotNull
  OpusCodec codec(UUID streamId);

  /**
   * Gets the audio data encoder.
   *
   * @return the encoder instance
   */
  OpusCodecEncoder opusCodecEncoder();

  /**
   * Gets the audio data decoder.
   *
   * @return the decoder instance
   */
  OpusCodecDecoder opusCodecDecoder();

  /**
   * Checks if the codec service is initialized.
   *
   * @return if the codec service is initialized
   */
  boolean isInitialized();

  /**
   * Gets the current options of the codec.
   *
   * @return the current options
   */
  OpusCodecOptions getOptions();

  /**
   * Passed to applyOpusCodec to choose whether audioData is encoded or decoded with the codec for
   * the given stream id.
   */
  enum Direction { ENCODE, DECODE }
}

/*
 * Keeps one Opus codec per UUID and passes byte arrays through a shared encoder or decoder,
 * depending on the requested direction. initialize stores the options and loads the native library
 * into a "voicechat" natives directory. A repeat call goes through reinitialize, which destroys
 * and drops every cached codec and then runs initialize again. Codecs are created lazily from the
 * current options the first time a UUID is looked up.
 */
package net.draravo.addons.voicechat.core.client.opus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.opus.OpusCodecDecoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecEncoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecOptions;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.api.Constants;
import net.draravo.api.models.Implements;
import net.draravo.api.util.io.IOUtil;
import net.draravo.opus.OpusCodec;

import org.jetbrains.annotations.NotNull;

@Singleton
@Implements(OpusCodecService.class)
public class DefaultOpusCodecService implements OpusCodecService {

  /**
   * Per-UUID codec cache, filled by codec and emptied only by reinitialize.
   */
  private final Map<UUID, OpusCodec> codecs = new HashMap<>();
  private final OpusCodecEncoder opusCodecEncoder = new OpusCodecEncoder();
  private final OpusCodecDecoder opusCodecDecoder = new OpusCodecDecoder();

  private OpusCodecOptions options;
  private boolean initialized;
  private boolean nativesLoaded;

  @Inject
  public DefaultOpusCodecService() {

  }

  @Override
  public void initialize(OpusCodecOptions options) {
    this.options = options;

    if (this.initialized) {
      // reinitialize clears the initialized flag before calling back into this method, so the
      // recursion ends in the load branch below rather than looping.
      this.reinitialize();
      return;
    }

    try {
      this.loadOpusNatives();
      this.initialized = true;
    } catch (IOException exception) {
      // The exception is printed and not rethrown, so callers see the failure only through
      // isInitialized.
      exception.printStackTrace();

      this.initialized = false;
    }
  }

  @Override
  public void reinitialize() {
    // Each cached codec is destroyed before the map is cleared, and later lookups build fresh
    // codecs from the current options.
    this.codecs.forEach((key, value) -> value.destroy());
    this.codecs.clear();
    this.initialized = false;

    this.initialize(this.options);
  }

  @Override
  public byte[] applyOpusCodec(UUID uniqueId, @NotNull Direction direction, byte[] data) {
    OpusCodec codec = this.codec(uniqueId);
    switch (direction) {
      case ENCODE:
        return this.opusCodecEncoder.encode(codec, data);
      case DECODE:
        return this.opusCodecDecoder.decode(codec, data);
      default:
        throw new IllegalStateException("Unexpected value: " + direction);
    }
  }

  private void loadOpusNatives() throws IOException {
    // nativesLoaded is not reset by reinitialize, so after one successful load the library is not
    // loaded again by this instance.
    if (this.nativesLoaded) {
      return;
    }

    File nativesDirectory = IOUtil.toFile(Constants.Files.NATIVES.resolve("voicechat"));
    // If the directory neither exists nor can be created, nothing is loaded and no exception is
    // thrown, so initialize still marks the service initialized.
    if (nativesDirectory.exists() || nativesDirectory.mkdirs()) {
      OpusCodec.loadNative(nativesDirectory);
      this.nativesLoaded = true;
    }
  }

  @Override
  @NotNull
  public OpusCodec codec(UUID uniqueId) {
    OpusCodec opusCodec = this.codecs.get(uniqueId);
    if (opusCodec == null) {
      // Requires initialize to have set options before a new UUID is looked up.
      opusCodec = this.options.createCodec();
      this.codecs.put(uniqueId, opusCodec);
    }

    return opusCodec;
  }

  @Override
  public OpusCodecEncoder opusCodecEncoder() {
    return this.opusCodecEncoder;
  }

  @Override
  public OpusCodecDecoder opusCodecDecoder() {
    return this.opusCodecDecoder;
  }

  @Override
  public boolean isInitialized() {
    return this.initialized;
  }

  @Override
  public OpusCodecOptions getOptions() {
    return this.options;
  }

}

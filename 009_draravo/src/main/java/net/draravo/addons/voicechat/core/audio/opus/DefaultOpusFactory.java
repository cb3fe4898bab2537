/*
 * Loads the Opus native library into a voicechat folder under the natives directory and then hands
 * out encoders and decoders that all share one fixed setting. initialize must succeed before
 * createEncoder or createDecoder; until then both throw IllegalStateException. The initialized
 * flag is the only state and is set once the native library has loaded.
 */
package net.draravo.addons.voicechat.core.audio.opus;

import java.io.File;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.opus.OpusDecoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusEncoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.api.Constants;
import net.draravo.api.models.Implements;
import net.draravo.api.util.io.IOUtil;
import net.draravo.opus.OpusCodec;

@Deprecated
@Singleton
@Implements(OpusFactory.class)
public class DefaultOpusFactory implements OpusFactory {

  private boolean initialized;

  @Override
  public void initialize() throws Exception {
    File nativesDirectory = IOUtil.toFile(Constants.Files.NATIVES.resolve("voicechat"));
    // If the folder neither exists nor can be created, nothing is loaded and no exception is
    // thrown, so the factory stays uninitialized and later create calls fail.
    if (nativesDirectory.exists() || nativesDirectory.mkdirs()) {
      OpusCodec.loadNative(nativesDirectory);
      this.initialized = true;
    }
  }

  @Override
  public OpusEncoder createEncoder() {
    if (!this.isInitialized()) {
      throw new IllegalStateException("Opus is not initialized");
    }

    // 960 samples at 48000 Hz in one channel make a 20 ms mono frame; the max frame size works out
    // to 960 * 2 * 30 = 57600.
    return new DefaultOpusEncoder(960, 48000, 1, 48000, 960 * 2 * 30, 38280);
  }

  @Override
  public OpusDecoder createDecoder() {
    if (!this.isInitialized()) {
      throw new IllegalStateException("Opus is not initialized");
    }

    // Uses the same values as the encoder, so packets from createEncoder decode with these
    // settings.
    return new DefaultOpusDecoder(
        960,
        48000,
        1,
        48000,
        960 * 2 * 30,
        38280
    );
  }

  @Override
  public boolean isInitialized() {
    return this.initialized;
  }
}

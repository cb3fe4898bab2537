/*
 * Initializes Opus support, which may throw, reports whether that happened, and creates encoders
 * and decoders.
 */
package net.draravo.addons.voicechat.api.audio.opus;

import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface OpusFactory {

  void initialize() throws Exception;

  boolean isInitialized();

  OpusEncoder createEncoder();

  OpusDecoder createDecoder();
}

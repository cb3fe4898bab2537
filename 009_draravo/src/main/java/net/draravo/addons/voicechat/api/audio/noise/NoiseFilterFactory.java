/*
 * Factory with an initialize step that may throw; it reports whether initialization ran and
 * creates NoiseFilter instances.
 */
package net.draravo.addons.voicechat.api.audio.noise;

import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface NoiseFilterFactory {

  void initialize() throws Exception;

  NoiseFilter create();

  boolean isInitialized();
}

/*
 * Filters noise in a sample buffer; apply returns nothing, so any result lands in the given
 * buffer.
 */
package net.draravo.addons.voicechat.api.audio.noise;

public interface NoiseFilter extends AutoCloseable {

  void apply(short[] buffer);

  @Override
  void close();

  boolean isClosed();
}

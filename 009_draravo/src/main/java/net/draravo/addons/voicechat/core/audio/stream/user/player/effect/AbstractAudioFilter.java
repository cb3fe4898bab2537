/*
 * No-op base for AudioFilter, so subclasses override only the passes they need. The constructor
 * calls reset(), and close() resets state as well; canClose and isActive stay abstract.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

public abstract class AbstractAudioFilter implements AudioFilter {

  public AbstractAudioFilter() {
    this.reset();
  }

  @Override
  public void preProcess(short[] samples, int offset, int length) {
  }

  @Override
  public void postProcess(short[] samples, int offset, int length) {

  }

  @Override
  public void readStereoOverlay(short[] out, int offset, int length) {

  }

  @Override
  public boolean hasStereo() {
    return false;
  }

  @Override
  public void reset() {
  }

  @Override
  public void close() {
    this.reset();
  }
}

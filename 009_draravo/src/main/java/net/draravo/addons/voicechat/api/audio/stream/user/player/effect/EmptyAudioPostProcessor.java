/*
 * Post processor that does nothing: buffers stay unchanged, it reports no stereo, and canClose
 * always returns true, while close itself does nothing.
 */
package net.draravo.addons.voicechat.api.audio.stream.user.player.effect;

public class EmptyAudioPostProcessor implements AudioPostProcessor {

  @Override
  public void process(short[] samples, int offset, int length) {

  }

  @Override
  public void readStereoOverlay(short[] stereoSourceFillBuffer, int offset, int samplesToCopy) {

  }

  @Override
  public boolean canClose() {
    return true;
  }

  @Override
  public boolean hasStereo() {
    return false;
  }

  @Override
  public void close() {

  }
}

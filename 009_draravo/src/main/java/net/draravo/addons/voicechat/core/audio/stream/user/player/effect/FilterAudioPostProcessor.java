/*
 * Runs the registered filters in registration order, skipping inactive ones. Every active filter's
 * preProcess runs over the range before any postProcess does. Stereo overlays, close checks and
 * closing are delegated to the same list.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;

public class FilterAudioPostProcessor implements AudioPostProcessor {

  private final List<AudioFilter> filters = new ArrayList<>();

  public void register(AudioFilter filter) {
    this.filters.add(filter);
  }

  @Override
  public void process(short[] samples, int offset, int length) {
    for (AudioFilter filter : this.filters) {
      if (!filter.isActive()) {
        continue;
      }

      filter.preProcess(samples, offset, length);
    }

    for (AudioFilter filter : this.filters) {
      if (!filter.isActive()) {
        continue;
      }

      filter.postProcess(samples, offset, length);
    }
  }

  @Override
  public void readStereoOverlay(short[] out, int offset, int length) {
    for (AudioFilter filter : this.filters) {
      if (!filter.hasStereo() || !filter.isActive()) {
        continue;
      }

      filter.readStereoOverlay(out, offset, length);
    }
  }

  /**
   * Only an active filter that refuses can block closing; inactive filters are ignored.
   */
  @Override
  public boolean canClose() {
    for (AudioFilter filter : this.filters) {
      if (filter.canClose() || !filter.isActive()) {
        continue;
      }

      return false;
    }

    return true;
  }

  @Override
  public boolean hasStereo() {
    // Unlike readStereoOverlay, this ignores isActive, so an inactive stereo filter still makes
    // the result true.
    for (AudioFilter filter : this.filters) {
      if (!filter.hasStereo()) {
        continue;
      }

      return true;
    }

    return false;
  }

  @Override
  public void close() {
    // Closes every filter, active or not.
    for (AudioFilter filter : this.filters) {
      filter.close();
    }
  }
}

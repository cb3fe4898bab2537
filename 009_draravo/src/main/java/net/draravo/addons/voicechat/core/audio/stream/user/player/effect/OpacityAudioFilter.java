/*
 * Adds a 0 to 1 opacity that can fade linearly to a new target over a duration in milliseconds.
 * The filter counts as active while the current opacity is above zero, so a fade-out keeps it
 * running until it reaches 0.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

import net.draravo.api.util.time.TimeUtil;

public abstract class OpacityAudioFilter extends AbstractAudioFilter {

  private float opacity;
  private float previousOpacity;
  private long lastTimeSet;
  private long duration;

  public void setOpacity(float opacity) {
    this.setOpacity(opacity, 0);
  }

  public void setOpacity(float opacity, long duration) {
    // A repeated call with the same target is ignored, so calling this every tick does not restart
    // a running fade.
    if (this.opacity == opacity) {
      return;
    }

    // A new fade starts from the value currently shown, even mid-fade.
    this.previousOpacity = this.getOpacity();
    this.opacity = opacity;
    this.lastTimeSet = TimeUtil.getCurrentTimeMillis();
    this.duration = duration;
  }

  public float getOpacity() {
    // A duration of 0 switches to the target at once.
    if (this.duration <= 0) {
      return this.opacity;
    }

    long currentTime = TimeUtil.getCurrentTimeMillis();
    long timePassed = currentTime - this.lastTimeSet;
    if (timePassed >= this.duration) {
      return this.opacity;
    }

    // Example: fading from 0 to 1 over 1000 ms with 250 ms passed gives 0.25.
    float progress = (float) timePassed / (float) this.duration;
    return this.previousOpacity + ((this.opacity - this.previousOpacity) * progress);
  }

  @Override
  public boolean isActive() {
    return this.getOpacity() > 0;
  }
}

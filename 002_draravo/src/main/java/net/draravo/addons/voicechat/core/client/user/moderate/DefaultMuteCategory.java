/*
 * Immutable value holding a mute category's identifier, factor and duration exactly as passed in.
 * The getters return them unchanged, and toString() yields the identifier alone, so a list of
 * categories prints by identifier.
 */
package net.draravo.addons.voicechat.core.client.user.moderate;

import net.draravo.addons.voicechat.api.client.user.moderate.MuteCategory;

public class DefaultMuteCategory implements MuteCategory {

  private final String identifier;
  private final float factor;
  private final long duration;

  public DefaultMuteCategory(String identifier, float factor, long duration) {
    this.identifier = identifier;
    this.factor = factor;
    this.duration = duration;
  }

  @Override
  public String getIdentifier() {
    return this.identifier;
  }

  @Override
  public float getFactor() {
    return this.factor;
  }

  @Override
  public long getDuration() {
    return this.duration;
  }

  @Override
  public String toString() {
    return this.identifier;
  }

}

/*
 * Describes a mute category by an identifier, a float factor and a long duration.
 */
package net.draravo.addons.voicechat.api.client.user.moderate;

public interface MuteCategory {

  String getIdentifier();

  float getFactor();

  long getDuration();

}

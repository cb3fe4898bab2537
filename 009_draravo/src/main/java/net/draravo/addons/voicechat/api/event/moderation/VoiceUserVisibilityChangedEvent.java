package net.draravo.addons.voicechat.api.event.moderation;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.event.VoiceUserEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Fired, when a {@link VoiceUser}'s visibility has changed.
 */
public class VoiceUserVisibilityChangedEvent extends VoiceUserEvent {

  /**
   * This is the state after the change. The previous state is not carried, so a listener that
   * needs it must keep track of it.
   */
  private final boolean visible;

  public VoiceUserVisibilityChangedEvent(@NotNull VoiceUser voiceUser, boolean visible) {
    super(voiceUser);
    this.visible = visible;
  }

  /**
   * {@code true} if the user is now visible, {@code false} otherwise
   *
   * @return the visibility state
   */
  public boolean isVisible() {
    return this.visible;
  }

}

package net.draravo.addons.voicechat.api;

import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.api.LabyAPI;

/**
 * The API for the voice chat.
 */
public interface VoiceChat {

  /**
   * Returns if the push-to-talk key is currently pressed.
   *
   * @return If the push-to-talk key is currently pressed
   */
  boolean isPushToTalkPressed();

  /**
   * Returns if the microphone is currently being tested.
   *
   * @return If the microphone is currently being tested.
   */
  boolean isTestingMicrophone();

  /**
   * Checks if audio can be send.
   *
   * @return If audio can be send
   */
  @Deprecated
  default boolean canSendAudio() {
    // Only READY counts as able to send; every other state, including MUTED, NOT_INGAME and
    // INPUT_DISABLED, makes this return false.
    return this.state() == VoiceChatState.READY;
  }

  /**
   * Get the current voice chat state.
   *
   * @return The current voice chat state
   */
  VoiceChatState state();

  /**
   * The connector client for connecting to the audio server as a player.
   *
   * @return the connector client
   */
  VoiceConnector client();

  /**
   * Returns the currently focused users.
   */
  Map<UUID, String> getFocusedUsers();

  /**
   * Returns the configuration for the voice chat.
   *
   * @return the configuration
   */
  VoiceChatConfiguration configuration();

  /**
   * Exposes the LabyAPI instance the voice chat is bound to.
   */
  LabyAPI labyAPI();

  /**
   * Exposes the ReferenceStorage held by this voice chat.
   */
  ReferenceStorage referenceStorage();
}

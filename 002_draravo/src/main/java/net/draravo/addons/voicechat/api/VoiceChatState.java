package net.draravo.addons.voicechat.api;

/**
 * An enum that represents all possible voice chat states.
 */
public enum VoiceChatState {
  /**
   * The voice chat is disabled and cannot be used.
   */
  DISABLED,
  /**
   * The voice chat is not connected to the server. Connection may have not been established yet.
   */
  NOT_CONNECTED,

  /**
   * The voice chat is connecting to the server.
   */
  CONNECTING,
  /**
   * The voice chat is authenticating with the server.
   */
  AUTHENTICATING,
  /**
   * The voice chat is muted by the system.
   */
  MUTED,
  /**
   * The connected player's game profile is not the same as the one used to connect to the server.
   */
  WRONG_SESSION,
  /**
   * Players can only talk with voice chat when they are ingame.
   */
  NOT_INGAME,
  /**
   * The input is disabled. Therefore, the player cannot talk.
   */
  INPUT_DISABLED,
  /**
   * The output is disabled. Therefore, the player cannot hear other players.
   */
  OUTPUT_DISABLED,
  /**
   * The voice chat is ready to be used.
   */
  READY,
  /**
   * The rules of the server have not been accepted.
   */
  RULES_NOT_ACCEPTED
}

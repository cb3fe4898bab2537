package net.draravo.addons.voicechat.api;

/**
 * Each constant fixes two flags: whether audio may be sent, and whether devices may be changed.
 * canTransmitAudio is true only for INPUT_MUTED_GLOBAL and READY.
 */
public enum ClientVoiceState {
  /**
   * Currently, transmitting voice is generally disabled by the client.
   */
  DISABLED(false, false),
  /**
   * The client can not make transmit audio because there is no connection established.
   */
  NOT_CONNECTED(false, true),
  /**
   * The client is currently connecting to the voice chat. This will be changed to
   * {@link #AUTHENTICATING} after connecting automatically. See {@link VoiceConnector}.
   */
  CONNECTING(false, true),
  /**
   * The client currently authenticates the session it inputs. This will probably change soon or the
   * client will be disconnected. See {@link VoiceConnector}.
   */
  AUTHENTICATING(false, true),
  /**
   * The client is connected to the voice server but is now session isn't set right or is wrong and
   * the audio it inputs can not be encrypted and transmitted. See {@link VoiceConnector}.
   */
  INVALID_SESSION(false, true),
  /**
   * The current voice session is not valid and the audio can not be transmitted.
   */
  WRONG_SESSION(false, true),
  /**
   * The current Opus instance is not properly initialized. Therefore, the Opus codec cannot be used
   * and the voice cannot be transmitted. See {@link Opus}.
   */
  OPUS_NOT_INITIALIZED(false, false),
  /**
   * The client has (unintentionally) disabled its input for some reason, be it an easy-to-solve
   * problem like disabled microphone permissions or a more specific client-based issue. The client
   * can recover the {@link ClientVoiceState} from itself.
   */
  INPUT_MUTED(false, true),
  /**
   * The input device of the client is disabled for some reason, so no microphone audio can be
   * recorded. This doesn't mean the client can't hear anything. This will set if there is a
   * microphone recording failure.
   */
  INPUT_DISABLED(false, false),
  /**
   * The client has been globally muted on the server by an administrator.
   */
  INPUT_MUTED_GLOBAL(true, true),
  /**
   * The client has (unintentionally) disabled its output for some reason. The client can recover
   * the {@link ClientVoiceState} from itself.
   */
  OUTPUT_MUTED(false, true),
  /**
   * This stat indicates that the method of enabling/disabling output is handled by the server and
   * not the client itself. The client cannot recover the {@link ClientVoiceState} themselves in
   * this case.
   */
  OUTPUT_DISABLED(false, false),
  /**
   * The client as joined the voice session successfully. The client can now transmit audio.
   */
  READY(true, true),
  /**
   * The server has a rules version set and the client has not accepted them yet. The client cannot
   * transmit audio until the rules are accepted.
   */
  RULES_NOT_ACCEPTED(false, false);

  /**
   * Both flags are set once per constant, so a new constant must choose both values in its
   * declaration.
   */
  private final boolean canTransmitAudio;
  private final boolean deviceFunctional;

  /**
   * Arguments are (canTransmitAudio, deviceFunctional). Both are booleans, so swapping them still
   * compiles but changes behaviour.
   */
  ClientVoiceState(boolean canTransmitAudio, boolean deviceFunctional) {
    this.canTransmitAudio = canTransmitAudio;
    this.deviceFunctional = deviceFunctional;
  }

  /**
   * Returns whether the {@link ClientVoiceState} can make transmit audio.
   *
   * @return whether the {@link ClientVoiceState} can make transmit audio
   */
  public boolean canTransmitAudio() {
    return this.canTransmitAudio;
  }

  /**
   * <p> Returns whether a voice session can be active to change  the devices. This normally
   * indicates that the {@link ClientVoiceState} can be linked to a valid connection. </p>
   * <p> The exceptions for that are {@link #DISABLED}, {@link #OPUS_NOT_INITIALIZED},
   * {@link #INPUT_DISABLED}, {@link #OUTPUT_DISABLED} and {@link #RULES_NOT_ACCEPTED}.</p>
   *
   * @return whether a voice session can be active
   */
  public boolean isDeviceFunctional() {
    return this.deviceFunctional;
  }
}

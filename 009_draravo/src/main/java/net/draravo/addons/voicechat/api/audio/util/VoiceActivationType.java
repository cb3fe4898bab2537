/*
 * Three activation modes; CONTINUOUS is documented as always talking.
 */
package net.draravo.addons.voicechat.api.audio.util;

public enum VoiceActivationType {

  PUSH_TO_TALK,
  VOICE_ACTIVATION,

  /**
   * Always talking
   */
  CONTINUOUS
}

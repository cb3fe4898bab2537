/*
 * Read-only view of the voice chat addon. It exposes the push-to-talk and microphone-test flags,
 * the current ClientVoiceState, the configuration, the connector and the shared handles.
 */
package net.draravo.addons.voicechat.api;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.api.LabyAPI;
import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface VoiceChat {

  boolean isPushToTalkPressed();

  boolean isTestingMicrophone();

  /**
   * Whether audio may be sent follows from the returned state's canTransmitAudio flag.
   */
  ClientVoiceState clientVoiceState();

  VoiceChatConfiguration configuration();

  VoiceConnector client();

  LabyAPI labyAPI();

  ReferenceStorage referenceStorage();
}

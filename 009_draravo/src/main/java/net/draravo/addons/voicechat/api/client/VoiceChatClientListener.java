/*
 * Extends the voice client listener with the last disconnect message and whether authentication
 * has succeeded.
 */
package net.draravo.addons.voicechat.api.client;

import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.voice.client.listener.VoiceClientListener;

@Referenceable
public interface VoiceChatClientListener extends VoiceClientListener {

  String getLastDisconnectMessage();

  boolean isAuthenticated();

}

/*
 * Voice client listener that also reports the last disconnect message and whether the user is
 * authenticated.
 */
package net.draravo.addons.voicechat.api.client;

import net.draravo.voice.client.listener.VoiceClientListener;

public interface VoiceChatClientListener extends VoiceClientListener {

  String getLastDisconnectMessage();

  boolean isAuthenticated();

}

/*
 * Passes the game's current session to the voice connector, from the session accessor at addon
 * startup and from the event on every later session change.
 */
package net.draravo.addons.voicechat.core.client.listener;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.api.client.session.SessionAccessor;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.addon.lifecycle.AddonPostEnableEvent;
import net.draravo.api.event.client.session.SessionUpdateEvent;

public class SessionListener {

  private final VoiceConnector client;
  private final SessionAccessor sessionAccessor;

  public SessionListener(
      VoiceConnector voiceConnector,
      SessionAccessor sessionAccessor
  ) {
    this.client = voiceConnector;
    this.sessionAccessor = sessionAccessor;
  }

  @Subscribe
  public void onSessionUpdate(SessionUpdateEvent event) {
    this.client.switchSession(event.newSession());
  }

  @Subscribe
  public void onPostStartup(AddonPostEnableEvent event) {
    // Covers the session that already existed before any update event fired.
    this.client.switchSession(this.sessionAccessor.session());
  }

}

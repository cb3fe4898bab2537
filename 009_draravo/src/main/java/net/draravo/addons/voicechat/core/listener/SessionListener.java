/*
 * Keeps the voice connector on the current game session. Each session update is passed to
 * switchSession, and after the addon is enabled the session present at that moment is passed once.
 */
package net.draravo.addons.voicechat.core.listener;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.client.session.Session;
import net.draravo.api.client.session.SessionAccessor;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.addon.lifecycle.AddonPostEnableEvent;
import net.draravo.api.event.client.session.SessionUpdateEvent;

public class SessionListener {

  private final VoiceConnector client;
  private final SessionAccessor sessionAccessor;

  public SessionListener(DefaultReferenceStorage references) {
    this.client = references.voiceConnector();
    this.sessionAccessor = Laby.labyAPI().minecraft()
        .sessionAccessor();
  }

  @Subscribe
  public void onSessionUpdate(SessionUpdateEvent event) {
    this.client.switchSession(event.newSession());
  }

  @Subscribe(126)
  public void onPostStartup(AddonPostEnableEvent event) {
    Session session = this.sessionAccessor.getSession();
    // With no session at startup nothing is switched; a null session is never passed to
    // switchSession here.
    if (session == null) {
      return;
    }
    this.client.switchSession(session);
  }

}

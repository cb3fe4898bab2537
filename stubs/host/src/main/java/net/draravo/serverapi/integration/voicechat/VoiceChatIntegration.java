// Stand-in for the server API's voice chat integration: its protocol.
package net.draravo.serverapi.integration.voicechat;

import net.draravo.serverapi.core.AddonProtocol;

public class VoiceChatIntegration {

  private final AddonProtocol voiceChatProtocol = new AddonProtocol();

  public AddonProtocol voiceChatProtocol() {
    return this.voiceChatProtocol;
  }
}

// Stand-in for the host's listener that turns legacy JSON messages under one key into packets.
package net.draravo.api.serverapi;

import com.google.gson.JsonElement;
import net.draravo.serverapi.api.packet.Packet;

public abstract class KeyedTranslationListener {

  private final String key;

  protected KeyedTranslationListener(String key) {
    this.key = key;
  }

  public String getKey() {
    return this.key;
  }

  protected abstract Packet translateIncomingMessage(JsonElement messageContent);

  protected abstract JsonElement translateOutgoingMessage(Packet packet);
}

// Stand-in for the host's legacy-message translation of one payload channel: a message
// {"key": ..., "value": ...} goes to the listener of its key, and the packet it gives to the protocol.
package net.draravo.api.serverapi;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.draravo.serverapi.api.packet.Packet;
import net.draravo.serverapi.api.payload.PayloadChannelIdentifier;
import net.draravo.serverapi.core.AddonProtocol;

public class TranslationProtocol {

  private final PayloadChannelIdentifier identifier;
  private final AddonProtocol protocol;
  private final List<KeyedTranslationListener> listeners = new ArrayList<>();

  public TranslationProtocol(PayloadChannelIdentifier identifier, AddonProtocol protocol) {
    this.identifier = identifier;
    this.protocol = protocol;
  }

  public PayloadChannelIdentifier identifier() {
    return this.identifier;
  }

  public void receive(UUID sender, JsonObject message) {
    String key = message.get("key").getAsString();
    for (KeyedTranslationListener listener : this.listeners) {
      if (listener.getKey().equals(key)) {
        Packet packet = listener.translateIncomingMessage(message.get("value"));
        if (packet != null) {
          this.protocol.handlePacket(sender, packet);
        }
      }
    }
  }

  public void registerListener(KeyedTranslationListener listener) {
    this.listeners.add(listener);
  }
}

// Stand-in for the host's registry of legacy-message translations by payload channel.
package net.draravo.api.serverapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.draravo.serverapi.api.payload.PayloadChannelIdentifier;

public class TranslationRegistry {

  private final Map<PayloadChannelIdentifier, TranslationProtocol> protocols = new ConcurrentHashMap<>();

  public TranslationProtocol get(PayloadChannelIdentifier identifier) {
    return this.protocols.get(identifier);
  }

  public void register(TranslationProtocol protocol) {
    this.protocols.put(protocol.identifier(), protocol);
  }
}

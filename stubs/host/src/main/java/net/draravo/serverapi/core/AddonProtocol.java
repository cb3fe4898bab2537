// Stand-in for the server API's add-on protocol: packet handlers by packet type.
package net.draravo.serverapi.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.draravo.serverapi.api.packet.Packet;

public class AddonProtocol {

  private final Map<Class<?>, PacketHandler<?>> handlers = new ConcurrentHashMap<>();

  /** Hands the packet from the sender to the handler registered for its type. */
  @SuppressWarnings("unchecked")
  public <T extends Packet> void handlePacket(UUID sender, T packet) {
    PacketHandler<T> handler = (PacketHandler<T>) this.handlers.get(packet.getClass());
    if (handler != null) {
      handler.handle(sender, packet);
    }
  }

  public <T extends Packet> void registerHandler(Class<T> type, PacketHandler<T> handler) {
    this.handlers.put(type, handler);
  }

  @FunctionalInterface
  public interface PacketHandler<T extends Packet> {

    void handle(UUID sender, T packet);
  }
}

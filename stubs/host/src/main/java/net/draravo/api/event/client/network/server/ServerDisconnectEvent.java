// Stand-in for the host's ServerDisconnectEvent.
package net.draravo.api.event.client.network.server;

public class ServerDisconnectEvent implements net.draravo.api.event.Event {
}

// Stand-in for the host's ClientPlayerTurnEvent.
package net.draravo.api.event.client.entity.player;

public class ClientPlayerTurnEvent implements net.draravo.api.event.Event {
}

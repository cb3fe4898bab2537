// Stand-in for the host's WorldLeaveEvent.
package net.draravo.api.event.client.world;

public class WorldLeaveEvent implements net.draravo.api.event.Event {
}

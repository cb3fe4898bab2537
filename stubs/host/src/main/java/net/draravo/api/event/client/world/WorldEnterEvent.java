// Stand-in for the host's WorldEnterEvent.
package net.draravo.api.event.client.world;

public class WorldEnterEvent implements net.draravo.api.event.Event {
}

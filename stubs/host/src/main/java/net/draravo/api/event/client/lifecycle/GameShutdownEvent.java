// Stand-in for the host's GameShutdownEvent.
package net.draravo.api.event.client.lifecycle;

public class GameShutdownEvent implements net.draravo.api.event.Event {
}

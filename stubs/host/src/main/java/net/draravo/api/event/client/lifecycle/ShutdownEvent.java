// Stand-in for the host's ShutdownEvent.
package net.draravo.api.event.client.lifecycle;

public class ShutdownEvent implements net.draravo.api.event.Event {
}

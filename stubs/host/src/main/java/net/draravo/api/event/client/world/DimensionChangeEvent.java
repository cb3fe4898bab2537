// Stand-in for the host's DimensionChangeEvent.
package net.draravo.api.event.client.world;

public class DimensionChangeEvent implements net.draravo.api.event.Event {
}

// Stand-in for the host's event marker type.
package net.draravo.api.event;

public interface Event {
}

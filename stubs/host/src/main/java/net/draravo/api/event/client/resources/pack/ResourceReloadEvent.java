// Stand-in for the host's event fired when the resource packs were reloaded.
package net.draravo.api.event.client.resources.pack;

import net.draravo.api.event.Event;

public class ResourceReloadEvent implements Event {
}

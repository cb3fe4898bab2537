// Stand-in for the host client's API object: the services that the add-ons reach through it.
package net.draravo.api;

import net.draravo.api.event.EventBus;
import net.draravo.core.start.HostStart;

public class LabyAPI {

  private final EventBus eventBus = new EventBus();

  public EventBus eventBus() {
    return this.eventBus;
  }

  /** The namespace of the add-on whose classes include the given class. */
  public String getNamespace(Class<?> type) {
    return HostStart.namespaceOf(type);
  }

  public String getNamespace(Object object) {
    return this.getNamespace(object.getClass());
  }
}

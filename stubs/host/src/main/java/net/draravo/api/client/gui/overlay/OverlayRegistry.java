// Stand-in for the host's registry of screen overlays, by id.
package net.draravo.api.client.gui.overlay;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OverlayRegistry {

  private final Set<String> unregistered = ConcurrentHashMap.newKeySet();

  public void unregister(String id) {
    this.unregistered.add(id);
  }
}

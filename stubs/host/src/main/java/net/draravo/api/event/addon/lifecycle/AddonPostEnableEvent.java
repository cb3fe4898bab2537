// Stand-in for the host's event fired once an add-on has been enabled.
package net.draravo.api.event.addon.lifecycle;

import net.draravo.api.event.Event;

public class AddonPostEnableEvent implements Event {

  private final Object addon;

  public AddonPostEnableEvent(Object addon) {
    this.addon = addon;
  }

  public Object addon() {
    return this.addon;
  }
}

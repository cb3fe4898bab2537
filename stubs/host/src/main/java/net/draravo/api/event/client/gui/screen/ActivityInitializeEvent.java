// Stand-in for the host's ActivityInitializeEvent.
package net.draravo.api.event.client.gui.screen;

public class ActivityInitializeEvent implements net.draravo.api.event.Event {

  public net.draravo.api.event.client.gui.screen.ActivityInitializeEvent activity() {
    return null;
  }

  public Object document() {
    return null;
  }
}

// Stand-in for the host's HoverEvent.
package net.draravo.api.client.component.event;

public class HoverEvent {

  public static float showText(net.draravo.api.client.component.Component a0) {
    return 0;
  }
}

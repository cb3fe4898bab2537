// Stand-in for the host's hover text of a component.
package net.draravo.api.client.component.event;

import net.draravo.api.client.component.Component;

public record HoverEvent(Component text) {

  public static HoverEvent showText(Component text) {
    return new HoverEvent(text);
  }
}

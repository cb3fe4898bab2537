// Stand-in for the host's per-frame screen render context.
package net.draravo.api.client.gui.screen;

import net.draravo.api.client.render.matrix.Stack;

public class ScreenContext {

  private final Stack stack;

  public ScreenContext(Stack stack) {
    this.stack = stack;
  }

  public Stack stack() {
    return this.stack;
  }

  public net.draravo.api.client.gui.screen.ScreenContext canvas() {
    return null;
  }

  public Object submitText(String a0, float a1, float a2, int a3, float a4, int a5) {
    return null;
  }
}

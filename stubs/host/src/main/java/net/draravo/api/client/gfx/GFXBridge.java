// Stand-in for the host's GL state bridge: does nothing.
package net.draravo.api.client.gfx;

public class GFXBridge {

  public void disableDepth() {
  }

  public void enableDepth() {
  }
}

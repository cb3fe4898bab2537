// Stand-in for the host's render environment; the start draws no screens over the world.
package net.draravo.api.client.gfx.pipeline;

public class RenderEnvironmentContext {

  public boolean isScreenContext() {
    return false;
  }
}

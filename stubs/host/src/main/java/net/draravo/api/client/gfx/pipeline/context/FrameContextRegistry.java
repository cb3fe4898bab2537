// Stand-in for the host's registry of per-frame hooks.
package net.draravo.api.client.gfx.pipeline.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameContextRegistry {

  private final List<FrameContext> contexts = new CopyOnWriteArrayList<>();

  public void register(FrameContext context) {
    this.contexts.add(context);
  }

  public List<FrameContext> contexts() {
    return this.contexts;
  }
}

// Stand-in for the host's per-frame hook.
package net.draravo.api.client.gfx.pipeline.context;

public interface FrameContext {

  void beginFrame();

  void endFrame();
}

// Stand-in for the host's render profiler: the start draws nothing, so no render calls are counted.
package net.draravo.core.main.profiler;

public final class RenderProfiler {

  private RenderProfiler() {
  }

  public static int getRenderCalls() {
    return 0;
  }
}

// Stand-in for the host's default render states.
package net.draravo.api.laby3d.pipeline;

public final class RenderStates {

  public static final String DEFAULT_SHADER_SNIPPET = "default";

  private RenderStates() {
  }
}

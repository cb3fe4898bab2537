// Stand-in for the host's vertex layouts.
package net.draravo.api.laby3d.vertex;

import net.draravo.laby3d.api.vertex.VertexDescription;

public final class VertexDescriptions {

  public static final VertexDescription POSITION_UV_COLOR_NORMAL =
      new VertexDescription("position_uv_color_normal");

  private VertexDescriptions() {
  }
}

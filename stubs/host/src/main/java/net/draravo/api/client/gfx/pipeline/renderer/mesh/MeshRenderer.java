// Stand-in for the host's mesh renderer: it records each draw (mesh, render state, the uniform
// blocks the caller set).
package net.draravo.api.client.gfx.pipeline.renderer.mesh;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.draravo.laby3d.api.mesh.Mesh;
import net.draravo.laby3d.api.pipeline.RenderState;

public final class MeshRenderer {

  private static final List<DrawCommand> DRAWN = new ArrayList<>();

  private MeshRenderer() {
  }

  public static void draw(Mesh mesh, RenderState state, Consumer<DrawCommand> setup) {
    DrawCommand command = new DrawCommand(mesh, state, new LinkedHashMap<>());
    setup.accept(command);
    DRAWN.add(command);
  }

  public static List<DrawCommand> drawn() {
    return DRAWN;
  }

  public record DrawCommand(Mesh mesh, RenderState state, Map<String, Object> uniformBlocks) {

    public void setUniformBlockData(String name, Object data) {
      this.uniformBlocks.put(name, data);
    }
  }
}

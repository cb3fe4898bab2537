// Stand-in for the 3D API's render device: it records the meshes created on it.
package net.draravo.laby3d.api;

import java.util.ArrayList;
import java.util.List;
import net.draravo.laby3d.api.mesh.Mesh;

public class RenderDevice {

  private final List<Mesh> meshes = new ArrayList<>();

  public List<Mesh> meshes() {
    return this.meshes;
  }
}

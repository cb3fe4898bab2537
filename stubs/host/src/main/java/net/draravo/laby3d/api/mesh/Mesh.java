// Stand-in for the 3D API's mesh: geometry uploaded to the render device (recorded there).
package net.draravo.laby3d.api.mesh;

import java.util.function.Supplier;
import net.draravo.laby3d.api.RenderDevice;

public class Mesh implements AutoCloseable {

  private final GeometryData geometry;
  private boolean closed;

  private Mesh(GeometryData geometry) {
    this.geometry = geometry;
  }

  public static Mesh create(RenderDevice device, Supplier<String> name, GeometryData geometry) {
    Mesh mesh = new Mesh(geometry);
    device.meshes().add(mesh);
    return mesh;
  }

  public GeometryData geometry() {
    return this.geometry;
  }

  public boolean isClosed() {
    return this.closed;
  }

  @Override
  public void close() {
    this.closed = true;
  }
}

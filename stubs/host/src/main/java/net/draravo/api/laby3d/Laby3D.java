// Stand-in for the host's 3D API: buffer builders that collect vertices, and the render device.
package net.draravo.api.laby3d;

import net.draravo.laby3d.api.RenderDevice;
import net.draravo.laby3d.api.buffers.BufferBuilder;
import net.draravo.laby3d.api.pipeline.DrawingMode;
import net.draravo.laby3d.api.vertex.VertexDescription;

public class Laby3D {

  private final RenderDevice renderDevice = new RenderDevice();

  public BufferBuilder begin(DrawingMode drawingMode, VertexDescription vertexDescription) {
    return new BufferBuilder(drawingMode, vertexDescription);
  }

  public RenderDevice renderDevice() {
    return this.renderDevice;
  }
}

// Stand-in for the 3D API's buffer builder: it collects vertex positions; build gives the
// geometry, or null when no vertex was added.
package net.draravo.laby3d.api.buffers;

import java.util.ArrayList;
import java.util.List;
import net.draravo.laby3d.api.mesh.GeometryData;
import net.draravo.laby3d.api.pipeline.DrawingMode;
import net.draravo.laby3d.api.vertex.VertexConsumer;
import net.draravo.laby3d.api.vertex.VertexDescription;

public class BufferBuilder implements VertexConsumer {

  private final DrawingMode drawingMode;
  private final VertexDescription vertexDescription;
  private final List<float[]> positions = new ArrayList<>();

  public BufferBuilder(DrawingMode drawingMode, VertexDescription vertexDescription) {
    this.drawingMode = drawingMode;
    this.vertexDescription = vertexDescription;
  }

  @Override
  public VertexConsumer addVertex(float x, float y, float z) {
    this.positions.add(new float[] {x, y, z});
    return this;
  }

  @Override
  public VertexConsumer setUv(float u, float v) {
    return this;
  }

  @Override
  public VertexConsumer setColor(float red, float green, float blue, float alpha) {
    return this;
  }

  @Override
  public VertexConsumer setNormal(float x, float y, float z) {
    return this;
  }

  public GeometryData build() {
    return this.positions.isEmpty() ? null
        : new GeometryData(this.drawingMode, this.vertexDescription, List.copyOf(this.positions));
  }
}

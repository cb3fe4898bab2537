// Stand-in for the 3D API's built geometry: the vertex positions.
package net.draravo.laby3d.api.mesh;

import java.util.List;
import net.draravo.laby3d.api.pipeline.DrawingMode;
import net.draravo.laby3d.api.vertex.VertexDescription;

public record GeometryData(DrawingMode drawingMode, VertexDescription vertexDescription,
                           List<float[]> positions) {
}

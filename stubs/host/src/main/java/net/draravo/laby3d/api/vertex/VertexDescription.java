// Stand-in for the 3D API's vertex layout.
package net.draravo.laby3d.api.vertex;

public record VertexDescription(String name) {
}

// Stand-in for the 3D API's primitive modes.
package net.draravo.laby3d.api.pipeline;

public enum DrawingMode {
  TRIANGLES,
  QUADS,
  LINES
}

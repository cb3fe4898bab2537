// Stand-in for the host's primitive modes of its older graphics pipeline.
package net.draravo.api.client.gfx;

public enum DrawingMode {
  TRIANGLES,
  QUADS,
  LINES
}

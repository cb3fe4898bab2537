// Stand-in for the 3D API's depth/alpha comparison functions.
package net.draravo.laby3d.api.pipeline;

public enum ComparisonStrategy {
  ALWAYS,
  LESS,
  LEQUAL,
  GREATER
}

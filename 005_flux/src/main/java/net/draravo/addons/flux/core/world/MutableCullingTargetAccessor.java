/*
 * Adds a setter for each of the six bounding-box coordinates to the culling target accessor.
 */
package net.draravo.addons.flux.core.world;

public interface MutableCullingTargetAccessor extends CullingTargetAccessor {

  void setMinX(double minX);

  void setMinY(double minY);

  void setMinZ(double minZ);

  void setMaxX(double maxX);

  void setMaxY(double maxY);

  void setMaxZ(double maxZ);
}

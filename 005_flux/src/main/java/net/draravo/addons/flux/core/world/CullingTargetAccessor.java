package net.draravo.addons.flux.core.world;

/**
 * What the culling test reads of an entity or block entity: its box and the last answer, with the
 * time it was given.
 */
public interface CullingTargetAccessor {

  boolean isLastCullingVisible();

  /**
   * Keeps the answer and stamps the time of the check.
   */
  void setLastCullingVisible(boolean lastCullingVisible);

  long getLastTimeChecked();

  double getMinX();

  double getMinY();

  double getMinZ();

  double getMaxX();

  double getMaxY();

  double getMaxZ();
}

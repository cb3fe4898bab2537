/*
 * Declares renderJustTheName for a pk at double x, y, z coordinates.
 */
package net.draravo.addons.flux.v1_8_9.entity;

import unnamed.pk;

public interface EntityRendererAccessor {

  void renderJustTheName(pk entity, double x, double y, double z);

}

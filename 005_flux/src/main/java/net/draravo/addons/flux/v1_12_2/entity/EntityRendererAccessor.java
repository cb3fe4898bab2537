/*
 * Declares a call that renders just an entity's name at the given coordinates.
 */
package net.draravo.addons.flux.v1_12_2.entity;

import unnamed.vg;

public interface EntityRendererAccessor {

  void renderJustTheName(vg entity, double posX, double posY, double posZ);
}

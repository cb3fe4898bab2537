/*
 * Declares renderJustTheName, which takes a render state rather than an entity.
 */
package net.draravo.addons.flux.v1_21_3.entity;

import unnamed.fgs;
import unnamed.gll;
import unnamed.gxv;

public interface EntityRendererAccessor {

  void renderJustTheName(gxv renderState, fgs poseStack, gll bufferSource, int light);

}

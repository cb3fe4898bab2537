/*
 * Declares renderJustTheName, taking a gyl render state, pose stack, buffer source and light.
 */
package net.draravo.addons.flux.v1_21_4.entity;

import unnamed.ffv;
import unnamed.glz;
import unnamed.gyl;

public interface EntityRendererAccessor {

  void renderJustTheName(gyl renderState, ffv poseStack, glz bufferSource, int light);

}

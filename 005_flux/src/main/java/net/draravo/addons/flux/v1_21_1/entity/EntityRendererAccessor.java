package net.draravo.addons.flux.v1_21_1.entity;

import unnamed.bsr;
import unnamed.fbi;
import unnamed.gez;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(bsr entity, fbi poseStack, gez bufferSource, int light);

}

package net.draravo.addons.flux.v1_20_6.entity;

import unnamed.bsw;
import unnamed.faa;
import unnamed.gdq;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(bsw entity, faa poseStack, gdq bufferSource, int light);

}

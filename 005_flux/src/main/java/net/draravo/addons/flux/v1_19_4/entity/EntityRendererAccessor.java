package net.draravo.addons.flux.v1_19_4.entity;

import unnamed.bfh;
import unnamed.ehe;
import unnamed.fig;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(bfh entity, ehe poseStack, fig bufferSource, int light);

}

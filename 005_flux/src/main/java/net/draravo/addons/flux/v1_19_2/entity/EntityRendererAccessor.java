package net.draravo.addons.flux.v1_19_2.entity;

import unnamed.bbn;
import unnamed.eaq;
import unnamed.ezs;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(bbn entity, eaq poseStack, ezs bufferSource, int light);

}

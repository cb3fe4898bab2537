package net.draravo.addons.flux.v1_19_3.entity;

import unnamed.bdr;
import unnamed.eed;
import unnamed.fdv;

public interface EntityRendererAccessor<T extends bdr> {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(T entity, eed poseStack, fdv bufferSource, int light);

}

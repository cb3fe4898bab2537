package net.draravo.addons.flux.v1_20_1.entity;

import unnamed.Entity;
import unnamed.MultiBufferSource;
import unnamed.PoseStack;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(Entity entity, PoseStack poseStack, MultiBufferSource bufferSource, int light);

}

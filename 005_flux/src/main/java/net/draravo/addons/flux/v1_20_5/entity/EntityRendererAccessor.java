package net.draravo.addons.flux.v1_20_5.entity;

import unnamed.bsv;
import unnamed.ezz;
import unnamed.gdp;

public interface EntityRendererAccessor {

  /**
   * Takes the entity, pose stack, buffer source and light.
   */
  void renderJustTheName(bsv entity, ezz poseStack, gdp bufferSource, int light);

}

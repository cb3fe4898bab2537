/*
 * Declares one call that takes an axk, a dtm, an eqs and a packed light value, and returns
 * nothing.
 */
package net.draravo.addons.flux.v1_18_2.entity;

import unnamed.axk;
import unnamed.dtm;
import unnamed.eqs;

public interface EntityRendererAccessor {

  void renderJustTheName(
      axk entity,
      dtm poseStack,
      eqs multiBufferSource,
      int packedLight
  );
}

/*
 * Lets callers invoke a renderer's name-only drawing with a hec state, fld stack, grn buffer
 * source and light value.
 */
package net.draravo.addons.flux.v1_21_5.entity;

import unnamed.fld;
import unnamed.grn;
import unnamed.hec;

public interface EntityRendererAccessor {

  void renderJustTheName(hec renderState, fld poseStack, grn bufferSource, int light);

}

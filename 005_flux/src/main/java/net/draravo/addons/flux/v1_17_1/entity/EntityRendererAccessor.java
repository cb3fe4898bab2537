/*
 * Single hook taking an entity, pose stack, buffer source and packed light value. The entity must
 * not be null.
 */
package net.draravo.addons.flux.v1_17_1.entity;

import org.jetbrains.annotations.NotNull;

import unnamed.atg;
import unnamed.dql;
import unnamed.eni;

public interface EntityRendererAccessor {

  void renderJustTheName(@NotNull atg entity,
      dql poseStack, eni multiBufferSource,
      int packedLight);

}

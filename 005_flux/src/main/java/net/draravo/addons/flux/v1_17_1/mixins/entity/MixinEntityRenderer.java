/*
 * Exposes erx's name drawing alone as renderJustTheName: the shadowed b(entity) gates a call to
 * the shadowed a(...) with the entity's B_() component, and the full body render is not invoked.
 */
package net.draravo.addons.flux.v1_17_1.mixins.entity;

import net.draravo.addons.flux.v1_17_1.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.atg;
import unnamed.dql;
import unnamed.eni;
import unnamed.erx;
import unnamed.os;

@Mixin(erx.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract boolean b(atg entity);

  @Override
  public void renderJustTheName(
      atg entity,
      dql poseStack,
      eni multiBufferSource,
      int i
  ) {
    // When b returns false, nothing is drawn for the entity.
    if (this.b(entity)) {
      this.a(
          entity,
          entity.B_(),
          poseStack,
          multiBufferSource,
          i
      );
    }
  }

  @Shadow
  protected abstract void a(
      atg entity,
      os component,
      dql poseStack,
      eni multiBufferSource,
      int i
  );
}

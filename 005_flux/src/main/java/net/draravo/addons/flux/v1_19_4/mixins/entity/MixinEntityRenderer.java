/*
 * Adds renderJustTheName to fnd. It first asks the renderer's b whether to proceed with this
 * entity. If so, it calls the renderer's a with entity.G_() and the given pose stack, buffers and
 * light, and calls nothing else.
 */
package net.draravo.addons.flux.v1_19_4.mixins.entity;

import net.draravo.addons.flux.v1_19_4.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bfh;
import unnamed.ehe;
import unnamed.fig;
import unnamed.fnd;
import unnamed.tj;

@Mixin(fnd.class)
public abstract class MixinEntityRenderer implements
    EntityRendererAccessor {

  @Override
  public void renderJustTheName(bfh entity, ehe stack,
      fig multiBufferSource, int packedLight) {
    if (this.b(entity)) {
      this.a(
          entity,
          entity.G_(),
          stack,
          multiBufferSource,
          packedLight
      );
    }
  }

  @Shadow
  protected abstract void a(bfh entity, tj displayName,
      ehe poseStack, fig bufferSource, int packedLight);

  @Shadow
  protected abstract boolean b(bfh entity);
}

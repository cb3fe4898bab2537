/*
 * Exposes the protected a of renderers through the public EntityRendererAccessor, forwarding the
 * same entity and position unchanged; MixinRenderManager calls it for culled entities.
 */
package net.draravo.addons.flux.v1_8_9.mixins.entity;

import net.draravo.addons.flux.v1_8_9.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.biv;
import unnamed.pk;

@Mixin(biv.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Shadow
  protected abstract void a(pk entity, double x, double y, double z);

  @Override
  public void renderJustTheName(pk entity, double x, double y, double z) {
    this.a(entity, x, y, z);
  }

}

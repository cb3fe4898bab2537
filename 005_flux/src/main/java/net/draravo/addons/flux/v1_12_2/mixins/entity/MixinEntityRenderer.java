/*
 * Exposes the target's protected a(vg, x, y, z) as the public renderJustTheName.
 * MixinRenderManager uses it to call a() when it skips the full doRender.
 */
package net.draravo.addons.flux.v1_12_2.mixins.entity;

import net.draravo.addons.flux.v1_12_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.bzg;
import unnamed.vg;

@Mixin(value = bzg.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Override
  public void renderJustTheName(vg entity, double x, double y, double z) {
    this.a(entity, x, y, z);
  }

  @Shadow
  protected abstract void a(vg entity, double x, double y, double z);
}

/*
 * Wraps each entity render call so that entities the client world reports as not visible are
 * skipped, and counts rendered and skipped entities and nametags for the debugger. The counters
 * grow during doRenderEntity calls. At the end of cacheActiveRenderInfo the Debugger entries are
 * added and the counters are zeroed, so counting restarts from that point.
 */
package net.draravo.addons.flux.v1_8_9.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_8_9.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.adm;
import unnamed.avh;
import unnamed.avn;
import unnamed.biu;
import unnamed.biv;
import unnamed.pk;
import unnamed.um;

@Mixin(biu.class)
public class MixinRenderManager {

  @Shadow private boolean r;

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "cacheActiveRenderInfo", at = @At("TAIL"))
  private void labymod$cacheActiveRenderInfo(adm worldIn, avn textRendererIn, pk livingPlayerIn,
      pk pointedEntityIn, avh optionsIn, float partialTicks, CallbackInfo ci) {
    // Each entry prints rendered over total, where total is rendered plus skipped; 40 drawn and 10
    // culled shows 40 over 50, padded by withLeadingZeros.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/" + Debugger.withLeadingZeros(
        this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/" + Debugger.withLeadingZeros(
        this.renderedNameCount + this.skippedNameCount));

    this.renderedEntityCount = this.skippedEntityCount = this.renderedNameCount = this.skippedNameCount = 0;
  }

  @Redirect(method = "doRenderEntity", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/client/renderer/entity/Render;doRender(Lnet/minecraft/entity/Entity;DDDFF)V"
  ))
  private void labyMod$doRenderEntity(
      biv renderer, pk entity, double x, double y, double z, float entityYaw, float partialTicks) {
    FluxConfiguration config = Flux.get().configuration();
    // Culling applies only when entity culling is on, r is false, the world says the entity is not
    // visible, and at least one of W, s, t, u is non-zero; if all four are zero the entity is
    // drawn normally. The casts rely on MixinEntity adding CullingTargetAccessor to pk and
    // MixinEntityRenderer adding EntityRendererAccessor to biv.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && !this.r
        && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
        && (entity.W != 0 || entity.s != 0.0 || entity.t != 0.0 || entity.u != 0.0)) {
      // Culled entities only get their name drawn, unless it is a hidden armor stand name.
      if (((Object) entity) instanceof um && config.entityCulling().entities().hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) renderer).renderJustTheName(entity, x, y, z);
        this.renderedNameCount++;
      }
      this.skippedEntityCount++;
      return;
    }

    // When the entity is not culled, the original render call runs and is counted as both an
    // entity and a nametag drawn.
    renderer.a(entity, x, y, z, entityYaw, partialTicks);
    this.renderedEntityCount++;
    this.renderedNameCount++;
  }

}

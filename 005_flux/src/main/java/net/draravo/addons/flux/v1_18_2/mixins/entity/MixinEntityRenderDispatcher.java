/*
 * Redirects the dispatcher's call to the entity renderer's render. When CullHelper reports ENTITY
 * culling and ENTITY_CULL_FUNCTION accepts the entity, the body is skipped and at most its name is
 * drawn. Four counters tally rendered and skipped entities and names. At the tail of prepare, two
 * Debugger entries are added and the counters are zeroed.
 */
package net.draravo.addons.flux.v1_18_2.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_18_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.axk;
import unnamed.bkz;
import unnamed.cav;
import unnamed.dtm;
import unnamed.dyb;
import unnamed.eqs;
import unnamed.evi;
import unnamed.evj;

@Mixin(evi.class)
public class MixinEntityRenderDispatcher {

  /**
   * Returns true to cull. The entity must fail bT(), must not be visible to the client world's
   * check, and must have a nonzero S or a nonzero dc(), de() or di(). If all four are zero, it is
   * always rendered.
   */
  private static final CullHelper.CullFunction<axk> ENTITY_CULL_FUNCTION = entity -> !entity.bT()
      && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
      && (entity.S != 0
      || entity.dc() != 0D
      || entity.de() != 0D
      || entity.di() != 0D);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(cav level, dyb camera, axk entity, CallbackInfo ci) {
    // The suppliers capture this and read the counter fields when Debugger evaluates them, not at
    // this point.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount)
        + "/" + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount)
        + "/" + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));
    this.renderedEntityCount = this.skippedEntityCount = this.renderedNameCount = this.skippedNameCount = 0;
  }

  @Redirect(method = "render",
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
  private void labyMod$render(evj renderer, axk entity, float yaw,
      float partialTick, dtm poseStack, eqs buffers, int packedLight) {
    FluxConfiguration config = Flux.get().configuration();
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && ENTITY_CULL_FUNCTION.apply(entity)) {
      // A culled bkz with hideArmorStandName on adds one skipped name and one skipped entity. Any
      // other culled entity goes through renderJustTheName and adds one rendered name and one
      // skipped entity.
      if (entity instanceof bkz && config.entityCulling().entities()
          .hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) renderer).renderJustTheName(
            entity, poseStack, buffers, packedLight
        );
        this.renderedNameCount++;
      }
      this.skippedEntityCount++;
    } else {
      // An unculled entity gets the original call with all arguments unchanged, and counts as one
      // rendered entity and one rendered name.
      renderer.a(entity, yaw, partialTick, poseStack, buffers, packedLight);
      this.renderedEntityCount++;
      this.renderedNameCount++;
    }
  }
}

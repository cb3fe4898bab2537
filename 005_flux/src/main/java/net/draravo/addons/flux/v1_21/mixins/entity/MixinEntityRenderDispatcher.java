/*
 * Redirects each EntityRenderer.render call inside the gkh render method so that entities judged
 * hidden skip their body and, depending on configuration, their name. Per-pass counts of rendered
 * and skipped entities and names feed the Debugger. At the tail of prepare, two entries are queued
 * as suppliers that read the counter fields, so they report the values held whenever Debugger
 * evaluates them. The counters are then zeroed, so every prepare starts a new tally.
 */
package net.draravo.addons.flux.v1_21.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_21.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bsq;
import unnamed.bsr;
import unnamed.ciw;
import unnamed.dcw;
import unnamed.fbi;
import unnamed.ffy;
import unnamed.gez;
import unnamed.gkh;
import unnamed.gki;

@Mixin(gkh.class)
public class MixinEntityRenderDispatcher {

  /**
   * An entity is culled only if ch() is false, the Flux client world reports it not visible, and
   * at least one of ai, dt(), dv() or dz() is non-zero; an entity with all four at zero is always
   * rendered.
   */
  private static final CullHelper.CullFunction<bsr> ENTITY_CULL_FUNCTION =
      entity -> !entity.ch() &&
          !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity) &&
          (entity.ai != 0 || entity.dt() != 0 || entity.dv() != 0 || entity.dz() != 0);
  /**
   * renderedNameCount also rises on every full render, so names drawn on the normal path count as
   * rendered.
   */
  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(dcw level, ffy camera, bsr entity, CallbackInfo ci) {
    // Shown as rendered over total; e.g. 40 rendered and 10 skipped give the numbers 40 and 50,
    // each passed through withLeadingZeros.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/" + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/" + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));
    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @Redirect(
      method = "render",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
      )
  )
  private void labyMod$render(gki renderer, bsr entity, float entityYaw, float partialTick,
      fbi poseStack, gez bufferSource, int packedLight) {
    FluxConfiguration config = Flux.get().configuration();

    // Full-render path, taken when entity culling is off or the cull function keeps the entity;
    // both the entity counter and the name counter rise.
    if (!CullHelper.isCulled(CullHelper.CullType.ENTITY) || !ENTITY_CULL_FUNCTION.apply(entity)) {
      renderer.a(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
      this.renderedEntityCount++;
      this.renderedNameCount++;
      return;
    }

    // bsq.l, bsq.b and bsq.g each fall back to a full render when their own hide option is off;
    // the entity is counted as rendered, but no name is counted.
    if ((Object) entity instanceof bsq.l && !config.entityCulling().entities().hideTextDisplay().get()) {
      renderer.a(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
      this.renderedEntityCount++;
      return;
    }

    if ((Object) entity instanceof bsq.b && !config.entityCulling().entities().hideBlockDisplay().get()) {
      renderer.a(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
      this.renderedEntityCount++;
      return;
    }

    if ((Object) entity instanceof bsq.g && !config.entityCulling().entities().hideItemDisplay().get()) {
      renderer.a(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
      this.renderedEntityCount++;
      return;
    }

    // A culled entity ends up here. A ciw with hideArmorStandName on gets nothing drawn. Any other
    // entity gets only its name via renderJustTheName and is counted as a rendered name, even if
    // b() makes that method draw nothing.
    if ((Object) entity instanceof ciw && config.entityCulling().entities().hideArmorStandName().get()) {
      this.skippedNameCount++;
    } else {
      ((EntityRendererAccessor)renderer).renderJustTheName(entity, poseStack, bufferSource, packedLight);
      this.renderedNameCount++;
    }

    // Reached by every culled entity that skipped the display fallbacks, so its body counts as
    // skipped whether or not the name was drawn.
    this.skippedEntityCount++;
  }
}

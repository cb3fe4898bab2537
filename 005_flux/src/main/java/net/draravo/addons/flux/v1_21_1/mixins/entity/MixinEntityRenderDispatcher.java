/*
 * Redirects the entity renderer call inside the dispatcher's render method. Culled entities skip
 * the full draw and at most have their name drawn. Display-type entities can be exempted by
 * configuration and are then drawn fully. Rendered and skipped counts for entities and names feed
 * Debugger entries and are reset each time prepare finishes.
 */
package net.draravo.addons.flux.v1_21_1.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_21_1.entity.EntityRendererAccessor;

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
   * True means cull. ch() must be false, the entity must fail the client world visibility check,
   * and at least one of ai, dt(), dv() or dz() must be non-zero. An entity with all four at zero
   * falls through to a normal draw.
   */
  private static final CullHelper.CullFunction<bsr> ENTITY_CULL_FUNCTION = entity ->
          !entity.ch() && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
                  && (entity.ai != 0 || entity.dt() != 0 || entity.dv() != 0 || entity.dz() != 0);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  /**
   * The entries are lambdas that read the counter fields when invoked rather than copying them
   * now. Each shows rendered over rendered plus skipped; for example, 40 rendered and 10 skipped
   * reads as 40/50, padded by withLeadingZeros. The counters are then zeroed.
   */
  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(
          dcw level,
          ffy camera,
          bsr entity,
          CallbackInfo ci
  ) {
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/" + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/" + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
  private void labyMod$render(
          gki renderer,
          bsr entity,
          float entityYaw,
          float partialTick,
          fbi poseStack,
          gez multiBufferSource,
          int packedLight
  ) {
    FluxConfiguration config = Flux.get().configuration();

    // If entity culling is off or the function returns false, control drops to the bottom and the
    // entity is drawn normally.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY)) {
      if (ENTITY_CULL_FUNCTION.apply(entity)) {
        // Each display check exempts the entity only when its matching hide option is off. An
        // exempt entity is drawn fully and counted as rendered, not skipped.
        if ((Object) entity instanceof bsq.l && !config.entityCulling().entities().hideTextDisplay().get()) {
          renderer.a(entity, entityYaw, partialTick, poseStack, multiBufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        }

        if ((Object) entity instanceof bsq.b && !config.entityCulling().entities().hideBlockDisplay().get()) {
          renderer.a(entity, entityYaw, partialTick, poseStack, multiBufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        }

        if ((Object) entity instanceof bsq.g && !config.entityCulling().entities().hideItemDisplay().get()) {
          renderer.a(entity, entityYaw, partialTick, poseStack, multiBufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        }

        // Culled entities still get their name drawn, unless they are ciw instances and
        // hideArmorStandName is on. Either way the entity counts as skipped, so one culled entity
        // can raise both renderedNameCount and skippedEntityCount.
        if (!((Object) entity instanceof ciw) || !config.entityCulling().entities().hideArmorStandName().get()) {
          ((EntityRendererAccessor) renderer).renderJustTheName(entity, poseStack, multiBufferSource, packedLight);
          this.renderedNameCount++;
        } else {
          this.skippedNameCount++;
        }

        this.skippedEntityCount++;
        return;
      }
    }

    // A full draw also counts one rendered name, whether or not a name actually appears.
    renderer.a(entity, entityYaw, partialTick, poseStack, multiBufferSource, packedLight);
    this.renderedEntityCount++;
    this.renderedNameCount++;
  }
}

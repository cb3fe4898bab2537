/*
 * Redirects each EntityRenderer render call inside erw's render, so culled entities are skipped
 * entirely or reduced to their name tag. It counts rendered and skipped entities and names on the
 * dispatcher instance between prepare calls. At the end of prepare it adds Debugger entries for
 * those counts and zeroes them. Name-only drawing goes through renderJustTheName on the
 * EntityRendererAccessor cast of the renderer.
 */
package net.draravo.addons.flux.v1_17_1.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_17_1.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.atg;
import unnamed.bgu;
import unnamed.bwq;
import unnamed.dql;
import unnamed.dva;
import unnamed.eni;
import unnamed.erw;
import unnamed.erx;

@Mixin(erw.class)
public class MixinEntityRenderDispatcher {

  /**
   * Culls only when bO() is false, the world reports the entity not visible, and at least one of
   * R, cX(), cZ() or dd() is non-zero; with all four zero this function never culls.
   */
  private static final CullHelper.CullFunction<atg> ENTITY_CULL_FUNCTION = (entity) ->
      !entity.bO()
          && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && (entity.R != 0 || entity.cX() != 0 ||
          entity.cZ() != 0 || entity.dd() != 0);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(
      bwq level,
      dva camera,
      atg entity,
      CallbackInfo ci
  ) {
    // The lambdas read the fields when Debugger evaluates them, not when added here; each shows
    // rendered over total, e.g. 40 rendered and 10 skipped gives 40 over 50, padded by
    // withLeadingZeros.
    Debugger.addEntry(() -> "Entities: " +
        Debugger.withLeadingZeros(this.renderedEntityCount) + "/" +
        Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));

    Debugger.addEntry(() -> "Nametags: " +
        Debugger.withLeadingZeros(this.renderedNameCount) + "/" +
        Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    // Zeroing restarts all four counts for the render calls that follow.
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
  private void labyMod$render(
      erx entityRenderer,
      atg entity,
      float f,
      float g,
      dql poseStack,
      eni multiBufferSource,
      int i
  ) {
    FluxConfiguration config = Flux.get().configuration();
    // When entity culling is off, the cull function is not evaluated and the entity is drawn
    // normally, counting as one rendered entity and one rendered name.
    if (!CullHelper.isCulled(CullHelper.CullType.ENTITY) ||
        !ENTITY_CULL_FUNCTION.apply(entity)) {
      entityRenderer.a(entity, f, g, poseStack, multiBufferSource, i);
      this.renderedEntityCount++;
      this.renderedNameCount++;
      return;
    } else if ((Object) entity instanceof bgu && config.entityCulling().entities()
        .hideArmorStandName().get()) {
      // If the flux's option is enabled, we want to remove the name tag of the invisible ArmorStand.
      this.skippedNameCount++;
    } else {
      // A culled entity that is not a bgu with hideArmorStandName enabled still has its name
      // drawn, counting as a rendered name.
      EntityRendererAccessor entityRendererAccessor = (EntityRendererAccessor) entityRenderer;
      entityRendererAccessor.renderJustTheName(entity, poseStack, multiBufferSource, i);
      this.renderedNameCount++;
    }
    // Reached from both culled branches, so each culled entity counts as skipped whether or not
    // its name was drawn.
    this.skippedEntityCount++;
  }
}

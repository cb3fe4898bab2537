/*
 * Wraps each entity render call in the dispatcher so that culled entities skip their body but may
 * still draw their name, and counts rendered and skipped entities and names. An entity is culled
 * only when CullHelper reports entity culling active and ENTITY_CULL_FUNCTION accepts its render
 * state. Display kinds that the configuration does not hide still render in full. At the end of
 * prepare the counts go to the debugger and reset, so prepare and the render wrapper share the
 * four counters on one dispatcher instance.
 */
package net.draravo.addons.flux.v1_21_3.mixins.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_21_3.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_3.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bvk;
import unnamed.dhi;
import unnamed.fgs;
import unnamed.flp;
import unnamed.gll;
import unnamed.gro;
import unnamed.grp;
import unnamed.gxb;
import unnamed.gxg;
import unnamed.gxv;
import unnamed.gyp;
import unnamed.gyt;
import unnamed.gzv;

@Mixin(gro.class)
public class MixinEntityRenderDispatcher {

  /**
   * Returns true to cull. For example, a non-glowing entity that is not visible but has af, m, n
   * and o all zero returns false and is still rendered.
   */
  private static final CullHelper.CullFunction<gxv> ENTITY_CULL_FUNCTION = (entityRenderState) -> {
    // Only gyt states can set this flag from aj, and every other state keeps false.
    boolean outline = false;
    if (entityRenderState instanceof gyt) {
      gyt livingState = (gyt) entityRenderState;
      outline = livingState.aj;
    }

    // The entity is the one stored on the state by the createRenderState hook in the entity
    // renderer.
    bvk entity = ((EntityRenderStateExtension) entityRenderState).flux$getEntity();
    // Glowing entities are never culled
    // Otherwise the entity is culled if it is currently not visible
    // and at least one of the checked values is non-zero
    return !outline && !Flux.provider().fluxClientWorld()
        .isVisible((CullingTargetAccessor) entity) && (
        entity.af != 0 || entityRenderState.m != 0
            || entityRenderState.n != 0 || entityRenderState.o != 0
    );
  };

  /**
   * These are per-cycle counters, filled by the render wrapper and then reported and cleared at
   * the end of prepare.
   */
  private int renderedEntityCount = 0;

  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;

  private int skippedNameCount = 0;

  @Inject(
      method = "prepare",
      at = @At("TAIL")
  )
  private void labymod$onPrepare(dhi level, flp camera, bvk entity,
      CallbackInfo ci) {
    // The first number is what was rendered and the second is the total, rendered plus skipped.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount)
        + "/" + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/"
        + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));
    // Reset the counts
    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @WrapOperation(
      method = "render(Lnet/minecraft/world/entity/Entity;DDDFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/EntityRenderer;)V",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
      )
  )
  private void labyMod$render(
      grp entityRenderer, gxv entityRenderState, fgs poseStack,
      gll multiBufferSource, int value,
      Operation<Void> original) {
    FluxConfiguration config = Flux.get().configuration();
    // The CullHelper check runs first, so the cull function and its visibility query run only
    // while entity culling is active.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && ENTITY_CULL_FUNCTION.apply(entityRenderState)) {
      // Display entities are still rendered unless the player chose to hide them
      if (entityRenderState instanceof gzv &&
          !config.entityCulling().entities().hideTextDisplay().get()) {
        // Kept display states count as rendered entities, but no name counter changes, so the
        // nametag figures leave them out.
        original.call(entityRenderer, entityRenderState, poseStack, multiBufferSource, value);
        this.renderedEntityCount++;
        return;
      }

      if (entityRenderState instanceof gxg &&
          !config.entityCulling().entities().hideBlockDisplay().get()) {
        original.call(entityRenderer, entityRenderState, poseStack, multiBufferSource, value);
        this.renderedEntityCount++;
        return;
      }

      if (entityRenderState instanceof gyp &&
          !config.entityCulling().entities().hideItemDisplay().get()) {
        original.call(entityRenderer, entityRenderState, poseStack, multiBufferSource, value);
        this.renderedEntityCount++;
        return;
      }

      // For a culled entity the body is never drawn. Its name is still drawn through
      // renderJustTheName unless the state is a gxb and hideArmorStandName is on.
      if (entityRenderState instanceof gxb
          && config.entityCulling().entities().hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) entityRenderer).renderJustTheName(entityRenderState, poseStack,
            multiBufferSource, value);
        this.renderedNameCount++;
      }
      // A culled entity always counts as skipped, whether or not its name was drawn.
      this.skippedEntityCount++;
    } else {
      // When the entity is not culled it renders normally and counts one entity and one name, even
      // if it has no name text.
      original.call(entityRenderer, entityRenderState, poseStack, multiBufferSource, value);
      this.renderedEntityCount++;
      this.renderedNameCount++;
    }
  }

}

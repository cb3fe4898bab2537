/*
 * Wraps the call that `gsd`'s entity render method makes into `gse.render`. For each render state
 * it chooses a full draw, a name-only draw or no draw, and counts the outcome. The counters are
 * instance fields: the wrapper increments them, and the `prepare` hook registers debugger entries
 * and then zeroes the counters.
 */
package net.draravo.addons.flux.v1_21_4.mixins.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_21_4.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_4.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bum;
import unnamed.dgj;
import unnamed.ffv;
import unnamed.fks;
import unnamed.glz;
import unnamed.gsd;
import unnamed.gse;
import unnamed.gxr;
import unnamed.gxw;
import unnamed.gyl;
import unnamed.gzh;
import unnamed.gzl;
import unnamed.han;

@Mixin(gsd.class)
public class MixinEntityRenderDispatcher {
  /**
   * Returns true (cull) only when all three hold: the state is not a glowing `gzl`, the world
   * reports the entity not visible, and at least one of `af`, `r`, `s`, `t` is non-zero. A state
   * where all four are zero is never culled. The entity comes from `EntityRenderStateExtension`,
   * which MixinEntityRenderer fills in `createRenderState`.
   */
  @Unique
  private static final CullHelper.CullFunction<gyl> ENTITY_CULL_FUNCTION = renderState -> {
    // For any state that is not a `gzl`, the flag stays false.
    boolean isGlowing = false;
    if (renderState instanceof gzl) {
      isGlowing = ((gzl) renderState).ao;
    }

    EntityRenderStateExtension renderStateExtension = ((EntityRenderStateExtension) renderState);
    bum entity = renderStateExtension.flux$getEntity();

    return !isGlowing && !Flux.provider().fluxClientWorld()
        .isVisible((CullingTargetAccessor) entity)
        && (entity.af != 0 || renderState.r != 0 || renderState.s != 0 || renderState.t != 0);
  };
  /**
   * Counters since the last `prepare`; the rendered/skipped pairs feed the debugger's
   * "rendered/total" lines.
   */
  @Unique
  private int renderedEntityCount = 0;
  @Unique
  private int skippedEntityCount = 0;

  @Unique
  private int renderedNameCount = 0;
  @Unique
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(dgj input, fks info, bum scoreboard, CallbackInfo ci) {
    // The suppliers capture `this` and read the fields when the debugger evaluates them, not now,
    // so they may show counts taken after the reset below.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/"
        + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));

    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/"
        + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  /**
   * Only the inner `gse.render` call is replaced, so the rest of the outer render method still
   * runs even when an entity is culled.
   */
  @WrapOperation(method = "render(Lnet/minecraft/world/entity/Entity;DDDFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/EntityRenderer;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
  private void labyMod$render(gse instance, gyl entityRenderState,
      ffv poseStack,
      glz bufferSource, int light, Operation<Void> original) {
    FluxConfiguration configuration = Flux.get().configuration();

    // Short-circuit order means the visibility check runs only when entity culling is enabled.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && ENTITY_CULL_FUNCTION
        .apply(entityRenderState)) {

      // Check if it's a display entity that is allowed to render
      if (entityRenderState instanceof han && !configuration.entityCulling().entities()
          .hideTextDisplay().get()) {
        // A `han`, `gxw` or `gzh` whose hide option is off is drawn in full even though it failed
        // the visibility check. It counts as a rendered entity but adds nothing to either name
        // counter.
        original.call(instance, entityRenderState, poseStack, bufferSource, light);
        this.renderedEntityCount++;
        return;
      }
      else if (entityRenderState instanceof gxw && !configuration.entityCulling().entities()
          .hideBlockDisplay().get()) {
        original.call(instance, entityRenderState, poseStack, bufferSource, light);
        this.renderedEntityCount++;
        return;
      }
      else if (entityRenderState instanceof gzh && !configuration.entityCulling().entities()
          .hideItemDisplay().get()) {
        original.call(instance, entityRenderState, poseStack, bufferSource, light);
        this.renderedEntityCount++;
        return;
      }

      // Any other culled state keeps its name. A `gxr` skips even the name when hideArmorStandName
      // is on. Otherwise renderJustTheName runs; it draws nothing when the state's `D` is null,
      // yet the name still counts as rendered.
      if (entityRenderState instanceof gxr && configuration.entityCulling().entities()
          .hideArmorStandName().get()) {
        this.skippedNameCount++;
      }
      else {
        ((EntityRendererAccessor) instance).renderJustTheName(entityRenderState,
            poseStack, bufferSource, light);

        this.renderedNameCount++;
      }
      // Each culled state that reaches here counts as skipped, whether or not its name was drawn.
      // Example: 40 rendered and 10 skipped shows as 40/50.
      this.skippedEntityCount++;
    }
    else {
      // A full draw counts both an entity and a name, even for an entity with no name.
      original.call(instance, entityRenderState, poseStack, bufferSource, light);
      this.renderedEntityCount++;
      this.renderedNameCount++;
    }
  }

}

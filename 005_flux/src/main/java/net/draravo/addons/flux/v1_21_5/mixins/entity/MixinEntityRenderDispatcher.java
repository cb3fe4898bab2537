/*
 * Wraps gxt's call into gxu's render. When entity culling is enabled, states whose entity fails
 * isVisible are either skipped or reduced to their name. The bxe that ENTITY_CULL_FUNCTION reads
 * was stored on the state by MixinEntityRenderer's createRenderState hook. prepare's tail
 * registers Debugger entries for four counters and then zeroes them.
 */
package net.draravo.addons.flux.v1_21_5.mixins.entity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_21_5.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_21_5.util.EntityRenderStateExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bxe;
import unnamed.dkj;
import unnamed.fld;
import unnamed.fpy;
import unnamed.grn;
import unnamed.gxt;
import unnamed.gxu;
import unnamed.hdh;
import unnamed.hdm;
import unnamed.hec;
import unnamed.hfa;
import unnamed.hfe;
import unnamed.hgg;

@Mixin(gxt.class)
public class MixinEntityRenderDispatcher {

  /**
   * Culls only when all of these hold: the state is not an hfe with ar set, the entity fails
   * isVisible, and either af or one of s, t, u is nonzero. A state with af 0 and s, t and u all
   * 0.0 is never culled.
   */
  private static final CullHelper.CullFunction<hec> ENTITY_CULL_FUNCTION = renderState -> {
    boolean appearsGlowing = false;
    if ((Object) renderState instanceof hfe livingEntityRenderState) {
      appearsGlowing = livingEntityRenderState.ar;
    }
    bxe entity = ((EntityRenderStateExtension) renderState).flux$getEntity();
    return !appearsGlowing && !Flux.provider()
        .fluxClientWorld()
        .isVisible((CullingTargetAccessor) entity)
        && (entity.af != 0 || renderState.s != 0.0 || renderState.t != 0.0 || renderState.u != 0.0);
  };
  /**
   * Counts since the last prepare: entities drawn and skipped, and names drawn and skipped.
   */
  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void flux$onPrepare(
      dkj level,
      fpy camera,
      bxe entity,
      CallbackInfo ci
  ) {
    // The entries are suppliers that read the fields when they are evaluated, not when they are
    // added. For example, 40 rendered and 10 skipped shows as 40/50 in withLeadingZeros form.
    Debugger.addEntry(() -> "Entities: " + Debugger
        .withLeadingZeros(this.renderedEntityCount) + "/" + Debugger.withLeadingZeros(
        this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() -> "Nametags: " + Debugger
        .withLeadingZeros(this.renderedNameCount) + "/" + Debugger.withLeadingZeros(
        this.renderedNameCount + this.skippedNameCount));

    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @WrapOperation(method = "render(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;DDDLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/EntityRenderer;)V",
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
  private void flux$render(
      gxu instance,
      hec renderState,
      fld poseStack,
      grn bufferSource,
      int packedLight,
      Operation<Void> original
  ) {
    FluxConfiguration config = Flux.get().configuration();

    if (CullHelper.isCulled(CullHelper.CullType.ENTITY)) {
      if (ENTITY_CULL_FUNCTION.apply(renderState)) {
        // Culled: displays may still be drawn, otherwise only the name is rendered
        if ((Object) renderState instanceof hgg
            && !config.entityCulling().entities().hideTextDisplay().get()) {
          original.call(instance, renderState, poseStack, bufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        } else if ((Object) renderState instanceof hdm
            && !config.entityCulling().entities().hideBlockDisplay().get()) {
          original.call(instance, renderState, poseStack, bufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        } else if ((Object) renderState instanceof hfa
            && !config.entityCulling().entities().hideItemDisplay().get()) {
          original.call(instance, renderState, poseStack, bufferSource, packedLight);
          this.renderedEntityCount++;
          return;
        }
        // An hdh state with hideArmorStandName set draws nothing. Any other culled state goes to
        // renderJustTheName and counts as a rendered name even when E is null and nothing is
        // drawn.
        if ((Object) renderState instanceof hdh
            && config.entityCulling().entities().hideArmorStandName().get()) {
          this.skippedNameCount++;
        } else {
          ((EntityRendererAccessor) instance).renderJustTheName(renderState, poseStack, bufferSource, packedLight);
          this.renderedNameCount++;
        }

        this.skippedEntityCount++;
        return;
      }
    }

    // The unculled path counts one entity and one name, even if the state has no name.
    original.call(instance, renderState, poseStack, bufferSource, packedLight);
    this.renderedEntityCount++;
    this.renderedNameCount++;
  }
}

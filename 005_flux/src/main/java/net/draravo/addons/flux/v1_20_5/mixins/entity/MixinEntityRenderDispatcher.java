/*
 * Wraps each entity renderer call made from render, so entity culling can replace a full render
 * with a name-only one or with nothing. It also counts the outcomes. An entity counts as culled
 * only when entity culling is active and ENTITY_CULL_FUNCTION agrees. A culled bsu.l, bsu.b or
 * bsu.g still renders fully unless its matching hide option is set. prepare adds debugger entries
 * built from the counters and then zeroes them.
 */
package net.draravo.addons.flux.v1_20_5.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_20_5.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bsu;
import unnamed.bsv;
import unnamed.ciy;
import unnamed.dbz;
import unnamed.ezz;
import unnamed.fer;
import unnamed.gdp;
import unnamed.giw;
import unnamed.gix;

@Mixin(giw.class)
public class MixinEntityRenderDispatcher {

  /*-----------------------------*
   * Flux: Culling of Entities                         *
   *-----------------------------*/

  @Unique
  private static final CullHelper.CullFunction<bsv> ENTITY_CULL_FUNCTION = (entity) ->
      !entity.cg() && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity) && (
          entity.ai != 0
              || entity.du() != 0 || entity.dw() != 0 || entity.dA() != 0);

  /*-----------------------------*
   * Flux: Performance stat counters                   *
   *-----------------------------*/

  @Unique
  private int renderedEntityCount = 0;
  /**
   * Counts entities whose full render was replaced. Rendered plus skipped gives the total shown.
   */
  @Unique
  private int skippedEntityCount = 0;
  // Count how many names were actually rendered
  @Unique
  private int renderedNameCount = 0;
  /**
   * Rises only on the culled ciy path with hideArmorStandName set.
   */
  @Unique
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(dbz level, fer camera, bsv cameraEntity, CallbackInfo ci) {
    // Print stats
    Debugger.addEntry(
        () -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/"
            + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(
        () -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/"
            + Debugger.withLeadingZeros(
            this.renderedNameCount + this.skippedNameCount));

    // Resetting after addEntry is safe for the output, because the suppliers read the fields when
    // they run, not the values at this point.
    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  /**
   * Replaces the targeted renderer call in render. The entity body is drawn only where this method
   * itself calls entityRenderer.a.
   */
  @Redirect(method = "render", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
  private void labyMod$render(gix entityRenderer, bsv entity, float v, float f, ezz poseStack,
      gdp multiBufferSource, int i) {
    FluxConfiguration config = Flux.get().configuration();
    // ENTITY_CULL_FUNCTION culls only when all three hold: cg() is false, the world reports the
    // entity not visible, and at least one of ai, du(), dw() or dA() is non-zero. It is evaluated
    // only while entity culling is active.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && ENTITY_CULL_FUNCTION.apply(entity)) {
      if ((Object) entity instanceof bsu.l
          && !config.entityCulling().entities().hideTextDisplay().get()) {
        // With the hide option off, a culled entity is drawn in full and counted as rendered, not
        // skipped. The early return keeps it out of the skipped count.
        entityRenderer.a(entity, v, f, poseStack, multiBufferSource, i);
        this.renderedEntityCount++;
        return;
      } else if ((Object) entity instanceof bsu.b
          && !config.entityCulling().entities().hideBlockDisplay().get()) {
        entityRenderer.a(entity, v, f, poseStack, multiBufferSource, i);
        this.renderedEntityCount++;
        return;
      } else if ((Object) entity instanceof bsu.g
          && !config.entityCulling().entities().hideItemDisplay().get()) {
        entityRenderer.a(entity, v, f, poseStack, multiBufferSource, i);
        this.renderedEntityCount++;
        return;
      } else if ((Object) entity instanceof ciy
          && config.entityCulling().entities().hideArmorStandName().get()) {
        // This entity gets neither body nor name. Only the skipped name counter here and the
        // skipped entity counter below rise.
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) entityRenderer).renderJustTheName(entity, poseStack,
            multiBufferSource, i);
        // Every other culled entity keeps its name through renderJustTheName. That method draws
        // only when the renderer's b check passes, yet the count rises either way.
        this.renderedNameCount++;
      }
      // Reached by both culled branches that do not return early.
      this.skippedEntityCount++;
    } else {
      entityRenderer.a(entity, v, f, poseStack, multiBufferSource, i);
      this.renderedEntityCount++;
      // An unculled entity counts as one rendered name whether or not its renderer draws one.
      this.renderedNameCount++;
    }
  }
}

/*
 * Redirects the renderer call inside render so that an entity passing the cull test has only its
 * name drawn, or nothing. Four counters record what was drawn and what was skipped. At the tail of
 * prepare, two debugger entries are registered and the counters are reset. The entry lambdas read
 * the fields when Debugger invokes them, not when they are registered.
 */
package net.draravo.addons.flux.v1_19_3.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_19_3.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bdr;
import unnamed.bsy;
import unnamed.cjw;
import unnamed.eed;
import unnamed.eir;
import unnamed.fdv;
import unnamed.fio;
import unnamed.fip;

@Mixin(fio.class)
public class MixinEntityRenderDispatcher {

  /**
   * An entity is culled only when bZ() is false, the client world reports it not visible, and at
   * least one of S, dk(), dm() or dq() is non-zero. When all four are zero, the entity is always
   * rendered in full.
   */
  private static final CullHelper.CullFunction<bdr> ENTITY_CULL_FUNCTION = (entity) ->
      !entity.bZ() && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && (entity.S != 0 || entity.dk() != 0 || entity.dm() != 0 || entity.dq() != 0);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;
  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(cjw level, eir camera, bdr entity, CallbackInfo ci) {
    Debugger.addEntry(
        () -> "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount) + "/"
            + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));

    Debugger.addEntry(
        () -> "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount) + "/"
            + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @Redirect(method = "render", at = @At(value = "INVOKE", target =
      "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world"
          + "/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/"
          + "renderer/MultiBufferSource;I)V"))
  private void labyMod$render(
      fip renderer,
      bdr entity,
      float entityYaw,
      float partialTick,
      eed stack,
      fdv multiBufferSource,
      int packedLight
  ) {
    FluxConfiguration config = Flux.get().configuration();
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY)
        && MixinEntityRenderDispatcher.ENTITY_CULL_FUNCTION.apply(entity)) {
      // A culled bsy also loses its name when hideArmorStandName is on. Any other culled entity
      // still gets its name drawn through renderJustTheName.
      if (entity instanceof bsy && config.entityCulling().entities().hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor<bdr>) renderer).renderJustTheName(entity, stack,
            multiBufferSource, packedLight);
        this.renderedNameCount++;
      }
      // A culled entity counts as skipped whether or not its name was drawn.
      this.skippedEntityCount++;
    } else {
      // A full render counts as one rendered entity and one rendered name, so the nametag total
      // also includes entities drawn normally.
      renderer.a(entity, entityYaw, partialTick, stack,
          multiBufferSource, packedLight);

      this.renderedEntityCount++;
      this.renderedNameCount++;
    }
  }
}

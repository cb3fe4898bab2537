/*
 * Counts entities and name tags rendered or skipped by the dispatcher fej, and replaces a full
 * entity render with a name-only render when entity culling applies. The render redirect updates
 * four counters. The tail of prepare registers Debugger entries and then zeroes the counters.
 */
package net.draravo.addons.flux.v1_19_2.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_19_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bbn;
import unnamed.bql;
import unnamed.cgx;
import unnamed.eaq;
import unnamed.eff;
import unnamed.ezs;
import unnamed.fej;
import unnamed.fek;

@Mixin(fej.class)
public class MixinEntityRenderDispatcher {

  /**
   * True only when bW() is false, the client world reports the entity as not visible, and at least
   * one of S, df(), dh() or dl() is nonzero. If all four are zero, the entity is always rendered
   * in full.
   */
  private static final CullHelper.CullFunction<bbn> ENTITY_CULL_FUNCTION = entity ->
      !entity.bW()
          && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && (entity.S != 0 || entity.df() != 0 || entity.dh() != 0
          || entity.dl() != 0);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(
      cgx level,
      eff camera,
      bbn entity,
      CallbackInfo ci
  ) {
    // These lambdas read the counter fields when Debugger evaluates them, not when they are added.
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

  @Redirect(
      method = "render",
      at = @At(
          value = "INVOKE",
          target =
              "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
      )
  )
  private void labyMod$render(
      fek renderer,
      bbn entity,
      float entityYaw,
      float partialTicks,
      eaq stack,
      ezs multiBufferSource,
      int packedLight
  ) {
    FluxConfiguration config = Flux.get().configuration();
    // The global ENTITY cull check and the per-entity function must both hold. Otherwise the call
    // falls through to the normal renderer call.
    if (CullHelper.isCulled(
        CullHelper.CullType.ENTITY) && ENTITY_CULL_FUNCTION.apply(entity)
    ) {
      // A culled bql entity skips even its name when hideArmorStandName is set. Any other culled
      // entity still has its name drawn.
      if (entity instanceof bql && config.entityCulling().entities()
          .hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) renderer).renderJustTheName(
            entity,
            stack,
            multiBufferSource,
            packedLight
        );
        this.renderedNameCount++;
      }

      // A culled entity counts as skipped either way, and the return keeps the redirected full
      // render from running.
      this.skippedEntityCount++;
      return;
    }

    renderer.a(
        entity,
        entityYaw,
        partialTicks,
        stack,
        multiBufferSource,
        packedLight
    );
    this.renderedEntityCount++;
    // A full render also counts its name as rendered, whether or not a name is actually drawn.
    this.renderedNameCount++;
  }

}

/*
 * Wraps each entity render call in gix. A culled entity skips its body and, unless it is a ciz
 * with the hide option on, still draws just its name through EntityRendererAccessor. Entities of
 * bsv.l, bsv.b and bsv.g bypass culling when their hide option is off. Four counters track
 * rendered and skipped bodies and names. The prepare hook registers Debugger suppliers that read
 * those counters and then zeroes them.
 */
package net.draravo.addons.flux.v1_20_6.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_20_6.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bsv;
import unnamed.bsw;
import unnamed.ciz;
import unnamed.dca;
import unnamed.faa;
import unnamed.fes;
import unnamed.gdq;
import unnamed.gix;
import unnamed.giy;

@Mixin(gix.class)
public class MixinEntityRenderDispatcher {

  /**
   * Culls only when all of these hold: cg() is false, the culling world reports the entity not
   * visible, and at least one of ai, du(), dw() and dA() is non-zero. If all four are zero, the
   * entity is always rendered.
   */
  private static final CullHelper.CullFunction<bsw> ENTITY_CULL_FUNCTION = entity ->
      !entity.cg()
          && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && (entity.ai != 0 || entity.du() != 0 || entity.dw() != 0 || entity.dA() != 0);

  /**
   * The counters build up across render calls and are reset only in the prepare hook.
   */
  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;

  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At(value = "TAIL"))
  private void labymod$onPrepare(
      dca level,
      fes camera,
      bsw crosshairPickEntity,
      CallbackInfo ci) {

    // The lambdas capture this and read the counters only when the Debugger calls them, not when
    // they are added here. The total is rendered plus skipped, so 40 rendered and 10 skipped shows
    // as 40/50.
    Debugger.addEntry(() -> "Entities: " + Debugger.withLeadingZeros(
        this.renderedEntityCount) + "/" + Debugger.withLeadingZeros(
        this.renderedEntityCount + this.skippedEntityCount
    ));
    Debugger.addEntry(() -> "Nametags: " + Debugger.withLeadingZeros(
        this.renderedNameCount) + "/" + Debugger.withLeadingZeros(
        this.renderedNameCount + this.skippedNameCount
    ));

    // The reset follows registration, so the next pass counts from zero.
    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  /**
   * Replaces the EntityRenderer.render call inside gix's render with this method. Each path either
   * calls instance.a with the original arguments or draws only the name.
   */
  @Redirect(
      method = "render",
      at = @At(value = "INVOKE",
          target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
      )
  )
  private void labyMod$render(
      giy instance,
      bsw entity,
      float entityYaw,
      float partialTicks,
      faa poseStack,
      gdq buffer,
      int packedLight
  ) {

    // Read on every call, though only the culled path uses it.
    FluxConfiguration config = Flux.get().configuration();

    if (
        CullHelper.isCulled(CullHelper.CullType.ENTITY)
            && ENTITY_CULL_FUNCTION.apply(entity)
    ) {
      // On the culled path, bsv.l, bsv.b and bsv.g still render fully when their hide option is
      // false. They count as rendered entities but add nothing to the name counters.
      if ((Object) entity instanceof bsv.l && !config.entityCulling().entities()
          .hideTextDisplay()
          .get()
      ) {
        instance.a(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        this.renderedEntityCount++;
        return;
      }

      if ((Object) entity instanceof bsv.b && !config.entityCulling().entities()
          .hideBlockDisplay()
          .get()
      ) {
        instance.a(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        this.renderedEntityCount++;
        return;
      }

      if ((Object) entity instanceof bsv.g && !config.entityCulling().entities()
          .hideItemDisplay()
          .get()
      ) {
        instance.a(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        this.renderedEntityCount++;
        return;
      }

      // Every other culled entity counts as a skipped entity. Its name is drawn unless it is a ciz
      // with hideArmorStandName on, in which case the name counts as skipped.
      if ((Object) entity instanceof ciz && config.entityCulling().entities()
          .hideArmorStandName()
          .get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) instance).renderJustTheName(entity, poseStack, buffer, packedLight);
        this.renderedNameCount++;
      }
      this.skippedEntityCount++;
      return;
    }
    // An entity that is not culled renders normally and counts one body and one name, whether or
    // not a name actually appears.
    instance.a(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    this.renderedEntityCount++;
    this.renderedNameCount++;

  }

}

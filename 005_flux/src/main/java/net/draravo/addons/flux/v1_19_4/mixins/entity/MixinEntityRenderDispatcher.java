/*
 * Wraps each EntityRenderer.render call made in render with a choice to draw in full, draw only
 * the name, or skip, and counts each outcome. At the tail of prepare it adds two Debugger entries
 * and then zeroes the counters. Those entry lambdas read the fields when they are called rather
 * than copying them at that moment.
 */
package net.draravo.addons.flux.v1_19_4.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_19_4.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bfg;
import unnamed.bfh;
import unnamed.buv;
import unnamed.cmi;
import unnamed.ehe;
import unnamed.elt;
import unnamed.fig;
import unnamed.fnc;
import unnamed.fnd;

@Mixin(fnc.class)
public class MixinEntityRenderDispatcher {

  /**
   * Culls only when three things hold: bZ() is false, the world reports the entity not visible,
   * and at least one of ag, dl(), dn() or dr() is non-zero. If all four are zero, the entity is
   * kept.
   */
  private static final CullHelper.CullFunction<bfh> ENTITY_CULL_FUNCTION = blockEntity ->
      !blockEntity.bZ()
          && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) blockEntity)
          && (blockEntity.ag != 0
          || blockEntity.dl() != 0D
          || blockEntity.dn() != 0D
          || blockEntity.dr() != 0D
      );

  /**
   * Each render redirect adds exactly one to an entity counter and at most one to a name counter.
   */
  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(method = "prepare", at = @At("TAIL"))
  private void labymod$onPrepare(
      cmi level,
      elt camera,
      bfh entity,
      CallbackInfo ci
  ) {
    // If 3 entities are drawn normally, plus 2 culled ones where one name is drawn and one
    // armor-stand name is hidden, this shows Entities 3/5 and Nametags 4/5.
    Debugger.addEntry(() -> "Entities: "
        + Debugger.withLeadingZeros(renderedEntityCount)
        + "/"
        + Debugger.withLeadingZeros(renderedEntityCount + skippedEntityCount)
    );
    Debugger.addEntry(() -> "Nametags: "
        + Debugger.withLeadingZeros(renderedNameCount)
        + "/"
        + Debugger.withLeadingZeros(renderedNameCount + skippedNameCount)
    );
    renderedEntityCount = 0;
    skippedEntityCount = 0;
    renderedNameCount = 0;
    skippedNameCount = 0;
  }

  @Redirect(
      method = "render",
      at = @At(value = "INVOKE", target =
          "Lnet/minecraft/client/renderer/entity/EntityRenderer;render"
              + "(Lnet/minecraft/world/entity/Entity;FFLcom/mojang/blaze3d/vertex/PoseStack;"
              + "Lnet/minecraft/client/renderer/MultiBufferSource;I)V")
  )
  private void labyMod$render(
      fnd instance,
      bfh entity,
      float f,
      float g,
      ehe poseStack,
      fig multiBufferSource,
      int i
  ) {
    FluxConfiguration config = Flux.get().configuration();
    // When culling of this type is off or the cull function keeps the entity, it is drawn normally
    // and counted as both a rendered entity and a rendered name.
    if (!CullHelper.isCulled(CullHelper.CullType.ENTITY) || !ENTITY_CULL_FUNCTION.apply(entity)) {
      instance.a(entity, f, g, poseStack, multiBufferSource, i);
      renderedEntityCount++;
      renderedNameCount++;
      return;
    }

    // A culled bfg.k, bfg.b or bfg.j is still drawn in full when its matching hide option is off.
    // Such entities count as rendered entities but add to neither name count.
    if (entity instanceof bfg.k && !config.entityCulling().entities()
        .hideTextDisplay()
        .get()) {
      instance.a(entity, f, g, poseStack, multiBufferSource, i);
      renderedEntityCount++;
      return;
    }

    if (entity instanceof bfg.b && !config.entityCulling().entities()
        .hideBlockDisplay()
        .get()) {
      instance.a(entity, f, g, poseStack, multiBufferSource, i);
      renderedEntityCount++;
      return;
    }

    if (entity instanceof bfg.j && !config.entityCulling().entities()
        .hideItemDisplay()
        .get()) {
      instance.a(entity, f, g, poseStack, multiBufferSource, i);
      renderedEntityCount++;
      return;
    }

    // From here the full render is skipped; at most the name is drawn.
    skippedEntityCount++;

    // A culled buv with hideArmorStandName on gets nothing drawn and counts as a skipped name.
    if (entity instanceof buv && config.entityCulling().entities()
        .hideArmorStandName()
        .get()) {
      skippedNameCount++;
      return;
    }

    ((EntityRendererAccessor) instance)
        .renderJustTheName(entity, poseStack, multiBufferSource, i);
    // renderJustTheName draws only when the renderer's b check passes, yet the name counter goes
    // up either way.
    renderedNameCount++;
  }
}

/*
 * Counts entity draws and can cull them. The redirect replaces each doRender call inside
 * renderEntity. If culling is on, r is false and the client world reports the entity as not
 * visible, it skips the full draw. It then either calls only renderJustTheName or, for abz with
 * hideArmorStandName set, skips that too. The cacheActiveRenderInfo hook runs at its tail, queues
 * two debugger lines built from the counters, and resets all four counters to zero.
 */
package net.draravo.addons.flux.v1_12_2.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_12_2.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.abz;
import unnamed.amu;
import unnamed.bid;
import unnamed.bip;
import unnamed.bzf;
import unnamed.bzg;
import unnamed.vg;

@Mixin(value = bzf.class)
public class MixinRenderManager {

  @Shadow
  private boolean r;

  @Unique
  private int renderedEntityCount = 0;

  @Unique
  private int skippedEntityCount = 0;

  @Unique
  private int renderedNameCount = 0;

  @Unique
  private int skippedNameCount = 0;

  @Inject(method = "cacheActiveRenderInfo", at = @At(value = "TAIL"))
  private void labymod$cacheActiveRenderInfo(
      amu worldIn,
      bip textRendererIn,
      vg livingPlayerIn,
      vg pointedEntityIn,
      bid optionsIn,
      float partialTicks,
      CallbackInfo ci
  ) {
    // Each total is rendered plus skipped, so 40 rendered and 10 skipped shows 40/50.
    Debugger.addEntry(() ->
        "Entities: " + Debugger.withLeadingZeros(this.renderedEntityCount)
            + "/" + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));
    Debugger.addEntry(() ->
        "Nametags: " + Debugger.withLeadingZeros(this.renderedNameCount)
            + "/" + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    // Reset so that counting restarts for the draws after this call.
    this.renderedEntityCount = 0;
    this.skippedEntityCount = 0;
    this.renderedNameCount = 0;
    this.skippedNameCount = 0;
  }

  @Redirect(method = "renderEntity", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/client/renderer/entity/Render;doRender(Lnet/minecraft/entity/Entity;DDDFF)V"
  ))
  private void labyMod$doRenderEntity(
      bzg renderer,
      vg entity,
      double x,
      double y,
      double z,
      float entityYaw,
      float partialTicks
  ) {
    // Only read for the hideArmorStandName setting below.
    FluxConfiguration config = Flux.get().configuration();

    // Culling is skipped while outlines are rendered
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY) && !this.r && !Flux.provider()
        .fluxClientWorld().isVisible((CullingTargetAccessor) entity)) {
      // Entities without ticks and without motion are always rendered
      if (entity.T != 0 || entity.p != 0.0 || entity.q != 0.0 || entity.r != 0.0) {
        if (entity instanceof abz && config.entityCulling().entities()
            .hideArmorStandName().get()) {
          // Hide the armor stand's nametag as well.
          this.skippedNameCount++;
        } else {
          // Render the nametag
          ((EntityRendererAccessor) renderer).renderJustTheName(entity, x, y, z);
          this.renderedNameCount++;
        }

        // Every call adds exactly one to an entity counter and one to a name counter, so nametag
        // totals always equal entity totals.
        this.skippedEntityCount++;
        return;
      }
    }

    // Reached whenever any culling condition fails. It calls the original doRender with unchanged
    // arguments.
    renderer.a(entity, x, y, z, entityYaw, partialTicks);
    this.renderedEntityCount++;
    this.renderedNameCount++;
  }
}

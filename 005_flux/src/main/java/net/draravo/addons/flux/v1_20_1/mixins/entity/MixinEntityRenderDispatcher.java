/*
 * Replaces the renderer call inside EntityRenderDispatcher.render so that entities the cull
 * function marks as hidden skip their body while their name tag may still be drawn. It also counts
 * rendered and skipped entities and name tags. At the end of prepare, it registers Debugger
 * entries that read these counters and then sets all four counters to zero.
 */
package net.draravo.addons.flux.v1_20_1.mixins.entity;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.Debugger;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.v1_20_1.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ArmorStand;
import unnamed.Camera;
import unnamed.Display;
import unnamed.Entity;
import unnamed.EntityRenderDispatcher;
import unnamed.EntityRenderer;
import unnamed.Level;
import unnamed.MultiBufferSource;
import unnamed.PoseStack;

@Mixin(EntityRenderDispatcher.class)
public class MixinEntityRenderDispatcher {

  /**
   * An entity is culled only when it is not invisible, the client world reports it as not visible,
   * and it is not a fresh entity at the origin. For example, an entity with tickCount 0 at (0, 0,
   * 0) is never culled.
   */
  private static final CullHelper.CullFunction<Entity> ENTITY_CULL_FUNCTION = entity ->
      !entity.isInvisible()
          && !Flux.provider().fluxClientWorld().isVisible((CullingTargetAccessor) entity)
          && (entity.tickCount != 0 || entity.getX() != 0 || entity.getY() != 0
          || entity.getZ() != 0);

  private int renderedEntityCount = 0;
  private int skippedEntityCount = 0;

  private int renderedNameCount = 0;
  private int skippedNameCount = 0;

  @Inject(
      method = "prepare",
      at = @At("TAIL")
  )
  private void labymod$onPrepare(Level level, Camera camera, Entity entity,
      CallbackInfo info) {
    // These entries are lambdas, so they read the counter fields when the Debugger evaluates them,
    // not at this line.
    Debugger.addEntry(() -> "Entities: "
        + Debugger.withLeadingZeros(this.renderedEntityCount)
        + "/"
        + Debugger.withLeadingZeros(this.renderedEntityCount + this.skippedEntityCount));

    Debugger.addEntry(() -> "Nametags: "
        + Debugger.withLeadingZeros(this.renderedNameCount)
        + "/"
        + Debugger.withLeadingZeros(this.renderedNameCount + this.skippedNameCount));

    // Zeroing here starts a fresh count for the render calls that follow this prepare.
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
  private void labyMod$render(EntityRenderer renderer, Entity entity, float yaw,
      float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
    FluxConfiguration config = Flux.get().configuration();

    // Culling applies only when CullHelper enables the ENTITY type and the cull function matches.
    // Otherwise the entity renders normally.
    if (CullHelper.isCulled(CullHelper.CullType.ENTITY)
        && ENTITY_CULL_FUNCTION.apply(entity)) {
      // Text, block and item displays still render fully unless their matching hide option is on.
      // These count as rendered entities and leave the name counters untouched.
      if (entity instanceof Display.TextDisplay && !config.entityCulling().entities()
          .hideTextDisplay().get()) {
        renderer.render(entity, yaw, partialTick, poseStack, multiBufferSource, packedLight);
        this.renderedEntityCount++;
        return;
      } else if (entity instanceof Display.BlockDisplay && !config.entityCulling().entities()
          .hideBlockDisplay().get()) {
        renderer.render(entity, yaw, partialTick, poseStack, multiBufferSource, packedLight);
        this.renderedEntityCount++;
        return;
      } else if (entity instanceof Display.ItemDisplay && !config.entityCulling().entities()
          .hideItemDisplay().get()) {
        renderer.render(entity, yaw, partialTick, poseStack, multiBufferSource, packedLight);
        this.renderedEntityCount++;
        return;
      }
      // A culled entity's body is skipped. Its name goes through renderJustTheName unless it is an
      // armor stand with hideArmorStandName on. The name counter rises even when shouldShowName
      // then draws nothing.
      if (entity instanceof ArmorStand && config.entityCulling().entities()
          .hideArmorStandName().get()) {
        this.skippedNameCount++;
      } else {
        ((EntityRendererAccessor) renderer).renderJustTheName(entity, poseStack, multiBufferSource,
            packedLight);
        this.renderedNameCount++;
      }
      this.skippedEntityCount++;
    } else {
      // When the entity is not culled, it renders in full and counts as one rendered entity and
      // one rendered name, whether or not a name is shown.
      renderer.render(entity, yaw, partialTick, poseStack, multiBufferSource, packedLight);
      this.renderedEntityCount++;
      this.renderedNameCount++;
    }
  }

}

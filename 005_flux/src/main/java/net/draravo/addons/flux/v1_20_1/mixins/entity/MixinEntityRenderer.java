/*
 * Implements renderJustTheName on EntityRenderer by calling the renderer's own shouldShowName and
 * renderNameTag, so a caller can draw an entity's name tag without its body. The dispatcher mixin
 * uses it for culled entities.
 */
package net.draravo.addons.flux.v1_20_1.mixins.entity;

import net.draravo.addons.flux.v1_20_1.entity.EntityRendererAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.Component;
import unnamed.Entity;
import unnamed.EntityRenderer;
import unnamed.MultiBufferSource;
import unnamed.PoseStack;

@Mixin(EntityRenderer.class)
public abstract class MixinEntityRenderer implements EntityRendererAccessor {

  @Override
  public void renderJustTheName(Entity entity, PoseStack poseStack,
      MultiBufferSource multiBufferSource, int packedLight) {
    // The renderer's own check decides, so entities that would normally hide their name draw
    // nothing here.
    if (this.shouldShowName(entity)) {
      this.renderNameTag(entity, entity.getDisplayName(), poseStack, multiBufferSource, packedLight);
    }
  }

  @Shadow
  protected abstract void renderNameTag(Entity entity, Component text, PoseStack poseStack,
      MultiBufferSource multiBufferSource, int packedLight);

  @Shadow
  protected abstract boolean shouldShowName(Entity entity);
}

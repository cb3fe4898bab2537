/*
 * Switches the render-buffer holder's main, crumbling and outline buffer sources between the ones
 * its constructor built and a group-based set built here. The constructor's sources are saved
 * once, after construction. updateBufferSource then picks a set by useTrackingBuffers(), and
 * refreshRenderBuffers picks one by an explicit flag. In the group set, the main and crumbling
 * sources are the same GroupBufferSource object, and the outline source wraps it.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.v1_20_2.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.MultiBufferSource;
import unnamed.OutlineBufferSource;
import unnamed.RenderBuffers;

@Mixin(RenderBuffers.class)
public class MixinRenderBuffers implements GameRenderBuffers {

  private final GroupBufferSource flux$groupBufferSource = new GroupBufferSource();
  /**
   * This must stay declared after flux$groupBufferSource, because field initializers run in order.
   * Since its argument is a GroupBufferSource, MixinOutlineBufferSource gives this outline source
   * its own new GroupBufferSource for outlines.
   */
  private final OutlineBufferSource flux$outlineBufferSource = new OutlineBufferSource(
      this.flux$groupBufferSource
  );

  @Mutable
  @Shadow
  @Final
  private MultiBufferSource.BufferSource bufferSource;

  @Mutable
  @Shadow
  @Final
  private MultiBufferSource.BufferSource crumblingBufferSource;

  @Mutable
  @Shadow
  @Final
  private OutlineBufferSource outlineBufferSource;

  private MultiBufferSource.BufferSource flux$vanillaBufferSource;
  private MultiBufferSource.BufferSource flux$vanillaCrumblingBufferSource;
  private OutlineBufferSource flux$vanillaOutlineBufferSource;

  /**
   * This runs at TAIL so the shadowed fields already hold the constructor's sources when they are
   * saved. Saving has to come before updateBufferSource, which may overwrite those fields and
   * would otherwise lose them for good.
   */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$updateBuffers(CallbackInfo ci) {
    this.flux$vanillaBufferSource = this.bufferSource;
    this.flux$vanillaCrumblingBufferSource = this.crumblingBufferSource;
    this.flux$vanillaOutlineBufferSource = this.outlineBufferSource;

    this.updateBufferSource();
  }

  @Override
  public void refreshRenderBuffers(boolean vanilla) {
    // When true, the saved constructor sources go back in; when false, the group set goes in.
    if (vanilla) {
      this.bufferSource = this.flux$vanillaBufferSource;
      this.crumblingBufferSource = this.flux$vanillaCrumblingBufferSource;
      this.outlineBufferSource = this.flux$vanillaOutlineBufferSource;
    } else {
      this.bufferSource = this.flux$groupBufferSource;
      this.crumblingBufferSource = this.flux$groupBufferSource;
      this.outlineBufferSource = this.flux$outlineBufferSource;
    }
  }

  @Override
  public void updateBufferSource() {
    // The same two-way choice as refreshRenderBuffers, but driven by useTrackingBuffers() instead
    // of a parameter.
    if (useTrackingBuffers()) {
      this.bufferSource = this.flux$groupBufferSource;
      this.crumblingBufferSource = this.flux$groupBufferSource;
      this.outlineBufferSource = this.flux$outlineBufferSource;
    } else {
      this.bufferSource = this.flux$vanillaBufferSource;
      this.crumblingBufferSource = this.flux$vanillaCrumblingBufferSource;
      this.outlineBufferSource = this.flux$vanillaOutlineBufferSource;
    }
  }

}

/*
 * Lets the render buffers switch between the game's own buffer sources and a GroupBufferSource
 * plus an outline source wrapping it. The constructor tail saves the game's c, d and e, then
 * updateBufferSource picks a set from useTrackingBuffers(). refreshRenderBuffers picks a set from
 * its argument instead. The main and crumbling slots share the one group source.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.v1_19_4.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.fig;
import unnamed.fih;
import unnamed.fim;

@Mixin(fim.class)
public class MixinRenderBuffers implements GameRenderBuffers {
  private final GroupBufferSource flux$groupBufferSource = new GroupBufferSource();
  /**
   * Field initializers run in declaration order, so the group source exists when the outline
   * source wraps it.
   */
  private final fih flux$outlineBufferSource = new fih(this.flux$groupBufferSource);

  @Mutable
  @Shadow
  @Final
  private fig.a c;
  @Mutable
  @Shadow
  @Final
  private fig.a d;
  @Mutable
  @Shadow
  @Final
  private fih e;

  private fig.a flux$vanillaBufferSource;
  private fig.a flux$vanillaCrumblingBufferSource;
  private fih flux$vanillaOutlineBufferSource;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$updateBuffers(CallbackInfo ci) {
    // These must be saved before updateBufferSource overwrites c, d and e, or switching back would
    // have nothing to restore.
    this.flux$vanillaBufferSource = this.c;
    this.flux$vanillaCrumblingBufferSource = this.d;
    this.flux$vanillaOutlineBufferSource = this.e;

    this.updateBufferSource();
  }

  @Override
  public void refreshRenderBuffers(boolean vanillaBatching) {
    // true restores the saved game sources; false installs the group set, the same set
    // updateBufferSource installs when tracking buffers are used.
    if (vanillaBatching) {
      this.c = this.flux$vanillaBufferSource;
      this.d = this.flux$vanillaCrumblingBufferSource;
      this.e = this.flux$vanillaOutlineBufferSource;
    } else {
      this.c = this.flux$groupBufferSource;
      this.d = this.flux$groupBufferSource;
      this.e = this.flux$outlineBufferSource;
    }
  }

  @Override
  public void updateBufferSource() {
    if (this.useTrackingBuffers()) {
      this.c = this.flux$groupBufferSource;
      // The crumbling buffer source uses the group buffer source as well
      this.d = this.flux$groupBufferSource;
      this.e = this.flux$outlineBufferSource;
    } else {
      this.c = this.flux$vanillaBufferSource;
      this.d = this.flux$vanillaCrumblingBufferSource;
      this.e = this.flux$vanillaOutlineBufferSource;
    }
  }

}

/*
 * Lets the render buffer holder switch its three buffer sources c, d and e between the originals
 * and group-based replacements. The constructor injection saves the originals before anything
 * overwrites them, then applies the current choice. refreshRenderBuffers picks by its argument,
 * and updateBufferSource picks by useTrackingBuffers().
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.v1_18_2.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eqs;
import unnamed.eqt;
import unnamed.eqy;

@Mixin(eqy.class)
public class MixinRenderBuffers implements GameRenderBuffers {

  private final GroupBufferSource flux$groupBufferSource = new GroupBufferSource();
  /**
   * Built from flux$groupBufferSource, so outline output goes through the same group source; that
   * field must stay declared first so it is initialized before this one.
   */
  private final eqt flux$outlineBufferSource = new eqt(this.flux$groupBufferSource);

  /**
   * Originals captured in the constructor injection; they are the only way back once c, d and e
   * are overwritten.
   */
  private eqs.a flux$vanillaBufferSource;
  private eqs.a flux$vanillaCrumblingBufferSource;
  private eqt flux$vanillaOutlineBufferSource;

  @Mutable
  @Shadow
  @Final
  private eqs.a c;
  @Mutable
  @Shadow
  @Final
  private eqs.a d;
  @Mutable
  @Shadow
  @Final
  private eqt e;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$updateBuffers(CallbackInfo ci) {
    // Saving must come before updateBufferSource, or the saved fields could already hold the group
    // sources.
    this.flux$vanillaBufferSource = this.c;
    this.flux$vanillaCrumblingBufferSource = this.d;
    this.flux$vanillaOutlineBufferSource = this.e;
    // Apply the buffer sources for the current setting
    this.updateBufferSource();
  }

  @Override
  public void refreshRenderBuffers(boolean vanilla) {
    if (vanilla) {
      // Move back to vanilla
      this.c = this.flux$vanillaBufferSource;
      this.d = this.flux$vanillaCrumblingBufferSource;
      this.e = this.flux$vanillaOutlineBufferSource;
    } else {
      // Switch to the group buffer sources
      this.c = this.flux$groupBufferSource;
      // In this mode c and d share a single group source.
      this.d = this.flux$groupBufferSource;
      this.e = this.flux$outlineBufferSource;
    }
  }

  @Override
  public void updateBufferSource() {
    if (this.useTrackingBuffers()) {
      this.c = this.flux$groupBufferSource;
      this.d = this.flux$groupBufferSource;
      this.e = this.flux$outlineBufferSource;
    } else {
      this.c = this.flux$vanillaBufferSource;
      this.d = this.flux$vanillaCrumblingBufferSource;
      this.e = this.flux$vanillaOutlineBufferSource;
    }
  }

}

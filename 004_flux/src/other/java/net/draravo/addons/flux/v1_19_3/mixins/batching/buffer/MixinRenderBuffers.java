/*
 * Keeps two sets of buffer sources and swaps fields c, d and e between them: the originals saved
 * at construction, and this class's GroupBufferSource together with an outline source that wraps
 * it. refreshRenderBuffers picks a set from its argument, while updateBufferSource picks one from
 * useTrackingBuffers().
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.v1_19_3.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.fdv;
import unnamed.fdw;
import unnamed.feb;

@Mixin(feb.class)
public class MixinRenderBuffers implements GameRenderBuffers {

  @Mutable
  @Shadow
  @Final
  private fdv.a c;

  @Mutable
  @Shadow
  @Final
  private fdv.a d;

  private final GroupBufferSource flux$groupBufferSource = new GroupBufferSource();

  /**
   * Field initializers run in declaration order, so flux$groupBufferSource already exists when it
   * is wrapped here.
   */
  private final fdw flux$outlineBufferSource = new fdw(this.flux$groupBufferSource);

  @Mutable
  @Shadow
  @Final
  private fdw e;

  private fdv.a flux$vanillaBufferSource;

  private fdv.a flux$vanillaCrumblingBufferSource;

  private fdw flux$vanillaOutlineBufferSource;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$updateBuffers(CallbackInfo ci) {
    // The originals are saved before updateBufferSource can overwrite c, d and e; otherwise they
    // would be lost.
    this.flux$vanillaBufferSource = this.c;
    this.flux$vanillaCrumblingBufferSource = this.d;
    this.flux$vanillaOutlineBufferSource = this.e;

    this.updateBufferSource();
  }

  @Override
  public void refreshRenderBuffers(boolean vanilla) {
    if (vanilla) {
      this.c = this.flux$vanillaBufferSource;
      this.d = this.flux$vanillaCrumblingBufferSource;
      this.e = this.flux$vanillaOutlineBufferSource;
    } else {
      // In this set, c and d share the single group source, so both send their draws to the same
      // object.
      this.c = this.flux$groupBufferSource;
      this.d = this.flux$groupBufferSource;
      this.e = this.flux$outlineBufferSource;
    }
  }

  @Override
  public void updateBufferSource() {
    boolean useTracking = useTrackingBuffers();
    if (useTracking) {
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

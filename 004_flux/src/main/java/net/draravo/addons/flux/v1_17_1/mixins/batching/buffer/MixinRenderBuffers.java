/*
 * Lets the render buffer holder switch its three buffer sources between the originals and grouped
 * ones. The constructor hook saves the original c, d and e, then calls updateBufferSource, which
 * chooses by useTrackingBuffers(). refreshRenderBuffers chooses by its argument instead. In
 * grouped mode c and d share one GroupBufferSource and e is an outline source built around it.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.v1_17_1.batching.buffer.GroupBufferSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eni;
import unnamed.enj;
import unnamed.eno;

@Mixin(eno.class)
public class MixinRenderBuffers implements GameRenderBuffers {

  @Mutable
  @Shadow
  @Final
  private eni.a c;

  @Mutable
  @Shadow
  @Final
  private eni.a d;

  private final GroupBufferSource flux$groupBufferSource = new GroupBufferSource();

  /**
   * Fields initialize in declaration order, so flux$groupBufferSource is already set here. Since
   * the argument is a GroupBufferSource, the hook in MixinOutlineBufferSource gives this outline
   * source its own new GroupBufferSource instead.
   */
  private final enj flux$outlineBufferSource = new enj(this.flux$groupBufferSource);

  @Mutable
  @Shadow
  @Final
  private enj e;

  private eni.a flux$vanillaBufferSource;

  private eni.a flux$vanillaCrumblingBufferSource;

  private enj flux$vanillaOutlineBufferSource;

  @Inject(
      method = "<init>",
      at = @At("TAIL")
  )
  private void flux$updateBuffers(CallbackInfo ci) {
    // The originals are saved before updateBufferSource, which may overwrite c, d and e; reversing
    // the order would lose them.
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
      this.c = this.flux$groupBufferSource;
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

/*
 * Replaces buy's renderCloudsFancy with Flux's CloudRenderer whenever that renderer reports itself
 * enabled, and otherwise lets the original method run unchanged. The hook reads the shadowed tick
 * counter w, takes a color from k at the current partial tick, and passes both with the camera
 * position to the renderer. It then cancels the original method.
 */
package net.draravo.addons.flux.v1_12_2.mixins.world.cloud;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderer;
import net.draravo.v1_12_2.client.render.matrix.VersionedStackProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bhe;
import unnamed.bsb;
import unnamed.buy;

@Mixin(buy.class)
public class MixinCloudRenderer {

  @Shadow
  private int w;
  @Shadow
  private bsb k;

  /**
   * One renderer per buy instance, built from the global Flux configuration when the instance is
   * created.
   */
  private final CloudRenderer flux$cloudRenderer = new CloudRenderer(
      Flux.get().configuration()
  );

  @Inject(
      method = "renderCloudsFancy",
      at = @At("HEAD"),
      cancellable = true
  )
  private void flux$renderClouds(float partialTicks, int state, double x, double y, double z,
      CallbackInfo ci
  ) {
    if (!this.flux$cloudRenderer.isEnabled()) {
      return;
    }

    // The color is sampled again each frame at partialTicks, and its b, c and d fields become the
    // three color arguments.
    bhe color = this.k.e(partialTicks);

    this.flux$cloudRenderer
        .setTicks(this.w)
        .setPosition((float) x, (float) y, (float) z)
        .render(VersionedStackProvider.DEFAULT_STACK,
            partialTicks, this.k.s.f(),
            (float) color.b, (float) color.c, (float) color.d
        );

    // Cancelling comes after render, so the original cloud code is skipped only on the enabled
    // path.
    ci.cancel();
  }

}

/*
 * Replaces the target's fancy cloud rendering with a Flux CloudRenderer whenever that renderer
 * reports itself enabled; otherwise the original method runs as usual. The hook interpolates the
 * camera entity's position and reads the shadowed fields for the tick value and colour source. It
 * then draws through the shared default matrix stack and cancels the original method.
 */
package net.draravo.addons.flux.v1_8_9.mixins.world.cloud;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderer;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.Entity;
import net.draravo.api.util.math.MathHelper;
import net.draravo.v1_8_9.client.render.matrix.VersionedStackProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.aui;
import unnamed.bdb;
import unnamed.bfr;

@Mixin(bfr.class)
public class MixinCloudRenderer {

  @Shadow
  private int w;

  @Shadow
  private bdb k;

  /**
   * Each target instance gets its own renderer, configured once when the instance is constructed.
   */
  private final CloudRenderer fluxCloudRenderer = new CloudRenderer(
      Flux.get().configuration());

  @Inject(method = "renderCloudsFancy", at = @At("HEAD"), cancellable = true)
  private void flux$renderClouds(float partialTicks, int state, CallbackInfo ci) {
    // Returning without cancelling lets the original cloud code run.
    if (!this.fluxCloudRenderer.isEnabled()) {
      return;
    }

    Entity cameraEntity = Laby.labyAPI().minecraft().getCameraEntity();

    // Blends previous and current coordinates by partialTicks so cloud placement tracks the camera
    // smoothly between ticks.
    float x = MathHelper.lerp(cameraEntity.getPosX(), cameraEntity.getPreviousPosX(), partialTicks);
    float y = MathHelper.lerp(cameraEntity.getPosY(), cameraEntity.getPreviousPosY(), partialTicks);
    float z = MathHelper.lerp(cameraEntity.getPosZ(), cameraEntity.getPreviousPosZ(), partialTicks);

    aui color = this.k.e(partialTicks);

    // The setters return the renderer, so the calls chain into render; the three colour components
    // are cast to float.
    this.fluxCloudRenderer.setTicks(this.w)
        .setPosition(x, y, z)
        .render(
            VersionedStackProvider.DEFAULT_STACK,
            partialTicks,
            this.k.t.f(),
            (float) color.a, (float) color.b, (float) color.c);
    // Cancelling skips the original body so clouds are not drawn a second time.
    ci.cancel();
  }
}

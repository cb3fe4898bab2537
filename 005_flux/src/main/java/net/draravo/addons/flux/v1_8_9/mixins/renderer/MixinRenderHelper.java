/*
 * Replaces the setColorBuffer calls inside enableStandardItemLighting while Flux is enabled. Known
 * argument sets get a buffer filled once at class load: the two grays or black with alpha 1, or
 * the b and c light vectors with alpha 0. Any other values go into one shared buffer.
 */
package net.draravo.addons.flux.v1_8_9.mixins.renderer;

import java.nio.FloatBuffer;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.api.util.Buffers;
import net.draravo.api.util.function.Functional;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.aui;
import unnamed.avc;

@Mixin(avc.class)
public abstract class MixinRenderHelper {

  @Shadow
  @Final
  private static aui b;
  @Shadow
  @Final
  private static aui c;

  /**
   * The body is a placeholder; calls bind to the target class's own a, which the disabled path
   * still uses.
   */
  @Shadow
  private static FloatBuffer a(float red, float green,
      float blue, float alpha) {
    return null;
  }

  private static final FloatBuffer flux$colorBuffer = Buffers.createFloatBuffer(4);
  /**
   * Each constant is filled once and flipped, so reading starts at index 0 and ends after the four
   * values.
   */
  private static final FloatBuffer flux$lightGrayBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.6F).put(0.6F).put(0.6F).put(1f);
    buffer.flip();
  });
  private static final FloatBuffer flux$darkGrayBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.4F).put(0.4F).put(0.4F).put(1f);
    buffer.flip();
  });
  private static final FloatBuffer flux$blackBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.0F).put(0.0F).put(0.0F).put(1f);
    buffer.flip();
  });
  private static final FloatBuffer flux$lightPos0Buffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    // Copies b with a fourth value of 0 when the class initializes, so this buffer holds b as it
    // was then; the same goes for c below.
    buffer.put((float) b.a).put((float) b.b).put((float) b.c).put(0f);
    buffer.flip();
  });
  private static final FloatBuffer flux$lightPos1Buffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put((float) c.a).put((float) c.b).put((float) c.c).put(0f);
    buffer.flip();
  });

  @Redirect(method = "enableStandardItemLighting", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/client/renderer/RenderHelper;setColorBuffer(FFFF)Ljava/nio/FloatBuffer;"
  ))
  private static FloatBuffer flux$setColorBuffer(float red, float green,
      float blue, float alpha) {
    // If it's not enabled, then we just return it using the original method.
    if (!Flux.get().configuration().enabled().get()) {
      return a(red, green, blue, alpha);
    }

    // Matching uses exact float equality, so only calls passing these literal values match. Gray
    // and black require alpha 1 and positions require alpha 0, so they never overlap; if b and c
    // were equal, b's buffer would win.
    if (red == 0.6F && green == 0.6F && blue == 0.6F
        && alpha == 1.0F) {
      return flux$lightGrayBuffer;
    } else if (red == 0.4F && green == 0.4F && blue == 0.4F
        && alpha == 1.0F) {
      return flux$darkGrayBuffer;
    } else if (red == 0.0F && green == 0.0F && blue == 0.0F
        && alpha == 1.0F) {
      return flux$blackBuffer;
    } else if (red == b.a && green == b.b
        && blue == b.c && alpha == 0.0F) {
      return flux$lightPos0Buffer;
    } else if (red == c.a && green == c.b
        && blue == c.c && alpha == 0.0F) {
      return flux$lightPos1Buffer;
    }

    // Any other color is written into the shared buffer.
    flux$colorBuffer.put(0, red);
    flux$colorBuffer.put(1, green);
    flux$colorBuffer.put(2, blue);
    flux$colorBuffer.put(3, alpha);
    return flux$colorBuffer;
  }

}

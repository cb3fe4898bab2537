/*
 * Redirects each setColorBuffer call in enableStandardItemLighting while Flux is enabled. Five
 * exact inputs return buffers filled once at class load: light gray, dark gray, black, and b or c
 * with alpha 0. Any other input overwrites the shared flux$colorBuffer in place and returns it.
 */
package net.draravo.addons.flux.v1_12_2.mixins.renderer;

import java.nio.FloatBuffer;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.api.util.Buffers;
import net.draravo.api.util.function.Functional;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.bhe;
import unnamed.bhz;

@Mixin(value = bhz.class)
public abstract class MixinRenderHelper {

  @Shadow
  @Final
  private static bhe b;

  @Shadow
  @Final
  private static bhe c;

  @Shadow
  public static FloatBuffer a(float red, float green, float blue, float alpha) {
    return null;
  }

  @Unique
  private static final FloatBuffer flux$colorBuffer = Buffers.createFloatBuffer(4);

  @Unique
  private static final FloatBuffer flux$lightGrayBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.6F).put(0.6F).put(0.6F).put(1.0F);
    buffer.flip();
  });

  @Unique
  private static final FloatBuffer flux$darkGrayBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.4F).put(0.4F).put(0.4F).put(1.0F);
    buffer.flip();
  });

  @Unique
  private static final FloatBuffer flux$blackBuffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer.put(0.0F).put(0.0F).put(0.0F).put(1.0F);
    buffer.flip();
  });

  /**
   * Filled from b's components, narrowed to float, when the class is initialised.
   */
  @Unique
  private static final FloatBuffer flux$lightPos0Buffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer
        .put((float) b.b)
        .put((float) b.c)
        .put((float) b.d)
        .put(0.0F);
    buffer.flip();
  });

  @Unique
  private static final FloatBuffer flux$lightPos1Buffer = Functional.of(Buffers.createFloatBuffer(4), buffer -> {
    buffer
        .put((float) c.b)
        .put((float) c.c)
        .put((float) c.d)
        .put(0.0F);
    buffer.flip();
  });

  @Redirect(method = "enableStandardItemLighting", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/client/renderer/RenderHelper;setColorBuffer(FFFF)Ljava/nio/FloatBuffer;"
  ))
  private static FloatBuffer flux$setColorBuffer(
      float red,
      float green,
      float blue,
      float alpha
  ) {
    if (!Flux.get().configuration().enabled().get()) {
      return a(red, green, blue, alpha);
    }

    // Uses exact float equality, so only the literal 0.6F matches, not a value that is merely
    // close.
    if (red == 0.6F && green == 0.6F && blue == 0.6F && alpha == 1.0F) {
      return flux$lightGrayBuffer;
    } else if (red == 0.4F && green == 0.4F && blue == 0.4F && alpha == 1.0F) {
      return flux$darkGrayBuffer;
    } else if (red == 0.0F && green == 0.0F && blue == 0.0F && alpha == 1.0F) {
      return flux$blackBuffer;
    } else if (red == b.b && green == b.c && blue == b.d
        && alpha == 0.0F) {
      return flux$lightPos0Buffer;
    } else if (red == c.b && green == c.c && blue == c.d
        && alpha == 0.0F) {
      return flux$lightPos1Buffer;
    }

    // Absolute puts leave position and limit unchanged. Callers still holding an earlier return
    // see these new values.
    flux$colorBuffer.put(0, red);
    flux$colorBuffer.put(1, green);
    flux$colorBuffer.put(2, blue);
    flux$colorBuffer.put(3, alpha);

    return flux$colorBuffer;
  }
}

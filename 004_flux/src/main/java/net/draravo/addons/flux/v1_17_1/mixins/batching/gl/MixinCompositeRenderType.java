/*
 * Attaches a name and a batching layer to each composite render type when it is built, so batching
 * code can sort draws without reading the game type directly. The layer is chosen once, in the
 * constructor hook, and `renderLayer` and `getName` only return the stored values. `begin` accepts
 * only a `dqg` buffer and starts it with the values of the inherited `A()` and `z()`.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.gl;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqg;
import unnamed.dqq;
import unnamed.enp;
import unnamed.enq;

@Mixin(enq.a.class)
public class MixinCompositeRenderType extends enq implements FluxRenderType {

  /**
   * Holds the name exactly as passed to the constructor.
   */
  private String flux$name;
  private RenderLayer flux$renderLayer;

  // Needed so the mixin class can extend the target's superclass.
  public MixinCompositeRenderType(String name, dqq format, dqq.b mode, int bufferSize,
      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
    super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
  }

  /**
   * Runs after the constructor body, so every instance has both fields set before any getter is
   * called. Name checks come first and override the state checks: for example,
   * "armor_cutout_no_cull" maps to ARMOR whatever its `enp` state is.
   */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$setRenderLayer(String name, dqq format, dqq.b mode, int bufferSize,
      boolean affectsCrumbling, boolean sortOnUpload, enq.b state, CallbackInfo ci) {
    this.flux$name = name;

    enp.o transparencyState = state.c;

    if (name.startsWith("armor_")) {
      this.flux$renderLayer = RenderLayer.ARMOR;
    } else if ("water_mask".equals(name)) {
      this.flux$renderLayer = RenderLayer.WATER_MASK;
    } else if ("lines".equals(name)) {
      this.flux$renderLayer = RenderLayer.LINES;
    } else if (transparencyState == enp.b) {
      this.flux$renderLayer = RenderLayer.OPAQUE;
    } else if (transparencyState == enp.e || transparencyState == enp.f) {
      this.flux$renderLayer = RenderLayer.EFFECTS;
    } else {
      // "text_see_through" takes this branch, not the "text" one below, because the suffix test
      // runs first.
      if (name.endsWith("see_through")) {
        this.flux$renderLayer = RenderLayer.FONT_SEE_THROUGH;
      } else if (name.startsWith("text")) {
        this.flux$renderLayer = RenderLayer.FONT_NORMAL;
      } else {
        this.flux$renderLayer = RenderLayer.TRANSPARENT;
      }
    }
  }

  @Override
  @NotNull
  public RenderLayer renderLayer() {
    return this.flux$renderLayer;
  }

  @Override
  @NotNull
  public String getName() {
    return this.flux$name;
  }

  @Override
  public void begin(Object bufferBuilder) {
    // Any other object throws an IllegalArgumentException that carries no message.
    if (bufferBuilder instanceof dqg buffer) {
      buffer.a(this.A(), this.z());
    } else {
      throw new IllegalArgumentException();
    }
  }
}

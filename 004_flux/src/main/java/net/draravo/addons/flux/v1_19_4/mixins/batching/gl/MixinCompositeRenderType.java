package net.draravo.addons.flux.v1_19_4.mixins.batching.gl;

import java.util.Optional;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.add;
import unnamed.egz;
import unnamed.ehj;
import unnamed.fin;
import unnamed.fio;

/**
 * Gives every fio.a a name and a RenderLayer, both fixed once at the end of construction, so
 * batching can sort render types by layer.
 */
@Mixin(fio.a.class)
public class MixinCompositeRenderType extends fio implements FluxRenderType {

  private String flux$name;
  private RenderLayer flux$renderLayer;

  /**
   * Only passes its arguments to super so the class can extend fio.
   */
  public MixinCompositeRenderType(
      String name, ehj format, ehj.b mode, int bufferSize, boolean affectsCrumbling,
      boolean sortOnUpload, Runnable setupState, Runnable clearState
  ) {
    super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState,
        clearState);
  }

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$setRenderLayer(
      String name,
      ehj format,
      ehj.b mode,
      int bufferSize,
      boolean affectsCrumbling,
      boolean sortOnUpload,
      fio.b state,
      CallbackInfo ci
  ) {
    // name save
    this.flux$name = name;

    // render layer save
    fin.o transparencyState = state.c;

    // Order matters: name checks run before the transparency checks, so armor, water_mask and
    // lines never become OPAQUE or EFFECTS, and a "text..." name ending in "see_through" gets
    // FONT_SEE_THROUGH.
    if (name.startsWith("armor_")) {
      this.flux$renderLayer = RenderLayer.ARMOR;

      // We try to find out if the armor render type uses the trims texture
      Optional<add> texture = state.a.c();

      // If there is a texture, we check if the texture corresponds to the armor trims
      // If so, we set it to use the armor trims render layer
      texture.ifPresent(location -> {
        // Stays ARMOR when there is no texture or its path has another ending.
        if (location.a().endsWith(FluxRenderType.ARMOR_TRIMS_NAME)) {
          this.flux$renderLayer = RenderLayer.ARMOR_TRIMS;
        }
      });
    } else if ("water_mask".equals(name)) {
      this.flux$renderLayer = RenderLayer.WATER_MASK;
    } else if ("lines".equals(name)) {
      this.flux$renderLayer = RenderLayer.LINES;
    } else if (transparencyState == fin.c) {
      this.flux$renderLayer = RenderLayer.OPAQUE;
    } else if (transparencyState == fin.f || transparencyState == fin.g) {
      this.flux$renderLayer = RenderLayer.EFFECTS;
    } else if (name.endsWith("see_through")) {
      this.flux$renderLayer = RenderLayer.FONT_SEE_THROUGH;
    } else if (name.startsWith("text")) {
      this.flux$renderLayer = RenderLayer.FONT_NORMAL;
    } else {
      // This render layer will default to all that are transparent and not covered by another
      // render layer
      this.flux$renderLayer = RenderLayer.TRANSPARENT;
    }
  }

  @Override
  @NotNull
  public RenderLayer renderLayer() {
    // Every branch of the constructor hook assigns this field, so it is never null after
    // construction.
    return this.flux$renderLayer;
  }

  @Override
  @NotNull
  public String getName() {
    return this.flux$name;
  }

  @Override
  public boolean isConnectedPrimitives() {
    return this.E().l;
  }

  @Override
  public void begin(Object bufferBuilder) {
    // Only egz buffers are accepted; any other object throws an IllegalArgumentException with no
    // message.
    if (bufferBuilder instanceof egz buffer) {
      buffer.a(this.E(), this.D());
      return;
    }

    throw new IllegalArgumentException();
  }
}

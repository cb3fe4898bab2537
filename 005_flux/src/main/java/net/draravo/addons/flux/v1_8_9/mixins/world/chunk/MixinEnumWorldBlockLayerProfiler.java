/*
 * Adds a profiler name to the mixin target that is built on first request and cached in a field
 * afterwards.
 */
package net.draravo.addons.flux.v1_8_9.mixins.world.chunk;

import net.draravo.addons.flux.v1_8_9.world.chunk.BlockLayerProfiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.adf;

@Mixin(adf.class)
public abstract class MixinEnumWorldBlockLayerProfiler implements BlockLayerProfiler {

  private String fluxProfilerName;

  @Shadow
  @Override
  public abstract String toString();

  @Override
  public String getProfilerName() {
    if (this.fluxProfilerName == null) {
      // String concatenation calls the shadowed toString, so the cached name is "render_" plus
      // that text as it stood on the first call.
      this.fluxProfilerName = "render_" + this;
    }
    return this.fluxProfilerName;
  }
}

/*
 * Mixes BlockLayerProfiler into amm, so each amm instance reports a profiler name made of the
 * prefix "render_" followed by its own toString, cached after the first call.
 */
package net.draravo.addons.flux.v1_12_2.mixins.world.chunk;

import net.draravo.addons.flux.v1_12_2.world.chunk.BlockLayerProfiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.amm;

@Mixin(amm.class)
public abstract class MixinBlockRenderLayerProfiler implements BlockLayerProfiler {

  private String flux$profilerName;

  @Override
  @Shadow
  public abstract String toString();

  @Override
  public String getProfilerName() {
    // The name is built on the first call only, so toString runs once per instance and later calls
    // return the stored string.
    if (this.flux$profilerName == null) {
      this.flux$profilerName = "render_" + this;
    }

    return this.flux$profilerName;
  }
}

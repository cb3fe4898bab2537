/*
 * Contract for supplying a profiler section name, implemented on amm by
 * MixinBlockRenderLayerProfiler.
 */
package net.draravo.addons.flux.v1_12_2.world.chunk;

public interface BlockLayerProfiler {

  String getProfilerName();

}

/*
 * Lets an object, such as the mixed-in target, report a profiler name.
 */
package net.draravo.addons.flux.v1_8_9.world.chunk;

public interface BlockLayerProfiler {

  String getProfilerName();

}

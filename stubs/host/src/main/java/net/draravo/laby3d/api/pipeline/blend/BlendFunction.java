// Stand-in for the 3D API's blend function.
package net.draravo.laby3d.api.pipeline.blend;

public record BlendFunction(String name) {
}

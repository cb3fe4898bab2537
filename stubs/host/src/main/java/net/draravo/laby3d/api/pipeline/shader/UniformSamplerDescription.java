// Stand-in for the 3D API's sampler uniform: name and texture unit.
package net.draravo.laby3d.api.pipeline.shader;

public record UniformSamplerDescription(String name, int unit) {
}

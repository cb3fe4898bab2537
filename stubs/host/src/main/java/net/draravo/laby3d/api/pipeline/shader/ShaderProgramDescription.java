// Stand-in for the 3D API's shader program description.
package net.draravo.laby3d.api.pipeline.shader;

import java.util.ArrayList;
import java.util.List;
import net.draravo.laby3d.api.resource.AssetId;

public record ShaderProgramDescription(AssetId id, AssetId vertexShader, AssetId fragmentShader,
                                       List<UniformSamplerDescription> samplers) {

  public static Builder builder(String snippet) {
    return new Builder();
  }

  public static final class Builder {

    private final List<UniformSamplerDescription> samplers = new ArrayList<>();
    private AssetId id;
    private AssetId vertexShader;
    private AssetId fragmentShader;

    public Builder setId(AssetId id) {
      this.id = id;
      return this;
    }

    public Builder setVertexShader(AssetId vertexShader) {
      this.vertexShader = vertexShader;
      return this;
    }

    public Builder setFragmentShader(AssetId fragmentShader) {
      this.fragmentShader = fragmentShader;
      return this;
    }

    public Builder addSampler(UniformSamplerDescription sampler) {
      this.samplers.add(sampler);
      return this;
    }

    public ShaderProgramDescription build() {
      return new ShaderProgramDescription(this.id, this.vertexShader, this.fragmentShader,
          List.copyOf(this.samplers));
    }
  }
}

// Stand-in for the host's shader program: its shaders and uniforms; nothing is compiled.
package net.draravo.api.client.gfx.shader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.draravo.api.client.gfx.shader.uniform.Uniform;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.client.resources.ResourceLocation;

public class ShaderProgram {

  private final Map<ResourceLocation, Shader.Type> shaders = new LinkedHashMap<>();
  private final Context context = new Context();
  private String debugName;

  public void addShader(ResourceLocation location, Shader.Type type) {
    this.shaders.put(location, type);
  }

  public void setDebugName(String debugName) {
    this.debugName = debugName;
  }

  public static final class Context {

    private final List<Uniform> uniforms = new ArrayList<>();
    private Consumer<RenderPipeline> uniformApplier;

    public <T extends Uniform> T addUniform(T uniform) {
      this.uniforms.add(uniform);
      return uniform;
    }

    public void setUniformApplier(Consumer<RenderPipeline> uniformApplier) {
      this.uniformApplier = uniformApplier;
    }
  }

  public static final class Factory {

    public ShaderProgram create(Consumer<Context> setup) {
      ShaderProgram program = new ShaderProgram();
      setup.accept(program.context);
      return program;
    }
  }
}

// Stand-in for the 3D API's render state (what a draw is rendered with).
package net.draravo.laby3d.api.pipeline;

import net.draravo.laby3d.api.pipeline.blend.BlendFunction;
import net.draravo.laby3d.api.pipeline.shader.ShaderProgramDescription;
import net.draravo.laby3d.api.resource.AssetId;
import net.draravo.laby3d.api.vertex.VertexDescription;

public record RenderState(AssetId id, VertexDescription vertexDescription, DrawingMode drawingMode,
                          boolean writeColor, ShaderProgramDescription shaderProgramDescription) {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {

    private AssetId id;
    private VertexDescription vertexDescription;
    private DrawingMode drawingMode;
    private boolean writeColor = true;
    private ShaderProgramDescription shaderProgramDescription;

    public Builder setId(AssetId id) {
      this.id = id;
      return this;
    }

    public Builder setVertexDescription(VertexDescription vertexDescription) {
      this.vertexDescription = vertexDescription;
      return this;
    }

    public Builder setDrawingMode(DrawingMode drawingMode) {
      this.drawingMode = drawingMode;
      return this;
    }

    public Builder setCull(boolean cull) {
      return this;
    }

    public Builder setBlendFunction(BlendFunction blendFunction) {
      return this;
    }

    public Builder setDepthTestStrategy(ComparisonStrategy strategy) {
      return this;
    }

    public Builder setAlphaTestStrategy(ComparisonStrategy strategy) {
      return this;
    }

    public Builder setAlphaTestReference(float reference) {
      return this;
    }

    public Builder setWriteColor(boolean writeColor) {
      this.writeColor = writeColor;
      return this;
    }

    public Builder setShaderProgramDescription(ShaderProgramDescription description) {
      this.shaderProgramDescription = description;
      return this;
    }

    public RenderState build() {
      return new RenderState(this.id, this.vertexDescription, this.drawingMode, this.writeColor,
          this.shaderProgramDescription);
    }
  }
}

// Stand-in for the host's older render program: name, vertex format, mode and parameters.
package net.draravo.api.client.gfx.pipeline.program;

import java.util.ArrayList;
import java.util.List;
import net.draravo.api.client.gfx.DrawingMode;

public record RenderProgram(String name, String vertexFormat, DrawingMode drawingMode,
                            List<RenderParameter> parameters) {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {

    private final List<RenderParameter> parameters = new ArrayList<>();
    private String name;
    private String vertexFormat;
    private DrawingMode drawingMode;

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder vertexFormat(String vertexFormat) {
      this.vertexFormat = vertexFormat;
      return this;
    }

    public Builder drawingMode(DrawingMode drawingMode) {
      this.drawingMode = drawingMode;
      return this;
    }

    public Builder addParameter(RenderParameter parameter) {
      this.parameters.add(parameter);
      return this;
    }

    public RenderProgram build() {
      return new RenderProgram(this.name, this.vertexFormat, this.drawingMode,
          List.copyOf(this.parameters));
    }
  }
}

// Stand-in for the host's canvas sign type: ratio, size limits and render offset.
package net.draravo.api.client.world.canvas.template;

import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.world.signobject.template.SignObjectTemplate;
import net.draravo.api.util.math.vector.FloatVector3;

public class CanvasTemplate extends SignObjectTemplate {

  private final float ratio;
  private final FloatVector3 renderOffset;

  private CanvasTemplate(ResourceLocation location, float ratio, FloatVector3 renderOffset) {
    super(location);
    this.ratio = ratio;
    this.renderOffset = renderOffset;
  }

  public static Builder builder(ResourceLocation location) {
    return new Builder(location);
  }

  public float ratio() {
    return this.ratio;
  }

  public FloatVector3 renderOffset() {
    return this.renderOffset;
  }

  public static class Builder {

    private final ResourceLocation location;
    private float ratio = 1F;
    private FloatVector3 renderOffset = new FloatVector3();

    Builder(ResourceLocation location) {
      this.location = location;
    }

    public CanvasTemplate build() {
      return new CanvasTemplate(this.location, this.ratio, this.renderOffset);
    }

    public Builder ratio(int width, int height) {
      this.ratio = width / (float) height;
      return this;
    }

    public Builder ratio16x9() {
      return this.ratio(16, 9);
    }

    public Builder renderOffset(FloatVector3 renderOffset) {
      this.renderOffset = renderOffset;
      return this;
    }

    public Builder restrictHeight(MinMax range) {
      return this;
    }

    public Builder restrictWidth(MinMax range) {
      return this;
    }
  }
}

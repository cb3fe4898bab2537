// Stand-in for the host's canvas metadata: the sign's entries and the canvas size.
package net.draravo.api.client.world.canvas;

import java.util.Map;
import net.draravo.api.client.world.canvas.template.CanvasTemplate;
import net.draravo.api.client.world.signobject.object.SignCanvasSize;
import net.draravo.api.client.world.signobject.object.SignObjectMeta;

public class CanvasMeta extends SignObjectMeta<CanvasTemplate> {

  private final SignCanvasSize size;

  public CanvasMeta(CanvasTemplate template, Map<String, String> values, SignCanvasSize size) {
    super(template, values);
    this.size = size;
  }

  public SignCanvasSize size() {
    return this.size;
  }
}

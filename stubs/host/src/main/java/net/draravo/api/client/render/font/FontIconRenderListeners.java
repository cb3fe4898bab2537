// Stand-in for the host's icon drawers inside texts.
package net.draravo.api.client.render.font;

import java.util.function.Consumer;
import net.draravo.api.client.render.matrix.Stack;

public final class FontIconRenderListeners {

  public static final FontIconRenderListener NORMAL_3D = new FontIconRenderListener() {
  };

  private FontIconRenderListeners() {
  }

  public static void batch3d(Stack stack, Consumer<FontIconRenderListener> consumer) {
    consumer.accept(NORMAL_3D);
  }
}

// Stand-in for the host's native buffer helpers.
package net.draravo.api.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class Buffers {

  private Buffers() {
  }

  public static FloatBuffer createFloatBuffer(int size) {
    return ByteBuffer.allocateDirect(size * Float.BYTES).order(ByteOrder.nativeOrder())
        .asFloatBuffer();
  }
}

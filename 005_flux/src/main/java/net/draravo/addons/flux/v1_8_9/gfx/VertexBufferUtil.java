/*
 * Enables the fixed-function client arrays for each element of a bmu format and points them into
 * the vertex data; clear disables the same arrays. Both methods should therefore be given the same
 * format.
 */
package net.draravo.addons.flux.v1_8_9.gfx;

import java.util.List;

import org.lwjgl.opengl.GL11;

import unnamed.bfl;
import unnamed.bmu;
import unnamed.bmv;
import unnamed.bqs;

public class VertexBufferUtil {

  public static void apply(bmu format) {
    int stride = format.g();
    List<bmv> elements = format.h();

    // Offsets are relative to the currently bound array buffer, so one must be bound first. Each
    // element, handled or not, advances the offset by e(): for example, sizes 12 then 4 give
    // offsets 0 and 12.
    long pointer = 0;
    for (bmv element : elements) {
      bmv.a type = element.a();
      int elementCount = element.c();
      int glType = type.c();
      int index = element.d();

      switch (element.b()) {
        case a -> {
          GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
          GL11.glVertexPointer(elementCount, glType, stride, pointer);
        }
        case b -> {
          GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
          GL11.glNormalPointer(glType, stride, pointer);
        }
        case c -> {
          GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
          GL11.glColorPointer(elementCount, glType, stride, pointer);
        }
        case d -> {
          // The bqs.l calls bracket the setup, first with bqs.q plus the element's index and then
          // with bqs.q alone, so later code sees the base value again.
          bqs.l(bqs.q + index);
          GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
          GL11.glTexCoordPointer(elementCount, glType, stride, pointer);
          bqs.l(bqs.q);
        }
      }

      pointer += element.e();
    }
  }

  public static void clear(bmu format) {
    List<bmv> elements = format.h();

    for (bmv element : elements) {
      int index = element.d();

      switch (element.b()) {
        case a -> GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        case b -> GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        case c -> {
          GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
          bfl.G();
        }
        case d -> {
          bqs.l(bqs.q + index);
          GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
          bqs.l(bqs.q);
        }
      }
    }
  }

}

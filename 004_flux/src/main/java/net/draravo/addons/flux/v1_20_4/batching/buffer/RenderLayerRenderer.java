/*
 * Draws an epw for a render type. Nothing happens unless k() is true, and cc types get a(eqj.a)
 * first. A non-null c() result is drawn by epx.a between renderType.a() and renderType.b().
 */
package net.draravo.addons.flux.v1_20_4.batching.buffer;

import unnamed.epw;
import unnamed.epx;
import unnamed.eqj;
import unnamed.ftp;

public final class RenderLayerRenderer {

  public static void draw(ftp renderType, epw bufferBuilder) {
    if (!bufferBuilder.k()) {
      return;
    }

    if (renderType.cc) {
      bufferBuilder.a(eqj.a);
    }

    epw.b renderedBuffer = bufferBuilder.c();
    if (renderedBuffer == null) {
      return;
    }

    renderType.a();
    epx.a(renderedBuffer);
    renderType.b();
  }

  public static void draw(epw.b buffer) {
    epx.a(buffer);
  }

}

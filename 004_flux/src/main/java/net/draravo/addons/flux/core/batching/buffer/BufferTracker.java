/*
 * Static helpers start or stop tracking only on objects implementing BufferTracker and ignore any
 * other object, including null.
 */
package net.draravo.addons.flux.core.batching.buffer;

public interface BufferTracker {

  static void beginTracking(Object object) {
    if (object instanceof BufferTracker bufferSource) {
      bufferSource.beginTracking();
    }
  }

  static void endTracking(Object object) {
    if (object instanceof BufferTracker bufferSource) {
      bufferSource.endTracking();
    }
  }

  void beginTracking();

  void endTracking();

}

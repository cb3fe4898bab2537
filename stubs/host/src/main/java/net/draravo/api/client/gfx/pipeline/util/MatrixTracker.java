// Stand-in for the host's tracker of the fixed-function model-view and projection matrices.
package net.draravo.api.client.gfx.pipeline.util;

import net.draravo.api.client.render.matrix.Stack;

public final class MatrixTracker {

  public static final Stack MODEL_VIEW_MATRIX = new Stack();
  public static final Stack PROJECTION_MATRIX = new Stack();

  private MatrixTracker() {
  }
}

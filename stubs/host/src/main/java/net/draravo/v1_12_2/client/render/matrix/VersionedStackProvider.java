// Stand-in for the host's matrix stack provider for game version 1.12.2.
package net.draravo.v1_12_2.client.render.matrix;

import net.draravo.api.client.render.matrix.Stack;

public final class VersionedStackProvider {

  public static final Stack DEFAULT_STACK = new Stack();

  private VersionedStackProvider() {
  }
}

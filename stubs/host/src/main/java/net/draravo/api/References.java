// Stand-in for the host's reference storage: the services reached through Laby.references().
package net.draravo.api;

import net.draravo.api.client.gfx.pipeline.RenderEnvironmentContext;
import net.draravo.api.laby3d.Laby3D;
import net.draravo.api.util.function.FunctionMemoizeStorage;

public final class References {

  static final References INSTANCE = new References();

  private final FunctionMemoizeStorage functionMemoizeStorage = new FunctionMemoizeStorage();
  private final Laby3D laby3D = new Laby3D();
  private final RenderEnvironmentContext renderEnvironmentContext = new RenderEnvironmentContext();

  private References() {
  }

  public FunctionMemoizeStorage functionMemoizeStorage() {
    return this.functionMemoizeStorage;
  }

  public Laby3D laby3D() {
    return this.laby3D;
  }

  public RenderEnvironmentContext renderEnvironmentContext() {
    return this.renderEnvironmentContext;
  }
}

// Stand-in for the host's hook that adds remappers to its Mixin environment; keeps them in order.
package net.draravo.api.mapping;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.mixin.extensibility.IRemapper;

public final class MixinRemapperInjector {

  private static final MixinRemapperInjector INSTANCE = new MixinRemapperInjector();

  private final List<IRemapper> remappers = new CopyOnWriteArrayList<>();

  public static MixinRemapperInjector instance() {
    return INSTANCE;
  }

  public void injectRemapper(IRemapper remapper) {
    this.remappers.add(remapper);
  }

  public List<IRemapper> getRemappers() {
    return this.remappers;
  }
}

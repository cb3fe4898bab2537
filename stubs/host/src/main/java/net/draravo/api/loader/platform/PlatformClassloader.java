// Stand-in for the host's game class loader: it keeps the registered class transformers (by class
// name) and runs them over a class's bytes, as the loader does when it defines a game class.
package net.draravo.api.loader.platform;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.launchwrapper.IClassTransformer;

public class PlatformClassloader {

  private final List<String> transformers = new ArrayList<>();
  private final List<IClassTransformer> instances = new ArrayList<>();

  public void registerTransformer(TransformerPhase phase, String className) {
    try {
      Object transformer = Class.forName(className).getDeclaredConstructor().newInstance();
      this.instances.add((IClassTransformer) transformer);
      this.transformers.add(className);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not create transformer " + className, exception);
    }
  }

  public List<String> transformers() {
    return this.transformers;
  }

  public byte[] transform(String name, byte[] classData) {
    for (IClassTransformer transformer : this.instances) {
      classData = transformer.transform(name, name, classData);
    }
    return classData;
  }

  public enum TransformerPhase {
    PRE,
    NORMAL,
    POST
  }
}

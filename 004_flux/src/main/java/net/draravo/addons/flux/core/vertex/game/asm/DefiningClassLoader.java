package net.draravo.addons.flux.core.vertex.game.asm;

/**
 * Defines the generated vertex format writers; the add-on's own classes come from the parent.
 */
public class DefiningClassLoader extends ClassLoader {

  public DefiningClassLoader(ClassLoader parent) {
    super(parent);
  }

  public Class<?> defineClass(String name, byte[] data) {
    return this.defineClass(name, data, 0, data.length);
  }
}

package net.draravo.addons.labyfabric.remap.modjar;

public interface ClassRewriter {

  /**
   * Returns the same array when nothing changed, so the caller can skip writing the class back.
   */
  byte[] transform(byte[] classBytes);
}

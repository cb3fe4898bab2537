// Stand-in for the class tweaker's entry visitor: header, then one call per entry.
package net.fabricmc.classtweaker.api;

public interface ClassTweakerVisitor {

  void visitHeader(String namespace);

  /** kind is accessible, extendable or mutable; name and descriptor are null for a class entry. */
  void visitEntry(String kind, String type, String owner, String name, String descriptor);
}

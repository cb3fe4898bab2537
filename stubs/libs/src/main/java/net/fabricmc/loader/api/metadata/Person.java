// Stand-in for the fabric loader's mod author entry.
package net.fabricmc.loader.api.metadata;

@FunctionalInterface
public interface Person {

  String getName();
}

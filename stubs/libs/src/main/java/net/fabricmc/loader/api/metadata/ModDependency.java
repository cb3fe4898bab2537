// Stand-in for the fabric loader's mod dependency entry.
package net.fabricmc.loader.api.metadata;

public interface ModDependency {

  String getModId();

  Kind getKind();

  enum Kind {
    DEPENDS, RECOMMENDS, SUGGESTS, CONFLICTS, BREAKS
  }
}

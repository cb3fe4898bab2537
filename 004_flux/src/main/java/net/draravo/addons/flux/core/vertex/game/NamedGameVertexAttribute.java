package net.draravo.addons.flux.core.vertex.game;

/**
 * Represents a vertex attribute with a name, this is used to generate a {@link VertexFormatWriter}
 * using the order of the named vertex attributes.
 */
public final class NamedGameVertexAttribute {

  private final String name;
  private final GameVertexAttribute attribute;

  public NamedGameVertexAttribute(String name, GameVertexAttribute attribute) {
    // Underscores are removed so that a name like "UV_0" matches the "UV0" case in the factory
    // switch. A null name throws here.
    name = name.replace("_", "");
    this.name = name;
    this.attribute = attribute;
  }

  public String getName() {
    return this.name;
  }

  public GameVertexAttribute getAttribute() {
    return this.attribute;
  }
}

// Stand-in for the fabric loader's metadata of built-in mods (the game, the host).
package net.fabricmc.loader.impl.metadata;

import com.google.gson.JsonObject;

public final class BuiltinModMetadata extends LoaderModMetadata {

  private BuiltinModMetadata(String id, String version, String name) {
    super(id, version, name, new JsonObject());
  }

  public static class Builder {

    private final String id;
    private final String version;
    private String name;

    public Builder(String id, String version) {
      this.id = id;
      this.version = version;
      this.name = id;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public BuiltinModMetadata build() {
      return new BuiltinModMetadata(this.id, this.version, this.name);
    }
  }
}

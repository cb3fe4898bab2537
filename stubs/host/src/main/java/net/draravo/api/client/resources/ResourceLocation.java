// Stand-in for the host's resource location: namespace and path.
package net.draravo.api.client.resources;

public record ResourceLocation(String getNamespace, String getPath) {

  public static ResourceLocation create(String namespace, String path) {
    return new ResourceLocation(namespace, path);
  }

  /** The game's own location object for this location; the host makes none here. */
  public Object getMinecraftLocation() {
    return null;
  }

  /** The class path resource that holds this location's file: assets/<namespace>/<path>. */
  public String resourcePath() {
    return "assets/" + this.getNamespace + "/" + this.getPath;
  }

  @Override
  public String toString() {
    return this.getNamespace + ":" + this.getPath;
  }
}

// Stand-in for the host's resource location: namespace and path.
package net.draravo.api.client.resources;

public record ResourceLocation(String getNamespace, String getPath) {

  public static ResourceLocation create(String namespace, String path) {
    return new ResourceLocation(namespace, path);
  }

  @Override
  public String toString() {
    return this.getNamespace + ":" + this.getPath;
  }
}

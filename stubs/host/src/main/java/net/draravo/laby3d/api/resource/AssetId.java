// Stand-in for the 3D API's asset id: namespace and path.
package net.draravo.laby3d.api.resource;

public record AssetId(String namespace, String path) {

  public static AssetId of(String namespace, String path) {
    return new AssetId(namespace, path);
  }
}

// Stand-in for the server API's payload channel name (namespace and path).
package net.draravo.serverapi.api.payload;

public record PayloadChannelIdentifier(String namespace, String path) {

  public static PayloadChannelIdentifier create(String namespace, String path) {
    return new PayloadChannelIdentifier(namespace, path);
  }
}

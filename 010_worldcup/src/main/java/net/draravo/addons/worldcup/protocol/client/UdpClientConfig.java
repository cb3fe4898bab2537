package net.draravo.addons.worldcup.protocol.client;

/**
 * What the server hands out at the end of the handshake: the address for media data.
 */
public record UdpClientConfig(String host, int port) {
}

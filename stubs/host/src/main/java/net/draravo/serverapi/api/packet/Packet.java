// Stand-in for the server API's packet type.
package net.draravo.serverapi.api.packet;

public interface Packet {
}

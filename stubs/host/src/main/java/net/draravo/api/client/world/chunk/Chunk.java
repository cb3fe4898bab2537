// Stand-in for the host's chunk of the client world.
package net.draravo.api.client.world.chunk;

public interface Chunk {
}

// Stand-in for tiny remapper's ASM remapper type.
package net.fabricmc.tinyremapper.api;

import org.objectweb.asm.commons.Remapper;

public abstract class TrRemapper extends Remapper {
}

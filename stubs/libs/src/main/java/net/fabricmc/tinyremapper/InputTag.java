// Stand-in for tiny remapper's input tag: marks the inputs read together.
package net.fabricmc.tinyremapper;

public final class InputTag {
}

// Stand-in for the fabric loader's game patch base.
package net.fabricmc.loader.impl.game.patch;

public abstract class GamePatch {
}

// Stand-in for tiny remapper's environment view.
package net.fabricmc.tinyremapper.api;

public interface TrEnvironment {

  TrRemapper getRemapper();
}

// Stand-in for the fabric loader's environment type.
package net.fabricmc.api;

public enum EnvType {
  CLIENT, SERVER
}

package net.draravo.addons.worldcup.protocol.model;

/**
 * The side of a match as the protocol carries it.
 */
public enum MatchTeamSide {
  LEFT, RIGHT
}

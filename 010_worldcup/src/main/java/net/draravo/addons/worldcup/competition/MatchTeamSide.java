/*
 * The two sides of a match; their ordinals index team and vote arrays.
 */
package net.draravo.addons.worldcup.competition;

public enum MatchTeamSide {
  LEFT, RIGHT;

  public static final MatchTeamSide[] VALUES = MatchTeamSide.values();
}

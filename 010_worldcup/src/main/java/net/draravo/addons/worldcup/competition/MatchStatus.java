/*
 * Lists the states a match can be in, each with a translatable display name and a flag for whether
 * a stream may be shown.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.api.client.component.Component;
import net.draravo.api.util.TextFormat;

public enum MatchStatus {

  AWAITING_EXTRA_TIME(true),
  AWAITING_PENALTY(true),
  BREAK(true),
  CANCELLED(false),
  CANCELLED_DURING_GAME(false),
  ENDED(false),
  ENDED_EXTRA_TIME(false),
  ENDED_PENALTY(false),
  FIRST_EXTRA(true),
  SECOND_EXTRA(true),
  EXTRA_BREAK(true),
  FIRST_HALF(true),
  SECOND_HALF(true),
  INTERRUPTED(true),
  NOT_STARTED(false),
  PENALTY(true),
  POSTPONED(false),
  UNKNOWN(false);

  private final Component displayName;
  private final boolean streamVisible;

  MatchStatus(boolean streamVisible) {
    this.displayName = Component.translatable("worldcup.match.status." + TextFormat.SNAKE_CASE.toLowerCamelCase(this.name()));
    this.streamVisible = streamVisible;
  }

  /**
   * Only the three ENDED variants count as ended. The cancelled, postponed, not-started and
   * unknown states are neither ended nor running.
   */
  public boolean hasEnded() {
    return this == ENDED || this == ENDED_EXTRA_TIME
        || this == ENDED_PENALTY;
  }

  /**
   * The stream flag covers more than this: AWAITING_EXTRA_TIME, AWAITING_PENALTY, EXTRA_BREAK,
   * INTERRUPTED and PENALTY allow a stream but are not running.
   */
  public boolean isRunning() {
    return this == FIRST_HALF || this == FIRST_EXTRA
        || this == BREAK || this == SECOND_HALF || this == SECOND_EXTRA;
  }

  public Component displayName() {
    return this.displayName;
  }

  public boolean isStreamVisible() {
    return this.streamVisible;
  }
}

/*
 * Holds one fixture of a competition (ids, times, status, the two teams, group, stream channels
 * and voting) and builds cached display text for it. Text is built lazily in layers. splitter
 * gives the " vs " and score pieces, names joins them with the teams' flagged names, and the
 * renderable variants wrap these for the renderer. renderCenteredAtSplitter places the teams
 * around the splitter using the widest splitter of the matches in the owning competition, so
 * setCompetition must run before it. invalidateComponents drops the renderable caches of the match
 * and its teams.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.component.format.TextColor;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.font.FontIconRenderListener;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

public class Match {

  private static final TextColor CENTER_COLOR = NamedTextColor.AQUA;
  /**
   * Sample fixture whose kickoff is one second after its timestamp, so isUpcoming is true, and
   * whose status is FIRST_HALF, so isRunning is true as well.
   */
  public static final Match DUMMY_MATCH = new Match(
      1,
      TimeUtil.getCurrentTimeMillis(),
      TimeUtil.getCurrentTimeMillis() + 1000,
      MatchStatus.FIRST_HALF,
      new MatchTeam[]{
          new MatchTeam("Germany", CountryCode.DE, 0),
          new MatchTeam("Mexico", CountryCode.MX, 0)
      },
      1,
      new MatchGroup(1, "A"),
      new String[0],
      true,
      null
  );

  /**
   * Back-reference read only by renderCenteredAtSplitter; it is transient, like the caches below,
   * so Java serialization skips it.
   */
  private transient Competition competition;
  private final int matchId;
  private final long timestamp;
  private final MatchTeam[] teams;
  private final int roundId;
  private final MatchGroup group;
  private String[] channels;
  private MatchStatus status;
  private boolean streamVisible;
  private long kickoff;
  private MatchVoting voting;

  /**
   * Lazy caches in which index 0 holds the plain " vs " form and index 1 holds the score form,
   * matching the withGoals flag of the public accessors.
   */
  private transient Component[] names;
  private transient RenderableComponent[] renderableNames;
  private transient Component[] center;
  private transient RenderableComponent[] renderableCenter;

  public Match(
      int matchId,
      long timestamp,
      long kickoff,
      MatchStatus status,
      MatchTeam[] teams,
      int roundId,
      MatchGroup group,
      String[] channels,
      boolean streamVisible,
      MatchVoting voting
  ) {
    this.matchId = matchId;
    this.timestamp = timestamp;
    this.kickoff = kickoff;
    this.status = status;
    this.teams = teams;
    this.roundId = roundId;
    this.group = group;
    this.channels = channels;
    this.streamVisible = streamVisible;
    this.voting = voting;
  }

  public void setCompetition(Competition competition) {
    this.competition = competition;
  }

  public int getMatchId() {
    return this.matchId;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public long getKickoff() {
    return this.kickoff;
  }

  public MatchStatus getStatus() {
    // A missing status reads as UNKNOWN, so isRunning and hasEnded never see null.
    return this.status != null ? this.status : MatchStatus.UNKNOWN;
  }

  public int getRoundId() {
    return this.roundId;
  }

  @Nullable
  public MatchGroup getGroup() {
    return this.group;
  }

  public boolean isRunning() {
    return this.getStatus().isRunning();
  }

  public boolean isUpcoming() {
    // True while the timestamp is not after the kickoff, so equal values still count as upcoming.
    return this.timestamp <= this.kickoff;
  }

  public boolean hasEnded() {
    return this.getStatus().hasEnded();
  }

  public MatchTeam[] getTeams() {
    return this.teams;
  }

  public MatchTeam team(MatchTeamSide side) {
    // The enum order maps LEFT to index 0 and RIGHT to index 1.
    return this.teams[side.ordinal()];
  }

  public MatchTeam team(int index) {
    return this.teams[index];
  }

  public String[] getChannels() {
    return this.channels;
  }

  public boolean isStreamVisible() {
    return this.streamVisible;
  }

  public MatchVoting getVoting() {
    return this.voting;
  }

  public boolean hasVoting() {
    return this.voting != null;
  }

  public Component name(boolean withGoals) {
    return this.names()[withGoals ? 1 : 0];
  }

  private Component[] names() {
    if (this.names != null) {
      return this.names;
    }

    Component[] center = this.splitter();
    // Team 0 gets its flag on the left and team 1 on the right, so both flags sit on the outer
    // edges of the joined name.
    Component left = this.teams[0].name(MatchTeam.FlagSide.LEFT);
    Component right = this.teams[1].name(MatchTeam.FlagSide.RIGHT);

    return this.names = new Component[]{
        Component.empty().append(left).append(center[0]).append(right),
        Component.empty().append(left).append(center[1]).append(right),
    };
  }

  private Component[] splitter() {
    if (this.center != null) {
      return this.center;
    }

    // Scores are read once, when the cache fills. With goals 2 and 1, the second entry reads " 2 :
    // 1 ".
    return this.center = new Component[]{
        Component.text(" vs ", CENTER_COLOR),
        Component.text(
            String.format(" %d : %d ", this.teams[0].getGoals(), this.teams[1].getGoals()),
            CENTER_COLOR
        ),
    };
  }

  public RenderableComponent renderableName(boolean withGoals) {
    return this.renderableNames()[withGoals ? 1 : 0];
  }

  private RenderableComponent[] renderableNames() {
    if (this.renderableNames == null) {
      Component[] names = this.names();
      this.renderableNames = new RenderableComponent[]{
          RenderableComponent.of(names[0]),
          RenderableComponent.of(names[1]),
      };
    }

    return this.renderableNames;
  }

  public RenderableComponent renderableSplitter(boolean withGoals) {
    return this.renderableSplitter()[withGoals ? 1 : 0];
  }

  private RenderableComponent[] renderableSplitter() {
    if (this.renderableCenter == null) {
      Component[] splitter = this.splitter();
      this.renderableCenter = new RenderableComponent[]{
          RenderableComponent.of(splitter[0]),
          RenderableComponent.of(splitter[1])
      };
    }

    return this.renderableCenter;
  }

  public void renderCenteredAtSplitter(
      ComponentRenderer renderer,
      Stack stack,
      boolean withGoals,
      float centerX,
      float y,
      float scale,
      FontIconRenderListener iconRenderer
  ) {
    // Here the flags turn inward: team 0 ends with its flag and team 1 starts with it, so both
    // flags sit next to the splitter.
    RenderableComponent left = this.teams[0].renderableName(MatchTeam.FlagSide.RIGHT);
    RenderableComponent right = this.teams[1].renderableName(MatchTeam.FlagSide.LEFT);
    RenderableComponent center = this.renderableSplitter(withGoals);

    // Takes the widest splitter of any match in the competition, over both forms, so every row
    // puts its teams at the same offsets whatever its own score text.
    float centerWidth = Float.MIN_VALUE;
    for (Match match : this.competition.getMatches()) {
      centerWidth = Math.max(
          centerWidth,
          Math.max(
              match.renderableSplitter()[0].getWidth(),
              match.renderableSplitter()[1].getWidth()
          )
      );
    }
    // Scaled to screen units and narrowed by 2. Example: a widest splitter of 20 at scale 1 gives
    // 18, so with centerX 100 and a left name 40 wide, the left name starts at 51 and the right
    // name at 109.
    centerWidth *= scale;
    centerWidth -= 2;

    renderer.builder()
        .text(left)
        .pos(centerX - centerWidth / 2 - left.getWidth() * scale, y)
        .scale(scale)
        .iconRenderer(iconRenderer)
        .render(stack);
    // The splitter is drawn centered on centerX, so its own width is not needed here.
    renderer.builder()
        .text(center)
        .pos(centerX, y)
        .scale(scale)
        .centered(true)
        .iconRenderer(iconRenderer)
        .render(stack);
    renderer.builder()
        .text(right)
        .pos(centerX + centerWidth / 2, y)
        .scale(scale)
        .iconRenderer(iconRenderer)
        .render(stack);
  }

  /**
   * Clears the renderable wrappers of this match and its teams so the next render call rebuilds
   * them from the Component caches.
   */
  public void invalidateComponents() {
    this.renderableNames = null;
    this.renderableCenter = null;
    for (MatchTeam team : this.teams) {
      team.invalidateComponents();
    }
  }

  public MatchTeamSide getSideForTeam(MatchTeam team) {
    // Compares by identity, so any object other than team 0, including null or an equal copy, is
    // reported as RIGHT.
    return this.teams[0] == team ? MatchTeamSide.LEFT : MatchTeamSide.RIGHT;
  }

  @ApiStatus.Internal
  public void setDummyVoting() {
    // Voting that allows votes but hides results, with an empty result array.
    this.voting = new MatchVoting(true, false, new float[]{});
  }

  @ApiStatus.Internal
  public void setDummyRunning(boolean useTestChannel) {
    // Moves kickoff five seconds ahead and marks the match running with its stream shown. The
    // channels are replaced by the test channel only when asked.
    this.kickoff = TimeUtil.getCurrentTimeMillis() + 5000L;
    this.status = MatchStatus.FIRST_HALF;
    this.streamVisible = true;
    if (useTestChannel) {
      this.channels = new String[]{"test"};
    }
  }
}

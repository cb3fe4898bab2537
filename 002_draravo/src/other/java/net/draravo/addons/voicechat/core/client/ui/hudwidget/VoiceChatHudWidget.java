/*
 * HUD element listing voice chat users, one row per player audio stream with a head, a talk-state
 * icon, a name and an optional wave display. render lays out the rows through renderUser, which
 * measures each row, grows the HUD width, draws when a stack is given and reports whether the
 * mouse is over the row. Hovering a row temporarily adds that user to the voice chat's focused
 * users, and mouseClicked opens the user activity screen for the row last hovered. When the
 * registry has no streams, three dummy rows with generated waves are shown instead.
 */
package net.draravo.addons.voicechat.core.client.ui.hudwidget;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.visual.VisualBuffer;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.stream.user.PlayerAudioStream;
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.stream.user.AbstractAudioStream;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.gui.hud.hudwidget.HudWidgetConfig;
import net.draravo.api.client.gui.hud.hudwidget.SimpleHudWidget;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.ScreenInstance;
import net.draravo.api.client.gui.screen.key.MouseButton;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.client.network.ClientPacketListener;
import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.scoreboard.ScoreboardTeam;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.util.bounds.area.RectangleAreaPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SpriteSlot(x = 0, y = 0)
public class VoiceChatHudWidget extends SimpleHudWidget<VoiceChatHudWidget.VoiceChatHudWidgetConfig> {

  /**
   * Preview rows used while the registry is empty. They share one fixed UUID, and only the first
   * is talking.
   */
  private static final Collection<AudioStream> DUMMY_STREAMS = new ArrayList<>() {
    {
      this.add(new DummyAudioStream("User 1", VoiceState.TALKING));
      this.add(new DummyAudioStream("User 2", VoiceState.NOT_TALKING));
      this.add(new DummyAudioStream("User 3", VoiceState.NOT_TALKING));
    }
  };

  /**
   * Each row advances y by USER_HEIGHT + 1, so three rows give a height of 33.
   */
  private static final float USER_HEIGHT = 10;
  private static final float VISUAL_BUFFER_WIDTH = 20;
  private static final float ICON_WIDTH = 8;

  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceChat voiceChat;

  /**
   * Row under the mouse at the end of the previous render. It is kept so focus changes happen only
   * when the hovered row changes, and so mouseClicked knows which user to open.
   */
  private PlayerAudioStream lastHoveredAudioStream;
  /**
   * True only when the current hover focus was added by this widget, so leaving a row removes only
   * entries this widget created.
   */
  private boolean focusedByHover = false;

  public VoiceChatHudWidget(VoiceChat voiceChat, AudioStreamRegistry audioStreamRegistry) {
    super("voicechat", VoiceChatHudWidgetConfig.class);

    this.voiceChat = voiceChat;
    this.audioStreamRegistry = audioStreamRegistry;
  }

  @Override
  public void initializePreConfigured(VoiceChatHudWidgetConfig config) {
    super.initializePreConfigured(config);

    // Default placement: enabled, 2 units from the top-left corner of the top-left area.
    config.setEnabled(true);
    config.setX(2f);
    config.setY(2f);
    config.setAreaIdentifier(RectangleAreaPosition.TOP_LEFT);
    config.setParentToTailOfChainIn(RectangleAreaPosition.TOP_LEFT);
  }


  public void render(@Nullable Stack stack, MutableMouse mouse, float partialTicks, boolean isEditorContext, HudSize size) {
    // Width restarts at zero and each renderUser call raises it to its row's width, so the final
    // width is that of the widest row.
    size.setWidth(0);

    Collection<? extends AudioStream> streams = this.isVisibleInGame()
        ? this.audioStreamRegistry.getStreams().values()
        : DUMMY_STREAMS;

    PlayerAudioStream hoveredAudioStream = null;

    int y = 0;
    for (AudioStream stream : streams) {
      // Only player streams that are not hidden get a row; skipped streams take no vertical space.
      if(!(stream instanceof PlayerAudioStream) || stream.isHiddenInUI()) continue;

      PlayerAudioStream playerAudioStream = (PlayerAudioStream) stream;
      if(this.renderUser(stack, mouse, size, y, playerAudioStream)) {
        // In the editor the hover result is ignored, so arranging the HUD never changes the
        // focused users.
        if(!isEditorContext) {
          hoveredAudioStream = playerAudioStream;
        }
      }

      y += USER_HEIGHT + 1;
    }

    size.setHeight(y);

    // A null mouse leaves the hover state untouched. Otherwise focus is updated only when the
    // hovered row changes, with null meaning no row is hovered.
    if(mouse != null && !Objects.equals(this.lastHoveredAudioStream, hoveredAudioStream)) {
      if(this.focusedByHover && this.lastHoveredAudioStream != null) {
        this.voiceChat.getFocusedUsers().remove(this.lastHoveredAudioStream.getUniqueId());
        this.focusedByHover = false;
      }

      if(hoveredAudioStream != null) {
        // put returns null only when the user was not focused before. A user already focused by
        // other means is therefore not marked as hover-focused and is not removed when the mouse
        // leaves.
        this.focusedByHover = this.voiceChat.getFocusedUsers().put(
                hoveredAudioStream.getUniqueId(), hoveredAudioStream.getDisplayName()) == null;
      }

      this.lastHoveredAudioStream = hoveredAudioStream;
    }
  }

  private boolean renderUser(Stack stack, MutableMouse mouse, HudSize size, int y,
      PlayerAudioStream stream) {
    String name = stream.getDisplayName();
    UUID uniqueId = stream.getUniqueId();
    VoiceState voiceState = stream.talkState();

    Icon indicatorIcon = voiceState.getIcon();
    Color color = voiceState.getColor();

    boolean focused = this.voiceChat.getFocusedUsers().containsKey(uniqueId);

    int x = 0;

    // A null stack means measure only: positions and width are computed but nothing is drawn.
    if(stack != null) {
      ClientPacketListener clientPacketListener = this.labyAPI.minecraft().getClientPacketListener();
      Icon headIcon = null;
      if(clientPacketListener != null) {
        NetworkPlayerInfo networkPlayerInfo = clientPacketListener.getNetworkPlayerInfo(uniqueId);
        if(networkPlayerInfo != null) {
          // The head comes from the tab list profile when the player is listed; otherwise it falls
          // back to a head looked up by UUID alone.
          headIcon = Icon.head(networkPlayerInfo.profile()).hatConsumer(() -> true);
        }
      }

      if(headIcon == null) {
        headIcon = Icon.head(uniqueId);
      }
      headIcon.render(stack, x, y + 1, ICON_WIDTH);
    }

    x += ICON_WIDTH + 1;

    if(stack != null) {
      // Focused users get a yellow indicator instead of the state colour.
      indicatorIcon.render(stack, x, y + 1, ICON_WIDTH, false, focused ?
          Color.YELLOW.getRGB() : color.getRGB());
    }

    x += ICON_WIDTH + 2;

    Component formattedName = Component.text(name);

    // Team formatting is skipped for dummy rows, whose player() returns null, and for players
    // without tab list info or a team.
    if(!(stream instanceof DummyAudioStream) && this.config.coloredNames().get()) {
      NetworkPlayerInfo playerInfo = stream.player().networkPlayerInfo();
      if(playerInfo != null) {
        ScoreboardTeam team = playerInfo.getTeam();
        if(team != null) {
          formattedName = team.formatDisplayName(formattedName);
        }
      }
    }

    RenderableComponent renderableComponent = RenderableComponent.of(formattedName);

    if(stack != null) {
      this.labyAPI.renderPipeline().componentRenderer().builder()
          .pos(x, y + 1)
          .text(renderableComponent)
          .render(stack);
    }

    // Row width example: head 8 + 1, indicator 8 + 2 and a name 30 wide + 1 give x = 50; a talking
    // row with waves adds 20 + 1, for 71.
    x += renderableComponent.getWidth() + 1;

    if(voiceState.isTalking() && this.config.showAudioWaves().get()) {
      if(stack != null) {
        stream.visualBuffer().render(stack, x, y + 5, VISUAL_BUFFER_WIDTH);
      }

      x += VISUAL_BUFFER_WIDTH + 1;
    }

    size.setWidth(Math.max(size.getWidth(), x));

    if(mouse != null) {
      // The hit area runs horizontally from 0 to the widest row measured so far, including this
      // one, and vertically from y to y + USER_HEIGHT.
      return mouse.getX() >= 0 && mouse.getX() <= size.getWidth() && mouse.getY() >= y
              && mouse.getY() <= y + USER_HEIGHT;
    }

    return false;
  }

  @Override
  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    if(this.lastHoveredAudioStream != null) {
      String name = this.lastHoveredAudioStream.getDisplayName();
      UUID uniqueId = this.lastHoveredAudioStream.getUniqueId();

      // Hover and any hover-added focus are cleared before the screen opens, so the user does not
      // stay focused after the click.
      this.lastHoveredAudioStream = null;

      if(this.focusedByHover) {
        this.voiceChat.getFocusedUsers().remove(uniqueId);
        this.focusedByHover = false;
      }

      ScreenInstance screen = new VoiceChatUserActivity(this.voiceChat, name, uniqueId);
      this.labyAPI.minecraft().minecraftWindow().displayScreen(screen);
    }

    return super.mouseClicked(mouse, mouseButton);
  }

  /**
   * True when the registry holds any stream, hidden or not; render then uses the real streams
   * instead of the dummy rows.
   */
  public boolean isVisibleInGame() {
    return !this.audioStreamRegistry.getStreams().isEmpty();
  }

  /**
   * Preview stream with a fixed name and talk state. Its visual buffer is filled with generated
   * waves whenever it is read.
   */
  public static class DummyAudioStream extends AbstractAudioStream implements PlayerAudioStream {

    private final UUID uniqueId = new UUID(0, 0);

    private final String displayName;
    private final VoiceState voiceState;
    private final VisualBuffer visualBuffer;

    private long timeLastVisualWrite;

    public DummyAudioStream(String displayName, VoiceState voiceState) {
      this.displayName = displayName;
      this.voiceState = voiceState;
      this.visualBuffer = new VisualBuffer();
    }

    @Override
    public VoiceState talkState() {
      return this.voiceState;
    }

    @Override
    public VisualBuffer visualBuffer() {
      this.updateDummyNoise();
      return this.visualBuffer;
    }

    private void updateDummyNoise() {
      // Writes at most one new chunk per 10 ms of wall time, however often the buffer is read.
      if(this.timeLastVisualWrite + 10 < System.currentTimeMillis()) {
        // Time in 15 ms steps, wrapped at 100000 before the cast to int. Subtracting the byte
        // index shifts the wave along the chunk.
        int tick = (int) ((System.currentTimeMillis() / 15) % 100000);

        byte[] audio = new byte[512];

        for (int i = 0; i < audio.length; i += 2) {
          // Sum of two waves with a peak magnitude under 1/25 + 1/35 (about 0.069). After scaling
          // by 127 and truncating, each byte stays within ±8.
          double value = Math.sin((tick - i) / 6F) / 25 + Math.cos((tick - i) / 5F) / 35;

          audio[i] = (byte) (value * 127);
          // Both bytes of each pair hold the same value.
          audio[i + 1] = (byte) (audio[i]);
        }

        this.visualBuffer.write(audio);
        this.timeLastVisualWrite = System.currentTimeMillis();
      }
    }

    @Override
    public @NotNull String getDisplayName() {
      return this.displayName;
    }

    @Override
    public @NotNull UUID getUniqueId() {
      return this.uniqueId;
    }

    @Override
    public @NotNull Player player() {
      return null;
    }
  }


  /**
   * Per-widget options, both on by default. showAudioWaves adds the wave display to talking rows,
   * and coloredNames applies scoreboard team formatting to names.
   */
  public static class VoiceChatHudWidgetConfig extends HudWidgetConfig {

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> showAudioWaves = new ConfigProperty<>(true);
    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> coloredNames = new ConfigProperty<>(true);

    public ConfigProperty<Boolean> showAudioWaves() {
      return this.showAudioWaves;
    }

    public ConfigProperty<Boolean> coloredNames() {
      return this.coloredNames;
    }

  }
}

/*
 * Draws the voice chat HUD as a column of user rows, each with a head, a state icon, a name and
 * optional audio waves. When the player is in a custom channel the column lists that channel's
 * members under a header; otherwise it lists the current audio streams, or three preview streams
 * when the widget is not visible in game. Each render pass measures the rows into the HudSize it
 * is given and records the row under the mouse. mouseClicked later reads that row to open the
 * user's activity screen, so it relies on a render having run first.
 */
package net.draravo.addons.voicechat.core.ui.hudwidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.UserAudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.PlayerAudioStream;
import net.draravo.addons.voicechat.api.audio.util.VisualBuffer;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.AbstractAudioStream;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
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
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SpriteSlot(x = 0, y = 0)
public class VoiceChatHudWidget extends SimpleHudWidget<VoiceChatHudWidget.VoiceChatHudWidgetConfig> {

  /**
   * Preview rows are used by renderProximity whenever isVisibleInGame is false. Only the first one
   * reports talking, so with the waves setting on, exactly one preview row shows waves.
   */
  private static final Collection<AudioStream> DUMMY_STREAMS = new ArrayList<AudioStream>() {{
    this.add(new DummyAudioStream("User 1", true));
    this.add(new DummyAudioStream("User 2", false));
    this.add(new DummyAudioStream("User 3", false));
  }};
  /**
   * Each row advances y by USER_HEIGHT + 1, so n rows take 11 * n units of height.
   */
  private static final float USER_HEIGHT = 10F;
  private static final float VISUAL_BUFFER_WIDTH = 20F;
  private static final float ICON_WIDTH = 8F;

  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceChatAddon voiceChat;
  private final FocusedUsers focusedUsers;
  private final ChannelController channelController;

  /**
   * Holds a ChannelUser after renderChannel, a UserAudioStream after renderProximity, or null when
   * nothing was hovered; mouseClicked depends on it being one of these types.
   */
  private Object lastHoveredUser;

  public VoiceChatHudWidget(VoiceChat voiceChat, AudioStreamRegistry audioStreamRegistry) {
    super("voicechat", VoiceChatHudWidgetConfig.class);

    // The cast requires the supplied VoiceChat to be a VoiceChatAddon; any other implementation
    // fails here with a ClassCastException.
    this.voiceChat = (VoiceChatAddon) voiceChat;
    this.audioStreamRegistry = audioStreamRegistry;

    ReferenceStorage reference = voiceChat.referenceStorage();
    this.focusedUsers = reference.focusedUsers();
    this.channelController = reference.channelController();
  }

  @Override
  public void initializePreConfigured(VoiceChatHudWidgetConfig config) {
    super.initializePreConfigured(config);
    // New instances start enabled, two units in from the top-left corner, and are chained after
    // whatever widget already ends that area.
    config.setEnabled(true);
    config.setX(2F);
    config.setY(2F);
    config.setAreaIdentifier(RectangleAreaPosition.TOP_LEFT);
    config.setParentToTailOfChainIn(RectangleAreaPosition.TOP_LEFT);
  }

  @Override
  public void render(
      @Nullable Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    // Early return if the microphone test is still active
    if (this.voiceChat.isTestingMicrophone()) {
      // Returning here leaves size with the values from the last render that measured rows.
      return;
    }

    // Render channel specific HUD
    if (this.channelController.isInCustomChannel()) {
      // Only the channel view is drawn while in a custom channel, even when proximity streams
      // exist.
      this.renderChannel(stack, mouse, partialTicks, isEditorContext, size);
      return;
    }

    // Render default HUD
    this.renderProximity(stack, mouse, partialTicks, isEditorContext, size);
  }

  private void renderChannel(
      Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    // Get current channel
    Channel channel = this.channelController.getCurrentChannel();
    // Without a channel, or in the lobby, nothing is drawn and size keeps its previous values.
    if (channel == null || channel instanceof LobbyChannel) return;

    VoiceUserRegistry userRegistry = this.voiceChat.referenceStorage().voiceUserRegistry();
    boolean proximity = channel.properties().isProximity();

    ChannelUser hovered = null;

    // Rows of users who are hidden in a proximity channel are tinted with invisibleColor instead
    // of visibleColor.
    int visibleColor = -1;
    int invisibleColor = 1358954495;

    boolean isRightBound = this.anchor.isRight();
    // startX is read before the width is reset below, so a right-anchored widget lays out from the
    // previous frame's width. For example, with width 100, mirror -1 and ICON_WIDTH 8, the header
    // icon is drawn at 92 and x then moves to 90.
    float startX = isRightBound ? size.getActualWidth() : 0F;
    float mirror = isRightBound ? -1F : 1F;

    float x = startX;
    float y = 0F;

    // Width is rebuilt from zero each frame and only grows through the Math.max calls below.
    size.setWidth(0F);

    // Render channel icon
    if (stack != null) {
      channel.getIcon().render(stack, isRightBound ? x - ICON_WIDTH : 0F, y + 1F, ICON_WIDTH);
    }

    x += (ICON_WIDTH + 2F) * mirror;

    // Render channel name
    Component channelName = Component.text(channel.getName());
    RenderableComponent renderableComponent = RenderableComponent.of(channelName);
    if (stack != null) {
      this.labyAPI.renderPipeline()
          .componentRenderer().builder()
          .pos(isRightBound ? x - renderableComponent.getWidth() - 1F : x, y + 1F)
          .text(renderableComponent)
          .render(stack);
    }

    x += (renderableComponent.getWidth() + 1F) * mirror;

    // Render channel proximity icon
    if (proximity) {
      Icon proximityIcon = VoiceChatTextures.SpriteCommon.CHANNEL_PROXIMITY;
      if (stack != null) {
        proximityIcon.render(stack, isRightBound ? x - ICON_WIDTH - 2F : x + 1F, y + 1F, ICON_WIDTH);
      }

      x += (ICON_WIDTH + 2F) * mirror;
    }

    // The header row counts towards the width, so a long channel name can make the widget wider
    // than every user row.
    size.setWidth(Math.max(size.getActualWidth(), Math.abs(x - startX)));
    y += USER_HEIGHT + 1;

    // Render channel users
    for (ChannelUser user : channel.users().sorted()) {
      // User rows are indented by ICON_WIDTH + 2 = 10, placing them under the header text rather
      // than under the channel icon.
      x = startX + (ICON_WIDTH + 2F) * mirror;

      VoiceUser voiceUser = userRegistry.get(user.getId());

      // In a non-proximity channel every member is drawn as visible; in a proximity channel a
      // member must have a registered VoiceUser that reports being visible.
      boolean isVisible = !proximity || (voiceUser != null && voiceUser.isVisibleInProximity());
      int visibilityColor = isVisible ? visibleColor : invisibleColor;

      // Render user head
      if (stack != null) {
        ClientPacketListener listener = this.labyAPI.minecraft().getClientPacketListener();

        Icon headVoiceChat = null;
        if (listener != null) {
          // A head built from the player's profile is preferred and drawn with its hat layer; the
          // UUID-only head is the fallback when there is no connection or no tab-list entry for
          // that UUID.
          NetworkPlayerInfo info = listener.getNetworkPlayerInfo(user.getId());
          if (info != null) {
            headVoiceChat = Icon.head(info.profile()).hatConsumer(() -> true);
          }
        }
        if (headVoiceChat == null) {
          headVoiceChat = Icon.head(user.getId());
        }

        headVoiceChat.render(
            stack,
            x - (isRightBound ? ICON_WIDTH : 0F),
            y + 1F,
            ICON_WIDTH,
            false,
            visibilityColor
        );
      }

      x += (ICON_WIDTH + 1F) * mirror;

      AudioStreamState voiceState = user.getAudioStreamState(true);

      // Render user state
      if (stack != null) {
        voiceState.getIcon().render(
            stack,
            x - (isRightBound ? 10F : 0F),
            y,
            10F,
            this.focusedUsers.isFocused(user.getId()),
            visibilityColor
        );
      }

      // The state icon is 10 wide and followed by a 2-unit gap before the name.
      x += (10F + 2F) * mirror;

      // Render name
      RenderableComponent renderableComponentName = RenderableComponent.of(user.getDisplayName());
      if (stack != null) {
        this.labyAPI.renderPipeline()
            .componentRenderer().builder()
            .pos(x - (isRightBound ? renderableComponentName.getWidth() + 1F : 0F), y + 1F)
            .color(visibilityColor)
            .text(renderableComponentName)
            .render(stack);
      }

      x += (renderableComponentName.getWidth() + 1F) * mirror;

      // Render audio waves
      if (voiceState.isTalking() && this.config.showAudioWaves().get()) {
        if (stack != null) {
          AudioStream stream = this.audioStreamRegistry.getStream(user.getId());
          if (stream != null) {
            stream.visualBuffer().render(stack, x - (isRightBound ? VISUAL_BUFFER_WIDTH + 1F : 0F), y + 5F, VISUAL_BUFFER_WIDTH);
          }
        }

        x += (VISUAL_BUFFER_WIDTH + 1F) * mirror;
      }

      size.setWidth(Math.max(size.getActualWidth(), Math.abs(x - startX)));

      // The hover band spans the width measured so far this frame and the row's own y band, so
      // rows drawn before a wider row have a narrower hit area in that frame.
      boolean hover = mouse != null
          && mouse.getX() >= 0
          && mouse.getX() <= size.getActualWidth()
          && mouse.getY() >= y
          && mouse.getY() <= y + USER_HEIGHT;
      // In the editor no user is recorded, so clicks there never open a user screen.
      if (hover && !isEditorContext) {
        hovered = user;
      }

      y += USER_HEIGHT + 1F;
    }

    if (hovered != null) {
      // The hovered user is focused, which the state icons read through isFocused when they are
      // drawn.
      this.focusedUsers.focus(hovered.getId(), 200L);
    }

    this.lastHoveredUser = hovered;
    // Height covers the header plus the rows: with two members it is 11 + 22 = 33.
    size.setHeight(y);
  }

  private void renderProximity(
      @Nullable Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    // Real streams are listed only when the widget is visible in game; otherwise the preview
    // streams stand in, for example in the editor.
    Collection<? extends AudioStream> streams = this.isVisibleInGame()
        ? this.audioStreamRegistry.getStreams().values()
        : DUMMY_STREAMS;

    UserAudioStream hovered = null;

    boolean isRightBound = this.anchor.isRight();
    float startX = isRightBound ? size.getActualWidth() : 0F;
    float mirror = isRightBound ? -1F : 1F;

    size.setWidth(0F);
    float y = 0;
    for (AudioStream stream : streams) {
      // Streams that do not belong to a user get no row and do not advance y.
      if (!(stream instanceof UserAudioStream)) {
        continue;
      }
      UserAudioStream userStream = (UserAudioStream) stream;

      String name = userStream.getDisplayName();
      UUID uniqueId = userStream.getUserId();
      AudioStreamState voiceState = this.getState(userStream);

      // If the hide inactive config is active and the user is not currently talking -> hide (don't render) the audio stream
      if (this.config.hideInactive().get() && !voiceState.isTalking()) {
        continue;
      }

      Icon indicatorIcon = voiceState.getIcon();

      float x = startX;
      if (stack != null) {
        ClientPacketListener listener = this.labyAPI.minecraft().getClientPacketListener();

        Icon headVoiceChat = null;
        if (listener != null) {
          NetworkPlayerInfo info = listener.getNetworkPlayerInfo(uniqueId);
          if (info != null) {
            headVoiceChat = Icon.head(info.profile()).hatConsumer(() -> true);
          }
        }
        if (headVoiceChat == null) {
          headVoiceChat = Icon.head(uniqueId);
        }

        headVoiceChat.render(
            stack,
            x - (isRightBound ? ICON_WIDTH : 0F),
            y + 1F,
            ICON_WIDTH
        );
      }

      x += (ICON_WIDTH + 1F) * mirror;

      // Render audio stream state icon
      if (stack != null) {
        indicatorIcon.render(
            stack, x - (isRightBound ? 10F : 0F), y, 10F, this.focusedUsers.isFocused(uniqueId)
        );
      }

      x += (10F + 2F) * mirror;

      // Render audio stream name
      Component formattedName = Component.text(name);
      // Team formatting is applied only to player streams whose player has tab-list info and a
      // scoreboard team; all other names stay plain text.
      if (stream instanceof PlayerAudioStream && this.config.coloredNames().get()) {
        PlayerAudioStream playerStream = (PlayerAudioStream) stream;
        Player player = playerStream.player();
        NetworkPlayerInfo playerInfo = player.getNetworkPlayerInfo();
        if (playerInfo != null) {
          ScoreboardTeam team = playerInfo.getTeam();
          if (team != null) {
            formattedName = team.formatDisplayName(formattedName);
          }
        }
      }

      // Render component
      RenderableComponent renderableComponent = RenderableComponent.of(formattedName);
      if (stack != null) {
        this.labyAPI.renderPipeline()
            .componentRenderer().builder()
            .pos(x - (isRightBound ? renderableComponent.getWidth() + 1F : 0F), y + 1F)
            .text(renderableComponent)
            .render(stack);
      }

      x += (renderableComponent.getWidth() + 1F) * mirror;

      if (voiceState.isTalking() && this.config.showAudioWaves().get()) {
        if (stack != null) {
          // For preview streams, visualBuffer() also writes fresh generated samples before
          // returning the buffer.
          stream.visualBuffer().render(stack, x - (isRightBound ? VISUAL_BUFFER_WIDTH + 1F : 0F), y + 5F, VISUAL_BUFFER_WIDTH);
        }

        x += (VISUAL_BUFFER_WIDTH + 1F) * mirror;
      }

      size.setWidth(Math.max(size.getActualWidth(), Math.abs(x - startX)));
      boolean hover = mouse != null
          && mouse.getX() >= 0
          && mouse.getX() <= size.getActualWidth()
          && mouse.getY() >= y
          && mouse.getY() <= y + USER_HEIGHT;
      if (hover && !isEditorContext) {
        hovered = userStream;
      }

      y += USER_HEIGHT + 1F;
    }

    if (hovered != null) {
      this.focusedUsers.focus(hovered.getUserId(), 200L);
    }

    this.lastHoveredUser = hovered;
    // Height is 11 per drawn row, so three preview rows give 33, and zero when every stream was
    // skipped.
    size.setHeight(y);
  }

  @NotNull
  private AudioStreamState getState(AudioStream stream) {
    if (stream instanceof DummyAudioStream) {
      return stream.isTalking()
          ? AudioStreamState.TALKING
          : AudioStreamState.NOT_TALKING;
    }

    return this.audioStreamRegistry.getState(stream.getId(), true);
  }

  @Override
  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    if (this.lastHoveredUser != null) {
      // Anything that is not a ChannelUser is assumed to be a UserAudioStream, matching the two
      // types renderChannel and renderProximity store.
      String name = this.lastHoveredUser instanceof ChannelUser
          ? ((ChannelUser) this.lastHoveredUser).getName()
          : ((UserAudioStream) this.lastHoveredUser).getDisplayName();
      UUID uniqueId = this.lastHoveredUser instanceof ChannelUser
          ? ((ChannelUser) this.lastHoveredUser).getId()
          : ((UserAudioStream) this.lastHoveredUser).getUserId();
      ScreenInstance screen = new VoiceChatUserActivity(this.voiceChat, name, uniqueId);
      this.labyAPI.minecraft().minecraftWindow().displayScreen(screen);
      this.lastHoveredUser = null;
    }
    return super.mouseClicked(mouse, mouseButton);
  }

  @Override
  public boolean isVisibleInGame() {
    // Show the HUD widget if connected and authenticated
    VoiceConnector client = this.voiceChat.client();
    if (!client.isConnected() || !client.isAuthenticated()) {
      return false;
    }

    // Once connected and authenticated, the widget shows while in a custom channel or while at
    // least one stream exists.
    return this.channelController.isInCustomChannel() || !this.audioStreamRegistry.getStreams().isEmpty();
  }

  /**
   * Adds three switches: audio waves and colored team names are on by default, and hiding silent
   * users is off.
   */
  public static class VoiceChatHudWidgetConfig extends HudWidgetConfig {

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> showAudioWaves = new ConfigProperty<>(true);

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> coloredNames = new ConfigProperty<>(true);

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> hideInactive = new ConfigProperty<>(false);

    public ConfigProperty<Boolean> showAudioWaves() {
      return this.showAudioWaves;
    }

    public ConfigProperty<Boolean> coloredNames() {
      return this.coloredNames;
    }

    public ConfigProperty<Boolean> hideInactive() {
      return this.hideInactive;
    }
  }

  /**
   * Preview stream for the editor. It passes a random id to the superclass but reports a fixed
   * user id of its own, so getId and getUserId differ.
   */
  public static class DummyAudioStream extends AbstractAudioStream implements UserAudioStream {

    private final UUID uniqueId = new UUID(0, 0);
    private final String displayName;
    private final boolean talking;
    private final VisualBuffer visualBuffer;

    /**
     * Starts at zero, so the first visualBuffer() call always writes samples.
     */
    private long timeLastVisualWrite;

    public DummyAudioStream(String displayName, boolean talking)  {
      super(UUID.randomUUID(), null);
      this.displayName = displayName;
      this.talking = talking;
      this.visualBuffer = new VisualBuffer();
    }

    @Override
    public boolean isTalking() {
      return this.talking;
    }

    @Override
    public VisualBuffer visualBuffer() {
      this.updateDummyNoise();
      return this.visualBuffer;
    }

    /**
     * Writes at most once per 10 ms. ticks is the time in 15 ms steps modulo 100000, so the
     * waveform shifts each step. Only even indices of the 256 samples are filled; odd ones stay
     * zero. The sine and cosine terms peak at 1/25 + 1/35, about 0.069, so samples stay within
     * roughly ±2247.
     */
    private void updateDummyNoise() {
      if (this.timeLastVisualWrite + 10 < TimeUtil.getCurrentTimeMillis()) {
        int ticks = (int) (TimeUtil.getCurrentTimeMillis() / 15 % 100_000);
        short[] audio = new short[256];
        for (int i = 0; i < audio.length; i += 2) {
          double value = Math.sin((float) (ticks - i) / 6) / 25 + Math.cos((float) (ticks - i) / 5) / 35;
          audio[i] = (short) (value * Short.MAX_VALUE);
        }
        this.visualBuffer.write(audio);
        this.timeLastVisualWrite = TimeUtil.getCurrentTimeMillis();
      }
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return this.displayName;
    }

    @NotNull
    @Override
    public UUID getUserId() {
      return this.uniqueId;
    }

    @NotNull
    @Override
    public VoiceUser voiceUser() {
      throw new UnsupportedOperationException();
    }
  }
}

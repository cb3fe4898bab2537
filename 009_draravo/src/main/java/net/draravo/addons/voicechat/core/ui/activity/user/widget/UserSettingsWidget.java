/*
 * Builds a per-user panel in one of two modes chosen by the reporting flag. The settings view has
 * a volume slider, mute and report buttons, a waveform, live stream statistics and, for staff with
 * mod view on, a notes list. The report view has a reason dropdown with send and cancel buttons.
 * The report and cancel buttons flip the flag and call reInitialize, and initialize reads the flag
 * to pick which view to build. Slider changes go into the configuration's per-player volume map,
 * and tick rewrites the statistics text from the user's stream in the shared audio registry.
 */
package net.draravo.addons.voicechat.core.ui.activity.user.widget;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.client.user.moderate.Note;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.AbstractAudioStream;
import net.draravo.addons.voicechat.core.listener.SettingListener;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TextComponent;
import net.draravo.api.client.component.event.HoverEvent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.action.ListSession;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.DivWidget;
import net.draravo.api.client.gui.screen.widget.widgets.PopupWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.draravo.api.util.TimeUnit;
import net.draravo.api.util.time.TimeUtil;

@AutoWidget
public class UserSettingsWidget extends FlexibleContentWidget {

  private final VoiceUser voiceUser;
  private final VoiceChat voiceChat;
  /**
   * Fetched once from the reference storage and read on every tick to find this user's stream.
   */
  private final AudioStreamRegistry audioRegistry;
  private final String username;

  /**
   * Null until the settings view is built, which is why updateMuteButton checks it before use.
   */
  private ButtonWidget muteButtonWidget;
  /**
   * Stays null if only the report view has been built; tick skips the statistics update in that
   * case.
   */
  private ComponentWidget statisticsWidget;
  private ButtonWidget sendReportButton;
  private DropdownWidget<MuteTemplate> templateWidget;

  /**
   * Decides which view initialize builds; it starts in settings mode unless setReporting is called
   * first.
   */
  private boolean reporting = false;

  public UserSettingsWidget(VoiceChat voiceChat, VoiceUser voiceUser, String username) {
    this.voiceUser = voiceUser;
    this.username = username;

    this.voiceChat = voiceChat;
    this.audioRegistry = voiceChat.referenceStorage().audioStreamRegistry();
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    // The whole build runs while holding the voiceUser monitor, so other code synchronizing on the
    // same user object waits until the view is complete.
    synchronized (this.voiceUser) {
      if (this.reporting) {
        this.initializeReport();
      } else {
        this.initializeSettings();
      }
    }
  }

  private void initializeReport() {


    VerticalListWidget<Widget> reportWrapperWidget = new VerticalListWidget<>();
    reportWrapperWidget.addId("report-wrapper");

    ComponentWidget reasonTitleWidget = ComponentWidget.i18n("voicechat.activity.user.report");
    reasonTitleWidget.addId("reason-title");
    reportWrapperWidget.addChild(reasonTitleWidget);
    this.templateWidget = new DropdownWidget<>();
    // The send button is enabled only while a template is selected, so clearing the selection
    // disables it again.
    this.templateWidget.setChangeListener(selected -> this.updateReportButton(selected));
    this.templateWidget.setEntryRenderer(new MuteTemplateEntryRenderer());
    this.templateWidget.addId("input", "template-dropdown");

    // Every template is added and then CUSTOM is taken out, so the dropdown never offers it as a
    // report reason.
    this.templateWidget.addAll(MuteTemplate.values());
    this.templateWidget.entries().remove(MuteTemplate.CUSTOM);

    reportWrapperWidget.addChild(this.templateWidget);
    this.addFlexibleContent(reportWrapperWidget);

    HorizontalListWidget userFooterWidget =
        new HorizontalListWidget();
    userFooterWidget.addId("report-footer");

    this.sendReportButton = ButtonWidget.i18n("labymod.ui.button.send");
    this.sendReportButton.addId("send-report-button");
    // Reports the user with the selected template and posts a red chat line naming the user and
    // the reason. Passing null to displayScreenRaw then closes the screen. The template is
    // non-null here because the button is enabled only after a selection.
    this.sendReportButton.setPressable(() -> {
      VoiceTransmitter transmitter = this.voiceChat.client().transmitter();
      MuteTemplate template = this.templateWidget.getSelected();

      transmitter.reportPlayer(this.voiceUser.getUniqueId(),
          template);

      this.labyAPI.minecraft().chatExecutor().displayClientMessage(Component.empty()
          .append(VoiceChatAddon.VOICE_CHAT_PREFIX).append(Component.text(" "))
          .append(Component.translatable(
              "voicechat.commands.report.reported",
              Component.text(this.username),
              Component.text(template.getDisplayName())
          ).color(NamedTextColor.RED)));
      this.labyAPI.minecraft().minecraftWindow().displayScreenRaw(null);
    });
    userFooterWidget.addEntry(this.sendReportButton);

    ButtonWidget cancelButton = ButtonWidget.i18n("labymod.ui.button.cancel");
    cancelButton.addId("cancel-button");
    // Returns to the settings view by clearing the flag and rebuilding.
    cancelButton.setPressable(() -> {
      this.reporting = false;
      this.reInitialize();
    });
    userFooterWidget.addEntry(cancelButton);

    this.addContent(userFooterWidget);

    // Starts disabled because nothing is selected yet. This must run after sendReportButton is
    // assigned, or updateReportButton would dereference null.
    this.updateReportButton(null);
  }

  private void updateReportButton(MuteTemplate template) {
    this.sendReportButton.setEnabled(template != null);
  }

  private void initializeSettings() {
    UUID uniqueId = this.voiceUser.getUniqueId();

    VerticalListWidget<Widget> userSettingsWidget = new VerticalListWidget<>();
    userSettingsWidget.addId("user-settings");

    ComponentWidget volumeTitle = ComponentWidget.i18n("voicechat.activity.user.volume");
    volumeTitle.addId("volume-slider-title");
    userSettingsWidget.addChild(volumeTitle);

    // Each new slider value is stored under this user's UUID in the configured player-volume map.
    // The mute label is then refreshed so it follows the slider, for example showing unmute once
    // the value reaches 0.
    SliderWidget volumeSliderWidget = new SliderWidget(0.05f, newVolume -> {
      Map<UUID, Float> volumes = this.voiceChat.configuration().playerVolumes().get();

      volumes.put(uniqueId, newVolume);
      this.updateMuteButton();
    });

    SettingListener.applyDecibelFormatter(volumeSliderWidget);
    // Volume runs from 0, which counts as muted, to 2. The mute button restores a muted user to 1.
    volumeSliderWidget.range(0F, 2F);
    // The starting position comes from the stored volume for this UUID, not from the map put
    // above.
    volumeSliderWidget.setValue(this.voiceChat.configuration().getVolumeOf(uniqueId));
    volumeSliderWidget.addId("volume-slider");
    userSettingsWidget.addChild(volumeSliderWidget);

    HorizontalListWidget actionButtonsWidget = new HorizontalListWidget();
    actionButtonsWidget.addId("action-buttons");

    // Mute
    this.muteButtonWidget = ButtonWidget.component(Component.empty());
    this.muteButtonWidget.addId("mute-button");
    // Toggles by moving the slider instead of writing the map directly. A stored volume of exactly
    // 0 becomes 1 and anything else becomes 0, so 0.6 goes to 0 and then back to 1.0, not to 0.6.
    this.muteButtonWidget.setPressable(() -> {
      float volume = this.voiceChat.configuration().getVolumeOf(uniqueId);
      boolean isMuted = volume == 0;

      volumeSliderWidget.setValue(isMuted ? 1 : 0);
    });
    // The first label is set here, because muteButtonWidget was null until the line above assigned
    // it.
    this.updateMuteButton();
    actionButtonsWidget.addEntry(this.muteButtonWidget);

    // Report
    ButtonWidget reportButtonWidget = ButtonWidget.i18n("voicechat.activity.user.report");
    reportButtonWidget.addId("report-button");
    reportButtonWidget.setPressable(() -> {
      this.reporting = true;
      this.reInitialize();
    });

    actionButtonsWidget.addEntry(reportButtonWidget);

    userSettingsWidget.addChild(actionButtonsWidget);

    // Visual buffer
    VisualBufferWidget visualBufferWidget = new VisualBufferWidget(this.voiceChat,
        this.voiceUser.getUniqueId());
    visualBufferWidget.addId("sound-wave");
    userSettingsWidget.addChild(visualBufferWidget);


    ComponentWidget statisticsTitleWidget = ComponentWidget.i18n(
        "voicechat.activity.user.statistics.title");
    statisticsTitleWidget.addId("statistics-title");
    userSettingsWidget.addChild(statisticsTitleWidget);

    // This placeholder stays until tick finds an audio stream for this user and replaces it with
    // the counters.
    this.statisticsWidget = ComponentWidget.i18n("voicechat.activity.user.statistics.noData");
    this.statisticsWidget.addId("statistics");
    userSettingsWidget.addChild(this.statisticsWidget);


    // Notes appear only when the connector reports staff status and the mod-view setting is on.
    if (this.voiceChat.referenceStorage().voiceConnector().isStaff()
        && this.voiceChat.configuration().modView().get()) {
      // NOTES ON USER
      FlexibleContentWidget noteTable = new FlexibleContentWidget();
      noteTable.addId("note-table");

      ComponentWidget penWidget = ComponentWidget.text("✎");
      penWidget.setHoverComponent(Component.translatable("voicechat.activity.user.notes.title"));
      penWidget.addId("pen");
      // Opens a popup with a text field. On confirm, text shorter than 3 characters is ignored, so
      // "ok" is dropped. Anything longer is sent as a player note and the panel is rebuilt.
      penWidget.setPressable(() -> {
        TextFieldWidget fieldWidget = new TextFieldWidget();

        PopupWidget.builder()
            .title(Component.translatable("voicechat.activity.user.notes.title"))
            .widgetSupplier(() -> fieldWidget)
            .confirmCallback(() -> {

              String note = fieldWidget.getText();
              if (note.length() < 3) {
                return;
              }

              this.voiceChat.client().transmitter().addPlayerNote(this.voiceUser.getUniqueId(),
                  note);
              this.reInitialize();
            })
            .build()
            .displayInOverlay();
      });

      noteTable.addContent(penWidget);

      List<Note> notes = this.voiceUser.getNotes();
      Component component;
      // With no notes a red no-data message is shown. Otherwise each note becomes a "- " line in
      // gold, and hovering shows the author's name and the time formatted with
      // ModerationWidget.DATE_FORMAT.
      if (notes.isEmpty()) {
        component = Component.translatable("voicechat.activity.user.notes.noData",
            NamedTextColor.RED);
      } else {
        component = Component.empty();
        for (Note note : notes) {
          component.append(Component.text("- "));
          component.append(Component.text(note.getNote(), NamedTextColor.GOLD)
              .append(Component.newline())
              .hoverEvent(HoverEvent.showText(Component.text(note.getNoteByName() + ", " +
                  ModerationWidget.DATE_FORMAT.format(note.getTime())))));
        }
      }

      ComponentWidget noteWidget = ComponentWidget.component(component);
      noteWidget.addId("note");
      // The notes component sits inside a scroll widget so a long list stays within the flexible
      // area of the note table.
      ScrollWidget noteScrollWidget = new ScrollWidget(noteWidget, ListSession.create());
      noteScrollWidget.addId("note-scroll");

      noteTable.addFlexibleContent(noteScrollWidget);

      userSettingsWidget.addChild(noteTable);
    }


    this.addFlexibleContent(userSettingsWidget);


    DivWidget userFooterWidget = new DivWidget();
    userFooterWidget.addId("user-footer");

    ButtonWidget doneButton = ButtonWidget.i18n("labymod.ui.button.done");
    doneButton.addId("done-button");
    // Assumes the root widget is an Activity and returns to whatever screen was shown before it.
    doneButton.setPressable(() -> {
      Activity activity = (Activity) this.getRoot();
      activity.displayPreviousScreen();
    });

    userFooterWidget.addChild(doneButton);
    this.addContent(userFooterWidget);
  }

  @Override
  public void tick() {
    super.tick();

    // Only AbstractAudioStream exposes the traffic counters, so other stream types or a missing
    // stream leave the text unchanged. Duration is the current time minus the stream's creation
    // time.
    AudioStream audioStream = this.audioRegistry.getStreams().get(this.voiceUser.getUniqueId());
    if (audioStream instanceof AbstractAudioStream stream && this.statisticsWidget != null) {
      long rxSize = stream.getRxSize();
      long txSize = stream.getTxSize();
      int rxPackets = stream.getRxPackets();
      int txPackets = stream.getTxPackets();
      long duration = TimeUtil.getCurrentTimeMillis() - stream.getTimeCreation();

      this.statisticsWidget.setComponent(Component.text(String.format(
              "RX: %s, %s packets\nTX: %s, %s packets\nDuration: %s",
              this.formatBytes(rxSize), rxPackets,
              this.formatBytes(txSize), txPackets,
              TimeUnit.parseToString(duration)
          )
      ));

    }
  }

  /**
   * The user counts as muted when the stored volume is exactly 0 or when isMutedForClient is true.
   * That choice sets both the key suffix (unmute or mute) and the colour (red or white).
   */
  private void updateMuteButton() {
    if (this.muteButtonWidget != null) {
      float volume = this.voiceChat.configuration().getVolumeOf(this.voiceUser.getUniqueId());
      boolean globalMutedForClient = this.voiceUser.isMutedForClient();
      boolean isMuted = volume == 0.0F || globalMutedForClient;

      this.muteButtonWidget.updateComponent(Component.translatable(
              "voicechat.activity.user." + (isMuted ? "unmute" : "mute")
          ).color(isMuted ? NamedTextColor.RED : NamedTextColor.WHITE)
      );

      // While isMutedForClient is set, the hover shows when the mute ends and the button is
      // disabled, so the client cannot toggle it.
      if (globalMutedForClient) {
        this.muteButtonWidget.setHoverComponent(Component.translatable(
            "voicechat.activity.user.unmuteAsFriend").argument(
            Component.text(
                ModerationWidget.DATE_FORMAT.format(new Date(this.voiceUser.getMute().getTimeEnd())
                )).color(NamedTextColor.YELLOW)).color(NamedTextColor.GRAY)
        );
      }

      this.muteButtonWidget.setEnabled(!globalMutedForClient);
      // Rebuilds the button so the new label, hover and enabled state take effect.
      this.muteButtonWidget.reInitialize();
    }
  }

  /**
   * Uses 1024-based steps with integer division, so fractions are cut off. For example, 1536 gives
   * "1KB" and 5,000,000 gives "4MB".
   */
  private String formatBytes(long length) {
    if (length < 1024L) {
      return length + "B";
    } else if (length < 1048576L) {
      return length / 1024L + "KB";
    } else {
      return length < 1073741824L ? length / 1048576L + "MB" : length / 1073741824L + "GB";
    }
  }

  /**
   * Only sets the flag. The view changes on the next initialize.
   */
  public void setReporting(boolean reporting) {
    this.reporting = reporting;
  }
}

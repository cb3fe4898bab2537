/*
 * Builds the per-player panel of a voice chat screen and shows one of two views depending on the
 * reporting flag. The settings view holds a volume slider, mute and report buttons, a waveform,
 * stream statistics and, for admins, notes. The report view holds a template dropdown with send
 * and cancel buttons. The report and cancel buttons flip the flag and call reInitialize to rebuild
 * the panel. The slider writes into the configured player volume map, updateMuteButton reads back
 * from that map, and tick refreshes the statistics text from the user's audio stream.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.user.widget;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.client.user.moderate.Note;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.stream.user.AbstractAudioStream;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TextComponent;
import net.draravo.api.client.component.event.HoverEvent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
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

@AutoWidget
public class UserSettingsWidget extends FlexibleContentWidget {

  /**
   * The player shown here; its unique id keys the volume, the audio stream, the report and the
   * notes, and its monitor guards initialize.
   */
  private final VoiceUser voiceUser;
  private final VoiceChat voiceChat;
  /**
   * Looked up once at construction and read by tick to find this user's stream.
   */
  private final AudioStreamRegistry audioRegistry;
  /**
   * Used only in the chat message shown after a report is sent.
   */
  private final String username;

  /**
   * Assigned only when the settings view is built; updateMuteButton skips the label update while
   * it is null.
   */
  private ButtonWidget muteButtonWidget;
  /**
   * Null until the settings view is first built, and tick skips the statistics while it is null.
   */
  private ComponentWidget statisticsWidget;
  /**
   * Enabled only while a template is selected in the dropdown.
   */
  private ButtonWidget sendReportButton;

  private DropdownWidget<MuteTemplate> templateWidget;

  /**
   * Chooses which view initialize builds; false by default, so the settings view comes first
   * unless setReporting(true) runs before initialization.
   */
  private boolean reporting = false;

  /**
   * Construct a new widget to display the options for a single player
   *
   * @param voiceChat The voiceChat that will be used
   * @param voiceUser The voiceUser that will be used
   */
  public UserSettingsWidget(VoiceChat voiceChat, VoiceUser voiceUser, String username) {
    this.voiceUser = voiceUser;
    this.username = username;
    this.voiceChat = voiceChat;
    this.audioRegistry = voiceChat.referenceStorage().audioStreamRegistry();
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    // Both builders read the user's state, notes included, so the lock on voiceUser is held for
    // the whole build.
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
    // Each selection change re-evaluates whether Send is enabled.
    this.templateWidget.setChangeListener(this::updateReportButton);
    this.templateWidget.setEntryRenderer(new MuteTemplateEntryRenderer());
    this.templateWidget.addId("input", "template-dropdown");
    this.templateWidget.addAll(MuteTemplate.values());
    // CUSTOM is removed after all values are added, so a report can only carry one of the
    // predefined templates.
    this.templateWidget.entries().remove(MuteTemplate.CUSTOM);
    reportWrapperWidget.addChild(this.templateWidget);

    this.addFlexibleContent(reportWrapperWidget);

    // Add the footer
    HorizontalListWidget userFooterWidget = new HorizontalListWidget();
    userFooterWidget.addId("report-footer");

    // Send report button
    this.sendReportButton = ButtonWidget.text("Send");
    this.sendReportButton.addId("send-report-button");
    // Reads the selection at press time; since the button is enabled only with a selection, the
    // template sent is normally non-null.
    this.sendReportButton.setPressable(() -> {
      VoiceTransmitter transmitter = this.voiceChat.client().transmitter();
      MuteTemplate template = this.templateWidget.getSelected();
      transmitter.reportPlayer(this.voiceUser.getUniqueId(), template);

      // Echoes the report locally in red after the addon prefix, filling the translation with the
      // username and the template's display name.
      this.labyAPI.minecraft().chatExecutor().displayClientMessage(Component.empty()
          .append(VoiceChatAddon.VOICE_CHAT_PREFIX)
          .append(Component.text(" "))
          .append(Component.translatable("voicechat.commands.report.reported",
              Component.text(this.username),
              Component.text(template.getDisplayName())).color(NamedTextColor.RED)
          )
      );

      // Passing null closes the current screen once the report is sent.
      this.labyAPI.minecraft().minecraftWindow().displayScreenRaw(null);
    });
    userFooterWidget.addEntry(this.sendReportButton);

    // Cancel button
    ButtonWidget cancelButton = ButtonWidget.i18n("labymod.ui.button.cancel");
    cancelButton.addId("cancel-button");
    cancelButton.setPressable(() -> {
      // The flag is cleared before reInitialize so initialize rebuilds the settings view.
      this.reporting = false;
      this.reInitialize();
    });
    userFooterWidget.addEntry(cancelButton);

    // Add the footer to the widget
    this.addContent(userFooterWidget);

    // Update the send report button
    this.updateReportButton(null);
  }

  /**
   * A null template means nothing is selected, so Send is disabled; the call with null at the end
   * of initializeReport starts it disabled.
   */
  private void updateReportButton(MuteTemplate template) {
    this.sendReportButton.setEnabled(template != null);
  }

  private void initializeSettings() {
    UUID uniqueId = this.voiceUser.getUniqueId();

    VerticalListWidget<Widget> userSettingsWidget = new VerticalListWidget<>();
    userSettingsWidget.addId("user-settings");

    // Player's volume slider
    ComponentWidget volumeTitle = ComponentWidget.i18n("voicechat.activity.user.volume");
    volumeTitle.addId("volume-slider-title");
    userSettingsWidget.addChild(volumeTitle);

    // The slider works in percent while the stored volume is a factor, so 150 is saved as 1.5 and
    // 0 as 0. Each change also refreshes the mute button label.
    SliderWidget volumeSliderWidget = new SliderWidget(5F, newVolume -> {
      this.voiceChat.configuration().playerVolumes().get().put(uniqueId, newVolume / 100F);
      this.updateMuteButton();
    });

    // The label truncates to a whole percent and turns red at or below zero, so 99.7 shows as
    // "99%" in white and 0 shows as "0%" in red.
    volumeSliderWidget.withFormatter(renderVolume ->
        Component.text(String.format("%s%%", (int) renderVolume))
            .color(renderVolume <= 0F ? NamedTextColor.RED : NamedTextColor.WHITE)
    );
    // A range of 0 to 200 lets a player be boosted up to twice the base volume.
    volumeSliderWidget.range(0F, 200F);
    // Converts the stored factor back to percent, so 0.8 starts the slider at 80.
    volumeSliderWidget.setValue(this.voiceChat.configuration().getVolumeOf(uniqueId) * 100F);
    volumeSliderWidget.addId("volume-slider");
    userSettingsWidget.addChild(volumeSliderWidget);

    // Action buttons (mute & report)
    HorizontalListWidget actionButtonsWidget = new HorizontalListWidget();
    actionButtonsWidget.addId("action-buttons");

    // Mute button
    this.muteButtonWidget = ButtonWidget.component(Component.empty());
    this.muteButtonWidget.addId("mute-button");
    // Toggles by moving the slider instead of writing the volume: a stored 0 jumps to 100 percent
    // and any other volume drops to 0.
    this.muteButtonWidget.setPressable(() -> {
      float volume = this.voiceChat.configuration().getVolumeOf(uniqueId);

      boolean enabled = volume == 0F;
      volumeSliderWidget.setValue(enabled ? 100D : 0D);
    });
    // Sets the initial label now that muteButtonWidget is assigned.
    this.updateMuteButton();
    actionButtonsWidget.addEntry(this.muteButtonWidget);

    // Report button
    ButtonWidget reportButtonWidget = ButtonWidget.i18n("voicechat.activity.user.report");
    reportButtonWidget.addId("report-button");
    // Setting the flag and rebuilding swaps the panel to the report view.
    reportButtonWidget.setPressable(() -> {
      this.reporting = true;
      this.reInitialize();
    });
    actionButtonsWidget.addEntry(reportButtonWidget);

    userSettingsWidget.addChild(actionButtonsWidget);

    // Sound wave
    VisualBufferWidget visualBufferWidget = new VisualBufferWidget(this.voiceChat,
        this.voiceUser.getUniqueId());
    visualBufferWidget.addId("sound-wave");
    userSettingsWidget.addChild(visualBufferWidget);

    // Statistics from the player's audio stream
    ComponentWidget statisticsTitleWidget = ComponentWidget.i18n(
        "voicechat.activity.user.statistics.title");
    statisticsTitleWidget.addId("statistics-title");
    userSettingsWidget.addChild(statisticsTitleWidget);

    // Placeholder text until tick finds a matching audio stream for this user.
    this.statisticsWidget = ComponentWidget.i18n("voicechat.activity.user.statistics.noData");
    this.statisticsWidget.addId("statistics");
    userSettingsWidget.addChild(this.statisticsWidget);

    // Moderators can see notes about a user and add new ones
    if (this.voiceChat.referenceStorage().voiceConnector().isAdmin()) {
      FlexibleContentWidget noteTable = new FlexibleContentWidget();
      noteTable.addId("note-table");

      ComponentWidget penWidget = ComponentWidget.text("✎");
      penWidget.setHoverComponent(Component.translatable("voicechat.activity.user.notes.title"));
      penWidget.addId("pen");
      // Each press opens a popup with a fresh, empty text field.
      penWidget.setPressable(() -> {
        TextFieldWidget fieldWidget = new TextFieldWidget();
        PopupWidget.builder()
            .title(Component.translatable("voicechat.activity.user.notes.title"))
            .widgetSupplier(() -> fieldWidget)
            .confirmCallback(() -> {
              String noteText = fieldWidget.getText();
              // Notes shorter than three characters are not sent, so "ok" is ignored and the panel
              // is left as it was.
              if (noteText.length() < 3) {
                return;
              }

              this.voiceChat.client().transmitter()
                  .addPlayerNote(this.voiceUser.getUniqueId(), noteText);
              // Rebuilds the panel so the note list is read again from voiceUser.
              this.reInitialize();
            })
            .build()
            .displayInOverlay();
      });
      noteTable.addContent(penWidget);

      List<Note> notes = this.voiceUser.getNotes();
      Component component;
      // With no notes, a red no-data message is shown instead of the list.
      if (notes.isEmpty()) {
        component = Component.translatable("voicechat.activity.user.notes.noData", NamedTextColor.RED);
      } else {
        component = Component.empty();
        for (Note note : notes) {
          // Each note renders as "- " plus its text in gold with a line break after it. Hovering
          // shows the author and the time formatted with ModerationWidget.DATE_FORMAT.
          component.append(Component.text("- "))
              .append(Component.text(note.getNote(), NamedTextColor.GOLD)
              .append(Component.newline())
              .hoverEvent(HoverEvent.showText(Component.text(
                  note.getNoteByName() + ", " + ModerationWidget.DATE_FORMAT.format(note.getTime())
              ))));
        }
      }

      ComponentWidget noteWidget = ComponentWidget.component(component);
      noteWidget.addId("note");

      // The note list sits in a scroll widget that takes the flexible space of the table, so long
      // lists scroll instead of growing the panel.
      ScrollWidget noteScrollWidget = new ScrollWidget(noteWidget, ListSession.create());
      noteScrollWidget.addId("note-scroll");
      noteTable.addFlexibleContent(noteScrollWidget);
      userSettingsWidget.addChild(noteTable);
    }

    // Add the widget to the content
    this.addFlexibleContent(userSettingsWidget);

    // Add the footer
    DivWidget userFooterWidget = new DivWidget();
    userFooterWidget.addId("user-footer");

    // Done button
    ButtonWidget doneButton = ButtonWidget.i18n("labymod.ui.button.done");
    doneButton.addId("done-button");
    // Done closes the screen the same way a sent report does.
    doneButton.setPressable(
        () -> this.labyAPI.minecraft().minecraftWindow().displayScreenRaw(null));
    userFooterWidget.addChild(doneButton);

    // Add the footer to the widget
    this.addContent(userFooterWidget);
  }

  @Override
  public void tick() {
    super.tick();

    // The stream is looked up on every tick. A missing stream, or one that is not an
    // AbstractAudioStream, leaves the text unchanged.
    AudioStream audioStream = this.audioRegistry.getStreams().get(this.voiceUser.getUniqueId());

    // The statistics widget only exists once the settings view has been built
    if (audioStream instanceof AbstractAudioStream stream && this.statisticsWidget != null) {
      long rxSize = stream.getRxSize();
      long txSize = stream.getTxSize();
      int rxPackets = stream.getRxPackets();
      int txPackets = stream.getTxPackets();
      // Duration is the stream's age in milliseconds, rendered by TimeUnit.parseToString.
      long duration = System.currentTimeMillis() - stream.getTimeCreation();

      this.statisticsWidget.setComponent(Component.text(String.format(
          "RX: %s, %s packets\nTX: %s, %s packets\nDuration: %s",
          this.formatBytes(rxSize), rxPackets,
          this.formatBytes(txSize), txPackets,
          TimeUnit.parseToString(duration)
      )));
    }
  }

  /**
   * Update the mute button
   */
  private void updateMuteButton() {
    // Reads the same configuration store that the slider writes.
    float volume = this.voiceChat.configuration().getVolumeOf(this.voiceUser.getUniqueId());

    if (this.muteButtonWidget != null) {
      // Here enabled means muted, which is a volume of exactly zero.
      boolean enabled = volume == 0F;

      // Shows the unmute key in red while muted and the mute key in white otherwise.
      this.muteButtonWidget.updateComponent(
          Component.translatable("voicechat.activity.user." + (enabled ? "unmute" : "mute"))
              .color(enabled ? NamedTextColor.RED : NamedTextColor.WHITE));
      this.muteButtonWidget.reInitialize();
    }
  }

  /**
   * Uses binary steps with integer division, so each value is truncated: 1536 gives "1KB", 5000000
   * gives "4MB", and 1073741824 and above are shown in GB.
   */
  private String formatBytes(long length) {
    if (length < 1024) {
      return length + "B";
    }

    if (length < (1024 * 1024)) {
      return (length / 1024) + "KB";
    }

    if (length < (1024 * 1024 * 1024)) {
      return (length / (1024 * 1024)) + "MB";
    }

    return (length / (1024 * 1024 * 1024)) + "GB";
  }

  /**
   * Only initialize reads the flag, so a change made here shows after the next initialize or
   * reInitialize.
   */
  public void setReporting(boolean reporting) {
    this.reporting = reporting;
  }
}

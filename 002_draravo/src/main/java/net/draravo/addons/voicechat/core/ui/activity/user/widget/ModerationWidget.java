/*
 * Builds a moderation panel for one voice user: a split history of reports and mutes on top, and
 * below it either the details of the current mute with an unmute button, or a form of template,
 * category, reason and duration with a mute button. The constructor preselects a mute template
 * from the user's highlighted report, and initialize builds all widgets while holding the user's
 * lock. After each change to the form, updateInputFields and updateMuteButton keep it consistent.
 * tick refreshes the mute details every frame and rebuilds the widget once the mute ends. Mute and
 * unmute requests go through the voice connector's transmitter, after which a chat message is
 * printed and the screen is closed.
 */
package net.draravo.addons.voicechat.core.ui.activity.user.widget;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteCategory;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.api.Textures;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TextComponent;
import net.draravo.api.client.component.event.HoverEvent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.component.format.TextColor;
import net.draravo.api.client.component.format.TextDecoration;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.DivWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.util.TimeUnit;

@AutoWidget
public class ModerationWidget extends FlexibleContentWidget {

  /**
   * The minute-precision format is used in list lines and the mute summary, and the seconds format
   * in hover texts.
   */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  public static final SimpleDateFormat DATE_FORMAT_EXACT = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  private final VoiceUser voiceUser;
  private final VoiceTransmitter transmitter;
  private final String username;

  /**
   * Default template when no highlighted report maps to one; the template dropdown changes it, and
   * getMuteReason and updateInputFields read it.
   */
  private MuteTemplate selectedMuteTemplate = MuteTemplate.SOUNDBOARD;

  /**
   * The form widgets below are only created in the unmuted branch of initialize, so they can be
   * null; updateInputFields and updateMuteButton check for that before using them.
   */
  private TextFieldWidget durationWidget;
  private ButtonWidget muteButtonWidget;
  /**
   * Set only in the active-mute layout; updateMuteInformation uses whether it is null to choose
   * between refreshing the text and rebuilding.
   */
  private ComponentWidget informationWidget;
  private DivWidget categoryReasonWrapper;
  private DropdownWidget<MuteCategory> categoryWidget;
  private TextFieldWidget reasonWidget;

  public ModerationWidget(VoiceChat voiceChat, VoiceUser voiceUser, String username) {
    this.voiceUser = voiceUser;
    this.transmitter = voiceChat.referenceStorage().voiceConnector().transmitter();
    this.username = username;

    // Only the default user implementation exposes a highlighted report. Its reason is matched
    // against template display names, and if nothing matches, the default template stays.
    if (voiceUser instanceof DefaultVoiceUser defaultVoiceUser) {

      Report report = defaultVoiceUser.getHighlightedReport();

      if (report != null) {
        MuteTemplate template = MuteTemplate.fromDisplayName(report.getReason());

        if (template != null) {
          this.selectedMuteTemplate = template;
        }
      }
    }
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    // The whole build runs while holding the user's monitor, so other code synchronizing on the
    // same user waits until reports and mutes have been read.
    synchronized (this.voiceUser) {

      // Wrapper for the split
      FlexibleContentWidget splitHistory = new FlexibleContentWidget();
      splitHistory.addId("split-history");

      // Wrapper for the reports
      FlexibleContentWidget reportsWrapper = new FlexibleContentWidget();
      reportsWrapper.addId("history-wrapper", "reports-wrapper");

      // The title receives the number of reports as its argument, so an empty history shows a
      // count of zero over an empty list.
      ComponentWidget reportsTitleWidget = ComponentWidget.component(
          Component.translatable("voicechat.activity.moderation.reports.title")
              .args(Component.text(this.voiceUser.getReports().size())));
      reportsTitleWidget.addId("reports-title", "history-title");
      reportsWrapper.addContent(reportsTitleWidget);

      VerticalListWidget<ComponentWidget> reportsListWidget = new VerticalListWidget<>();
      reportsListWidget.addId("reports-list", "history");

      for (Report report : this.voiceUser.getReports()) {

        Component component = Component.text("- ").color(NamedTextColor.WHITE)
            .append(Component.text(report.getReason()).color(NamedTextColor.YELLOW))
            .append(Component.text(" (").color(NamedTextColor.GRAY))
            .append(Component.text(report.getReportedBy()).color(NamedTextColor.GOLD))
            .append(Component.text(")").color(NamedTextColor.GRAY));

        // The hover shows the reason, the server address (or "Unknown" when none is stored), and
        // the exact report time with the reporter.
        String serverAddress = report.getServerAddress();
        component.hoverEvent(HoverEvent.showText(
            Component.text(report.getReason()).color(NamedTextColor.YELLOW)
                .append(Component.text(" "))
                .append(Component.text(serverAddress != null ? serverAddress : "Unknown")
                    .color(NamedTextColor.WHITE))
                .append(Component.text("\n")
                    .append(Component.text(
                        DATE_FORMAT_EXACT.format(new Date(report.getReportedAt())) + " ("
                            + report.getReportedBy() + ")"
                    ).color(NamedTextColor.GRAY)))
        ));

        ComponentWidget reportWidget = ComponentWidget.component(component);
        reportWidget.addId("report", "history-entry");
        reportsListWidget.addChild(reportWidget);
      }

      // The list sits in a scroll area added as flexible content, so a long history scrolls
      // instead of pushing the mute actions off screen.
      ScrollWidget scrollWidget = new ScrollWidget(reportsListWidget);
      scrollWidget.addId("scroll");
      reportsWrapper.addFlexibleContent(scrollWidget);
      splitHistory.addContent(reportsWrapper);

      // Wrapper for the mutes
      FlexibleContentWidget mutesWrapper = new FlexibleContentWidget();
      mutesWrapper.addId("history-wrapper", "mutes-wrapper");

      // Calculate total mute duration
      long totalMuteDuration = 0;

      // Only mutes not lifted by hand are summed, using each mute's stored duration. For example,
      // mutes of 10 and 20 with the second unmuted manually sum to 10. The title hover shows this
      // sum, while the title count includes every mute.
      for (Mute mute : this.voiceUser.getMutes()) {
        // Manually unmuted mutes ignored
        if (mute.isUnmutedManually()) {
          continue;
        }

        totalMuteDuration += mute.getDuration();
      }

      ComponentWidget mutesTitleWidget = ComponentWidget.component(Component.translatable(
              "voicechat.activity.moderation.mutes.title",
              Component.text(this.voiceUser.getMutes().size())
          )
          .hoverEvent(HoverEvent.showText(
              Component.text(TimeUnit.parseToString(totalMuteDuration)))));
      mutesTitleWidget.addId("mutes-title", "history-title");
      mutesWrapper.addContent(mutesTitleWidget);

      VerticalListWidget<ComponentWidget> mutesListWidget = new VerticalListWidget<>();
      mutesListWidget.addId("mutes-list", "history");

      for (Mute mute : this.voiceUser.getMutes()) {

        String muteDate = DATE_FORMAT.format(new Date(mute.getTimeStart()));
        // The length shown in each entry comes from end minus start time rather than from
        // getDuration.
        String duration = TimeUnit.parseToString(mute.getTimeEnd() - mute.getTimeStart());
        // Colours encode state: an active IP mute is aqua, another active mute red, a manually
        // lifted one dark gray, and an expired one gray.
        TextColor muteColor = mute.isActive() ? mute.isIpMute() ? NamedTextColor.AQUA
            : NamedTextColor.RED
            : mute.isUnmutedManually() ? NamedTextColor.DARK_GRAY : NamedTextColor.GRAY;

        String moderatorName = mute.getMutedByName();
        String unmutedByName = mute.getUnmutedByName();

        Component reasonLine = Component.text(mute.getReason()).color(NamedTextColor.YELLOW);

        if (mute.isUnmutedManually()) {
          reasonLine.decorate(TextDecoration.STRIKETHROUGH);
        }

        Component component = Component.text("- ")
            .color(NamedTextColor.WHITE)
            .append(reasonLine);

        Component moderatorNameComponent = Component.text(moderatorName)
            .color(NamedTextColor.GOLD);
        // The unmuting moderator is appended only after a manual unmute by a different person, so
        // a moderator who muted and unmuted appears once.
        if (mute.isUnmutedManually() && !Objects.equals(moderatorName, unmutedByName)) {
          Component unmutedByNameComponent = Component.text(unmutedByName)
              .color(NamedTextColor.GOLD);

          moderatorNameComponent
              .append(Component.text(" & ").color(NamedTextColor.GRAY))
              .append(unmutedByNameComponent);
        }
        component
            .append(Component.text(" (").color(NamedTextColor.GRAY))
            .append(moderatorNameComponent)
            .append(Component.text(")").color(NamedTextColor.GRAY));

        // The second line of the entry is indented under the reason and carries the start date and
        // length in the state colour.
        component
            .append(Component.text("\n  " + muteDate).color(muteColor))
            .append(Component.text(" (").color(muteColor))
            .append(Component.text(duration).color(muteColor))
            .append(Component.text(")").color(muteColor));

        // The hover gives the exact start time with the muting moderator, the exact end time (with
        // the unmuting moderator after a manual unmute), and the main username for IP mutes.
        component.hoverEvent(HoverEvent.showText(Component.text(mute.getReason())
            .color(NamedTextColor.YELLOW)
            .append(Component.text(" (" + duration + ")").color(NamedTextColor.GRAY))
            .append(Component.text("\n» ").color(NamedTextColor.GREEN))
            .append(Component.text(
                DATE_FORMAT_EXACT.format(new Date(mute.getTimeStart())) + " ("
                    + mute.getMutedByName() + ")\n").color(NamedTextColor.GRAY))
            .append(Component.text("« ").color(NamedTextColor.RED))
            .append(Component.text(
                DATE_FORMAT_EXACT.format(new Date(mute.getTimeEnd()))
                    + (mute.isUnmutedManually() ? " (" + unmutedByName + ")" : "")
            ).color(NamedTextColor.GRAY))
            .append(mute.isIpMute()
                ? Component.text("\n" + mute.getMainUsername()).color(NamedTextColor.AQUA)
                : Component.empty())));

        ComponentWidget muteWidget = ComponentWidget.component(component);
        muteWidget.addId("mute", "history-entry");
        mutesListWidget.addChild(muteWidget);
      }

      ScrollWidget mutesScrollWidget = new ScrollWidget(mutesListWidget);
      mutesScrollWidget.addId("scroll");
      mutesWrapper.addFlexibleContent(mutesScrollWidget);
      splitHistory.addFlexibleContent(mutesWrapper);
      // The history split is added as flexible content, while the actions wrapper is added
      // afterwards as fixed content below it.
      this.addFlexibleContent(splitHistory);

      // Actions wrapper
      FlexibleContentWidget muteActionsWrapper = new FlexibleContentWidget();
      muteActionsWrapper.addId("mute-actions-wrapper");

      HorizontalListWidget titleWrapper = new HorizontalListWidget();
      titleWrapper.addId("mute-title-wrapper");

      ComponentWidget titleWidget = ComponentWidget.i18n(
          "voicechat.activity.moderation.moderation.title");
      titleWidget.addId("title");
      titleWrapper.addEntry(titleWidget);

      // Pressing the icon only hides the actions wrapper; nothing in this widget makes it visible
      // again until the widget is rebuilt.
      IconWidget hideButtonWidget = new IconWidget(Textures.SpriteCommon.SMALL_X_WITH_SHADOW);
      hideButtonWidget.addId("hide-button");
      hideButtonWidget.setHoverComponent(
          Component.translatable("voicechat.activity.moderation.moderation.hide"));

      // Hide the moderation actions
      hideButtonWidget.setPressable(() -> muteActionsWrapper.setVisible(false));
      titleWrapper.addEntry(hideButtonWidget);

      muteActionsWrapper.addContent(titleWrapper);

      // The current mute decides which action set is built: the details with unmute when it is
      // active, otherwise the mute form.
      Mute mute = this.voiceUser.getMute();

      if (mute.isActive()) {
        this.informationWidget = ComponentWidget.empty();
        this.informationWidget.addId("information");
        muteActionsWrapper.addContent(this.informationWidget);
        // The text is filled right away so the first frame is not empty before tick runs.
        this.updateMuteInformation();

        ButtonWidget unmuteButtonWidget = ButtonWidget.component(
            Component.translatable("voicechat.activity.moderation.moderation.unmute")
                .color(NamedTextColor.RED));
        unmuteButtonWidget.addId("input", "unmute-button");
        unmuteButtonWidget.setPressable(() -> {
          // The unmute is sent by unique id, confirmed in chat under the displayed username, and
          // then the screen is closed by showing no screen.
          this.transmitter.unmutePlayer(this.voiceUser.getUniqueId());

          this.labyAPI.minecraft().chatExecutor().displayClientMessage(Component.empty()
              .append(VoiceChatAddon.VOICE_CHAT_PREFIX)
              .append(Component.text(" "))
              .append(
                  Component.translatable("voicechat.commands.unmute.admin.unmuted")
                      .args(Component.text(this.username))
                      .color(NamedTextColor.RED)
              ));

          this.labyAPI.minecraft().minecraftWindow().displayScreenRaw(null);
        });
        muteActionsWrapper.addContent(unmuteButtonWidget);
      } else {
        // Null tells updateMuteInformation that this layout has no details widget, so it never
        // triggers a rebuild from here.
        this.informationWidget = null;

        // Template input
        DropdownWidget<MuteTemplate> templateWidget = new DropdownWidget<>();

        // A template change stores the selection and reapplies the form rules, which may swap the
        // reason field and the category dropdown.
        templateWidget.setChangeListener(value -> {
          this.selectedMuteTemplate = value;
          this.updateInputFields();
        });

        templateWidget.setEntryRenderer(new MuteTemplateEntryRenderer());
        templateWidget.addId("input", "template-dropdown");

        templateWidget.addAll(MuteTemplate.values());
        // Selects the template chosen in the constructor, which may come from the highlighted
        // report.
        templateWidget.setSelected(this.selectedMuteTemplate);
        muteActionsWrapper.addContent(templateWidget);

        // Category and Reason
        this.categoryReasonWrapper = new DivWidget();
        this.categoryReasonWrapper.addId("input", "category-reason-wrapper");

        Collection<MuteCategory> categories = this.voiceUser.getMuteCategories();

        this.categoryWidget = new DropdownWidget<>();
        // A category change refills the duration from that category when a preset template is
        // selected.
        this.categoryWidget.setChangeListener(value -> this.updateInputFields());
        this.categoryWidget.addId("input", "category-dropdown");

        this.categoryWidget.addAll(categories);

        // With categories, the first is preselected. With none, the dropdown has no selection and
        // updateInputFields leaves the duration text unchanged.
        if (!categories.isEmpty()) {
          this.categoryWidget.setSelected(((List<MuteCategory>) categories).get(0));
        }

        this.categoryReasonWrapper.addChild(this.categoryWidget);

        this.reasonWidget = new TextFieldWidget();
        this.reasonWidget.addId("input", "reason-input");
        // Actions in the reason or duration field re-check whether the mute button may be enabled.
        this.reasonWidget.setActionListener(this::updateMuteButton);
        this.categoryReasonWrapper.addChild(this.reasonWidget);

        muteActionsWrapper.addContent(this.categoryReasonWrapper);

        // Duration input
        this.durationWidget = new TextFieldWidget();
        this.durationWidget.addId("input", "duration-input");
        this.durationWidget.setActionListener(this::updateMuteButton);
        muteActionsWrapper.addContent(this.durationWidget);

        // Mute button
        this.muteButtonWidget = ButtonWidget.component(Component.translatable(
            "voicechat.activity.moderation.moderation.mute").color(NamedTextColor.RED));
        this.muteButtonWidget.addId("input", "mute-button");
        this.muteButtonWidget.setPressable(() -> {
          String reason = this.getMuteReason();
          // The duration typed or filled in from the category is parsed back into a number before
          // being sent.
          long muteDuration = TimeUnit.parseToLong(this.durationWidget.getText());

          // The transmitter returns the duration that is actually applied
          muteDuration = this.transmitter.mutePlayer(this.voiceUser.getUniqueId(), reason,
              muteDuration);

          this.labyAPI.minecraft().chatExecutor().displayClientMessage(Component.empty()
              .append(VoiceChatAddon.VOICE_CHAT_PREFIX)
              .append(Component.text(" "))
              .append(Component.translatable("voicechat.commands.mute.admin.muted")
                  .args(Component.text(this.username),
                      Component.text(TimeUnit.parseToString(muteDuration)), Component.text(reason))
                  .color(NamedTextColor.RED)));

          this.labyAPI.minecraft().minecraftWindow().displayScreenRaw(null);
        });
        muteActionsWrapper.addContent(this.muteButtonWidget);
      }

      this.addContent(muteActionsWrapper);
      // Aligns the form's editability, visibility and button state with the initial template once
      // everything is added.
      this.updateInputFields();
    }
  }

  @Override
  public void tick() {
    super.tick();
    // Runs every tick, so the time left counts down and the end of a mute is noticed without user
    // input.
    this.updateMuteInformation();
  }

  private void updateInputFields() {
    // These widgets exist only in the mute form; in the active-mute layout this returns without
    // changes.
    if (this.reasonWidget == null || this.durationWidget == null || this.categoryWidget == null) {
      return;
    }

    // Only the custom template is editable. Other templates take their reason from the template
    // identifier and their duration from the selected category.
    boolean editable = this.selectedMuteTemplate == MuteTemplate.CUSTOM;
    MuteCategory category = this.categoryWidget.getSelected();

    // For a preset template with category duration d, the field shows TimeUnit.parseToString(d).
    // For the custom template, what the user typed is kept.
    if (category != null && !editable) {
      long duration = category.getDuration();
      this.durationWidget.setText(TimeUnit.parseToString(duration));
    }

    this.reasonWidget.setEditable(editable);
    this.durationWidget.setEditable(editable);

    // In custom mode, the free reason field replaces the category dropdown; otherwise the dropdown
    // is shown and the field hidden.
    this.reasonWidget.setVisible(editable);
    this.categoryWidget.setVisible(!editable);

    this.updateMuteButton();
  }

  private void updateMuteButton() {
    if (this.muteButtonWidget == null) {
      return;
    }

    String reason = this.getMuteReason();

    // Needs a reason longer than three characters and a positive parsed duration. For example,
    // "spam" passes the length check while "abc" does not.
    this.muteButtonWidget.setEnabled(
        reason.length() > 3 && TimeUnit.parseToLong(this.durationWidget.getText()) > 0
    );
  }

  private void updateMuteInformation() {
    Mute mute = this.voiceUser.getMute();

    // The text is built when there is no details widget or the mute is still active. Only when a
    // details widget exists and the mute has ended is reInitialize called, to rebuild the panel
    // for the unmuted user.
    if (this.informationWidget == null || mute.isActive()) {

      // Time left is the end time minus now. For example, an end 60000 ms ahead gives 60000, which
      // is then formatted by TimeUnit.
      long duration = mute.getTimeEnd() - System.currentTimeMillis();

      TextColor color = mute.isIpMute() ? NamedTextColor.AQUA : NamedTextColor.YELLOW;

      Component component = Component.empty()
          .append(Component.text("Muted by").color(NamedTextColor.GRAY))
          .append(Component.text(": ").color(NamedTextColor.DARK_GRAY))
          .append(Component.text(mute.getMutedByName()).color(color))
          .append(Component.newline())
          .append(Component.text("Reason").color(NamedTextColor.GRAY))
          .append(Component.text(": ").color(NamedTextColor.DARK_GRAY))
          .append(Component.text(mute.getReason()).color(color))
          .append(Component.newline())
          .append(Component.text("Time left").color(NamedTextColor.GRAY))
          .append(Component.text(": ").color(NamedTextColor.DARK_GRAY))
          .append(
              Component.text(TimeUnit.parseToString(duration))
                  .color(color))
          .append(Component.newline())
          .append(Component.text("Muted until").color(NamedTextColor.GRAY))
          .append(Component.text(": ").color(NamedTextColor.DARK_GRAY))
          .append(
              Component.text(DATE_FORMAT.format(new Date(mute.getTimeEnd())))
                  .color(color)
                  .hoverEvent(
                      HoverEvent.showText(
                          Component.text(DATE_FORMAT_EXACT.format(new Date(mute.getTimeEnd())))))
          );

      // IP mutes get an extra line naming the main username.
      if (mute.isIpMute()) {
        component.append(Component.newline())
            .append(Component.text("Main").color(NamedTextColor.GRAY))
            .append(Component.text(": ").color(NamedTextColor.DARK_GRAY))
            .append(Component.text(mute.getMainUsername()).color(color));
      }

      // Without a details widget, the built component is not shown anywhere.
      if (this.informationWidget != null) {
        this.informationWidget.setComponent(component);
      }
    } else {
      this.reInitialize();
    }
  }

  /**
   * For the custom template, this returns the typed text; for any other, it returns the template
   * identifier, which is what gets sent and length-checked.
   */
  private String getMuteReason() {
    return this.selectedMuteTemplate == MuteTemplate.CUSTOM ? this.reasonWidget.getText()
        : this.selectedMuteTemplate.getIdentifier();
  }
}

/*
 * Edits a copy of the live Growthology config across four pages and installs it only after Save
 * has written it to disk. The public constructor takes the copy once, and every row's callback
 * writes straight into that draft, so switching pages keeps unsaved edits. rebuildEntries fills
 * the list widget with the rows of the current page, and each row draws its label on the left and
 * a slider or toggle against its right edge. Save writes the draft to the config path and then
 * installs a separate copy. A failed write is logged and the screen stays open.
 */
package com.garnovel.growthology.client.screen;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.config.GrowthologyConfig;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class GrowthologyConfigScreen extends class_437 {
    /**
     * Below the page buttons (y 16 to 36) and the description line at y 38.
     */
    private static final int LIST_TOP = 50;
    /**
     * Room for the Save and Cancel row at height - 26. Example: height 240 gives a list 240 - 50 -
     * 36 = 154 px tall, five and a half rows of 28.
     */
    private static final int LIST_BOTTOM_OFFSET = 36;
    /**
     * Height of every list row. Controls are drawn at y + 4 and are 20 high, which leaves 4 px
     * below them.
     */
    private static final int ROW_HEIGHT = 28;

    /**
     * Screen restored by method_25419, both on Cancel and after a successful save.
     */
    private final class_437 parent;
    /**
     * Working copy shared by all pages. Rows change it directly, and it is the object written to
     * disk on Save.
     */
    private final GrowthologyConfig draft;
    /**
     * Replaced on each run of method_25426, so it only ever holds the rows of the current page.
     */
    private ConfigListWidget listWidget;
    /**
     * Current page. The page buttons set it before calling method_41843, so the next list is built
     * for the new page.
     */
    private Page page = Page.GENERAL;

    /**
     * Starts on the General page with a fresh copy of the live config. Cancel discards edits
     * simply by leaving the draft behind.
     */
    public GrowthologyConfigScreen(class_437 parent) {
        this(parent, Page.GENERAL, GarnovelGrowthologyMod.getConfig().copy());
    }

    private GrowthologyConfigScreen(class_437 parent, Page initialPage, GrowthologyConfig draftConfig) {
        super(class_2561.method_43470("Garnovel Growthology Config"));
        this.parent = parent;
        this.page = initialPage;
        this.draft = draftConfig;
    }

    @Override
    protected void method_25426() {
        method_37067();

        addPageButtons();
        // The list is as wide as the screen; the row width is fixed separately by method_25322 in
        // ConfigListWidget.
        listWidget = new ConfigListWidget(field_22787, field_22789, field_22790 - LIST_TOP - LIST_BOTTOM_OFFSET, LIST_TOP, ROW_HEIGHT);
        // Rows are filled before the widget is registered, using the value of page at this moment.
        rebuildEntries();
        method_37063(listWidget);

        // Save and Cancel are 100 px each with a 4 px gap, centred on the screen. At width 400,
        // Save spans x 98 to 198 and Cancel spans 202 to 302.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> saveAndClose())
                .method_46434(field_22789 / 2 - 102, field_22790 - 26, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                .method_46434(field_22789 / 2 + 2, field_22790 - 26, 100, 20)
                .method_46431());
        // Only the Bonus Values page gets this button, to the left of Save. At width 640 it spans
        // x 106 to 214, ending 4 px before Save starts at 218.
        if (page == Page.BONUS_VALUES) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Reset Bonuses"), button -> {
                        // Clearing before putAll means a skill missing from the defaults loses any
                        // edited multiplier instead of keeping it. Only the draft changes until
                        // Save.
                        draft.skillBonusMultipliers.clear();
                        draft.skillBonusMultipliers.putAll(GrowthologyConfig.defaultSkillBonusMultipliers());
                        // Sliders read their starting value only when rebuildEntries constructs
                        // them, so they keep showing the old numbers until the rows are built
                        // again.
                        method_41843();
                    })
                    .method_46434(field_22789 / 2 - 214, field_22790 - 26, 108, 20)
                    .method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The whole screen is filled with an opaque colour before super draws the widgets. The two
        // text lines come after super so they sit on top.
        context.method_25294(0, 0, field_22789, field_22790, 0xFF111418);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFF);
        context.method_27534(field_22793, class_2561.method_43470(page.description), field_22789 / 2, 38, 0xA0A0A0);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Intentionally empty: the opaque background is drawn in method_25394.
    }

    @Override
    public void method_25419() {
        // Returns to parent without writing the draft, which is how Cancel drops edits.
        // saveAndClose calls this only after the write succeeds.
        class_310.method_1551().method_1507(parent);
    }

    /**
     * Centres one 72 px button per page with 4 px gaps. Four pages take 4 * 72 + 3 * 4 = 300 px,
     * so at width 400 the row starts at x 50.
     */
    private void addPageButtons() {
        var buttonWidth = 72;
        var buttonGap = 4;
        var totalWidth = Page.values().length * buttonWidth + (Page.values().length - 1) * buttonGap;
        var startX = field_22789 / 2 - totalWidth / 2;
        var buttonY = 16;
        for (var i = 0; i < Page.values().length; i++) {
            var pageOption = Page.values()[i];
            class_4185 pageButton = method_37063(class_4185.method_46430(class_2561.method_43470(pageOption.title), button -> {
                        // Changes only which page is shown. Edits made on other pages stay in the
                        // draft.
                        page = pageOption;
                        method_41843();
                    })
                    .method_46434(startX + i * (buttonWidth + buttonGap), buttonY, buttonWidth, 20)
                    .method_46431());
            // Only the current page's button has field_22763 set to false, which sets it apart
            // from the other three.
            pageButton.field_22763 = pageOption != page;
        }
    }

    /**
     * Old rows are cleared first so that pages never mix. Each row's callback writes back into the
     * same draft field it read its start value from.
     */
    private void rebuildEntries() {
        listWidget.clearConfigEntries();
        switch (page) {
            case GENERAL -> {
                listWidget.addConfigEntry(new BooleanEntry("Enabled", draft.enabled, value -> draft.enabled = value));
                listWidget.addConfigEntry(new IntSliderEntry("Total Level Cap", draft.totalLevelCap, 1, 1000, value -> draft.totalLevelCap = value));
                listWidget.addConfigEntry(new IntSliderEntry("Points Per Level", draft.pointsPerLevel, 0, 10, value -> draft.pointsPerLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Point Award Stop", draft.skillPointAwardStopLevel, 1, 1000, value -> draft.skillPointAwardStopLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Maximum Talent Points", draft.maxTalentPoints, 1, 300, value -> draft.maxTalentPoints = value));
                listWidget.addConfigEntry(new IntSliderEntry("Levels Per Talent Point", draft.levelsPerTalentPoint, 1, 20, value -> draft.levelsPerTalentPoint = value));
                // The chance is stored as a fraction but shown as a whole percent. 0.25 shows as
                // 25, and slider value 37 writes back 0.37. Anything finer than 1% is lost to
                // rounding.
                listWidget.addConfigEntry(new IntSliderEntry("Bonus Talent Point Chance %", (int) Math.round(draft.skillPointItemBonusTalentChance * 100.0), 0, 100, value -> draft.skillPointItemBonusTalentChance = value / 100.0));
                listWidget.addConfigEntry(new IntSliderEntry("Base XP", draft.baseXpToNextLevel, 1, 500, value -> draft.baseXpToNextLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("XP Growth", draft.xpGrowthPerLevel, 0, 100, value -> draft.xpGrowthPerLevel = value));
            }
            case INTEGRATIONS -> {
                listWidget.addConfigEntry(new BooleanEntry("Sync With Worldology", draft.syncWithWorldology, value -> draft.syncWithWorldology = value));
                listWidget.addConfigEntry(new IntSliderEntry("Affix Threshold", draft.affixQualityThresholdLevel, 1, 300, value -> draft.affixQualityThresholdLevel = value));
                // The multiplier is shown times 100 on a 100 to 300 range, so 1.5 shows as 150 and
                // the editable range is 1.0 to 3.0.
                listWidget.addConfigEntry(new IntSliderEntry("Affix Weight x100", (int) Math.round(draft.affixHighQualityWeightMultiplier * 100.0), 100, 300, value -> draft.affixHighQualityWeightMultiplier = value / 100.0));
                listWidget.addConfigEntry(new BooleanEntry("SA Weapon Level Gate", draft.affixWeaponLevelGateEnabled, value -> draft.affixWeaponLevelGateEnabled = value));
                listWidget.addConfigEntry(new IntSliderEntry("Epic Required Level", draft.affixEpicRequiredLevel, 1, 300, value -> draft.affixEpicRequiredLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Legendary Required Level", draft.affixLegendaryRequiredLevel, 1, 300, value -> draft.affixLegendaryRequiredLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Mythic Required Level", draft.affixMythicRequiredLevel, 1, 300, value -> draft.affixMythicRequiredLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Unrivaled Required Level", draft.affixUnrivaledRequiredLevel, 1, 300, value -> draft.affixUnrivaledRequiredLevel = value));
                listWidget.addConfigEntry(new IntSliderEntry("Strange Required Level", draft.affixStrangeRequiredLevel, 1, 300, value -> draft.affixStrangeRequiredLevel = value));
            }
            case SKILL_CAPS -> {
                // One cap slider per skill, in draft.skills order. Each callback writes into the
                // skill object taken from draft.skills.
                for (var skill : draft.skills) {
                    listWidget.addConfigEntry(new IntSliderEntry(
                            skill.name,
                            skill.maxLevel,
                            1,
                            150,
                            value -> skill.maxLevel = value));
                }
            }
            case BONUS_VALUES -> {
                for (var skill : draft.skills) {
                    // The start value comes from getSkillBonusMultiplier, but edits go into the
                    // skillBonusMultipliers map by skill id, so 2.5 shows as 250. Nothing is put
                    // into the map until that slider's method_25344 runs.
                    int bonusPercent = (int) Math.round(draft.getSkillBonusMultiplier(skill.id) * 100.0);
                    listWidget.addConfigEntry(new IntSliderEntry(
                            skill.name + " x100",
                            bonusPercent,
                            0,
                            1000,
                            value -> draft.skillBonusMultipliers.put(skill.id, value / 100.0)));
                }
            }
        }
    }

    /**
     * The disk write comes first, so the live config is replaced only if saving succeeded. On
     * IOException the screen stays open with the draft intact, so the user can try again or
     * cancel.
     */
    private void saveAndClose() {
        try {
            draft.save(GrowthologyConfig.getConfigPath());
            // A copy is installed, so the draft this screen still holds is a different object from
            // the one passed to setConfig.
            GarnovelGrowthologyMod.setConfig(draft.copy());
            method_25419();
        } catch (IOException exception) {
            GarnovelGrowthologyMod.LOGGER.error("Failed to save Growthology config.", exception);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ConfigListWidget extends class_4265<ConfigEntry> {
        private ConfigListWidget(class_310 client, int width, int height, int y, int itemHeight) {
            super(client, width, height, y, itemHeight);
        }

        @Override
        public int method_25322() {
            // Rows are 340 px wide whatever the screen width. Controls are placed relative to each
            // row's right edge.
            return 340;
        }

        @Override
        protected int method_25329() {
            // Returns the horizontal centre plus 172, which is 2 px beyond half of the 340 px row.
            // With field_22758 at 400 that gives 372.
            return this.field_22758 / 2 + 172;
        }

        private void clearConfigEntries() {
            this.method_25339();
        }

        private void addConfigEntry(ConfigEntry entry) {
            this.method_25321(entry);
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }
    }

    @Environment(EnvType.CLIENT)
    private abstract static class ConfigEntry extends class_4265.class_4266<ConfigEntry> {
        protected final class_2561 label;

        private ConfigEntry(String label) {
            this.label = class_2561.method_43470(label);
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The label is 6 px in from the left and at y + 9, lined up with the 20 px control
            // drawn at y + 4.
            context.method_27535(class_310.method_1551().field_1772, label, x + 6, y + 9, 0xFFFFFF);
            renderControl(context, y, x, entryWidth, mouseX, mouseY, tickDelta);
        }

        protected abstract void renderControl(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta);

        @Override
        public List<? extends class_364> method_25396() {
            return List.of();
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of();
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class IntSliderEntry extends ConfigEntry {
        private final IntSliderWidget widget;

        private IntSliderEntry(String label, int value, int min, int max, IntConsumer consumer) {
            super(label);
            // Built at 0, 0 and 150 wide. The real position is set on every render, because the
            // row's x and y only arrive as render arguments.
            widget = new IntSliderWidget(0, 0, 150, 20, label, value, min, max, consumer);
        }

        @Override
        protected void renderControl(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            // Right-aligned with a 6 px margin: 156 is the 150 px width plus 6.
            widget.method_48229(x + entryWidth - 156, y + 4);
            widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        /**
         * This handler and the next two pass their mouse arguments straight to the slider and
         * return its result, so the slider alone decides whether the event is used.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return widget.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return widget.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            return widget.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public List<? extends class_364> method_25396() {
            // Both child lists return the single slider, replacing the empty lists from
            // ConfigEntry.
            return List.of(widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class BooleanEntry extends ConfigEntry {
        private final class_5676<Boolean> widget;

        private BooleanEntry(String label, boolean value, Consumer<Boolean> consumer) {
            super(label);
            // Starts at the given value, and the callback passes the widget's new Boolean on to
            // consumer, which writes the draft field.
            widget = class_5676.method_32613(value)
                    .method_32617(0, 0, 120, 20, class_2561.method_43470(label), (button, enabled) -> consumer.accept(enabled));
            widget.method_47400(class_7919.method_47407(class_2561.method_43470(label)));
        }

        @Override
        protected void renderControl(class_332 context, int y, int x, int entryWidth, int mouseX, int mouseY, float tickDelta) {
            // 126 is the 120 px width plus a 6 px margin, so the toggle's right edge lines up with
            // the slider's.
            widget.method_48229(x + entryWidth - 126, y + 4);
            widget.method_25394(context, mouseX, mouseY, tickDelta);
        }

        /**
         * Unlike the slider row, only this one mouse handler is forwarded.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return widget.method_25402(mouseX, mouseY, button);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(widget);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(widget);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class IntSliderWidget extends class_357 {
        private final String label;
        private final int min;
        private final int max;
        private final IntConsumer consumer;

        private IntSliderWidget(int x, int y, int width, int height, String label, int value, int min, int max, IntConsumer consumer) {
            super(x, y, width, height, class_2561.method_43473(), normalize(value, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // Runs last, after label, min and max are set, because method_25346 reads them. The
            // message passed to super starts empty until then.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(label + ": " + getCurrentValue()));
        }

        @Override
        protected void method_25344() {
            // Reports the rounded int to consumer and then refreshes the text. The constructor
            // never calls consumer; it is called only from here.
            consumer.accept(getCurrentValue());
            method_25346();
        }

        private int getCurrentValue() {
            // Rounds to the nearest whole step. With min 0, max 10 and fraction 0.34, this gives 0
            // + round(3.4) = 3.
            return min + (int) Math.round(field_22753 * (max - min));
        }

        private static double normalize(int value, int min, int max) {
            // Gives how far value lies from min toward max, so 25 in 0 to 100 gives 0.25. Callers
            // must pass max greater than min, as every range in rebuildEntries does.
            return (double) (value - min) / (max - min);
        }
    }

    @Environment(EnvType.CLIENT)
    private enum Page {
        GENERAL("General", "Level curve and point economy"),
        INTEGRATIONS("Integrations", "Worldology and Affixology bridges"),
        SKILL_CAPS("Skill Caps", "Independent maximum level per skill"),
        BONUS_VALUES("Bonus Values", "Per-skill bonus multiplier tuning");

        private final String title;
        private final String description;

        Page(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}

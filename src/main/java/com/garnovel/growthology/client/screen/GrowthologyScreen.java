/*
 * Client-side container screen for a player's skill growth. It draws a framed panel with a header
 * (level, points, sync mode, XP bar and tabs), then one of two pages. The skills page has a
 * scrolling grid of the current category's skills, a scrolling detail text for the selected skill,
 * and buttons that send upgrade, clear and reset payloads. The attributes page has a player
 * preview and a scrolling, sectioned attribute list with hover tooltips. Lists are rebuilt from
 * the shared client state on each call, and only texture sizes are memoised. Each scroll position
 * is kept as a target (moved by the wheel) and a displayed value (eased toward it once per frame),
 * while scrollbar drags set both at once.
 */
package com.garnovel.growthology.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import com.garnovel.growthology.data.SkillCategory;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMilestone;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.ResetSkillsPayload;
import com.garnovel.growthology.network.SkillActionPayload;
import com.garnovel.growthology.screen.GrowthologyScreenHandler;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GrowthologyScreen extends class_465<GrowthologyScreenHandler> {
    /**
     * Panel size in GUI pixels. Every background rectangle, clip box and hit test is measured from
     * the panel origin (field_2776, field_2800), so these values fix the whole layout.
     */
    private static final int PANEL_WIDTH = 376;
    private static final int PANEL_HEIGHT = 220;
    /**
     * The tile pitch is TILE_SIZE + TILE_GAP = 36 px. Three columns give 3*36-6 = 102 px, which
     * equals SKILL_VIEW_WIDTH, and two rows give 2*36-6 = 66 px, which equals SKILL_VIEW_HEIGHT;
     * changing one of these without the others breaks the viewport fit.
     */
    private static final int TILE_SIZE = 30;
    private static final int TILE_GAP = 6;
    private static final int GRID_COLUMNS = 3;
    private static final int VISIBLE_SKILL_ROWS = 2;
    /**
     * The viewport coordinates here are panel-local. Calls that take screen coordinates, such as
     * the clip rectangles and the entity preview, add field_2776 and field_2800 to them.
     */
    private static final int SKILL_VIEW_X = 20;
    private static final int SKILL_VIEW_Y = 106;
    private static final int SKILL_VIEW_WIDTH = 102;
    private static final int SKILL_VIEW_HEIGHT = 66;
    /**
     * The detail viewport is 72 px high and visibleDetailLines() is fixed at 6, so 6*11 = 66 px of
     * full lines fit. The spare pixels and one extra drawn line cover a line that is partly
     * scrolled into view.
     */
    private static final int DETAIL_VIEW_X = 152;
    private static final int DETAIL_VIEW_Y = 106;
    private static final int DETAIL_VIEW_WIDTH = 198;
    private static final int DETAIL_VIEW_HEIGHT = 72;
    private static final int DETAIL_LINE_HEIGHT = 11;
    /**
     * Seven attribute rows of 13 px take 91 of the 92 px, matching visibleAttributeLines().
     */
    private static final int ATTRIBUTE_VIEW_X = 152;
    private static final int ATTRIBUTE_VIEW_Y = 104;
    private static final int ATTRIBUTE_VIEW_WIDTH = 196;
    private static final int ATTRIBUTE_VIEW_HEIGHT = 92;
    private static final int ATTRIBUTE_ROW_HEIGHT = 13;
    /**
     * Shared top edge of the button row. Each button's x and width are repeated in method_25402's
     * hit tests, so moving a button in rendering needs the matching change there.
     */
    private static final int ACTION_Y = 184;
    /**
     * Used both to draw the bars and to hit-test them, and subtracted from an attribute row's
     * hover width so the scrollbar column never counts as hovering a row.
     */
    private static final int SCROLLBAR_WIDTH = 4;

    /**
     * ARGB colours: the top byte is alpha, so the 0xFF.. values are opaque and GLASS_SHADOW is
     * translucent.
     */
    private static final int WOOD_DARK = 0xFF24160F;
    private static final int WOOD_MID = 0xFF493023;
    private static final int WOOD_LIGHT = 0xFF6A4932;
    private static final int PARCHMENT_EDGE = 0xFFD0B37A;
    private static final int PARCHMENT = 0xFFE1C99D;
    private static final int PARCHMENT_SOFT = 0xFFE8D5B1;
    private static final int PARCHMENT_HIGHLIGHT = 0xFFF1E4C9;
    private static final int INK = 0xFF352315;
    private static final int SOFT_INK = 0xFF6A5238;
    private static final int BRASS = 0xFFB88A38;
    private static final int BRASS_LIGHT = 0xFFD8B46A;
    private static final int GLASS_SHADOW = 0x5521110A;
    private static final int ACCENT_RED = 0xFF9A4636;

    /**
     * Held for the screen's lifetime, with every getter read again each frame, so synced changes
     * show without reopening the screen.
     */
    private final GrowthologyClientState state = GrowthologyClient.getState();
    /**
     * Keyed by the texture id string. Absent or unreadable textures are stored as
     * TextureInfo.MISSING so the resource lookup is not repeated every frame.
     */
    private final Map<String, TextureInfo> iconTextureInfo = new HashMap<>();
    private SkillCategory category = SkillCategory.COMBAT;
    private Page page = Page.SKILLS;
    /**
     * Null when the current category has no skills. The detail text, canUpgrade and canDowngrade
     * all check for that.
     */
    private SkillDefinition selectedSkill;
    /**
     * Mouse position minus the panel origin, taken at the start of each render. Foreground
     * drawing, row highlighting and the attribute tooltip therefore agree on which element is
     * under the cursor.
     */
    private int localMouseX;
    private int localMouseY;
    /**
     * Each scroll pair has a target and a displayed value. Wheel input moves only the target,
     * animateScroll eases the displayed value toward it, and the fractional part of the displayed
     * value becomes a pixel offset. The skill values count grid rows, the detail and attribute
     * values count lines.
     */
    private double skillScrollTargetRows;
    private double skillScrollRows;
    private double detailScrollTargetLine;
    private double detailScrollLine;
    private double attributeScrollTargetLine;
    private double attributeScrollLine;
    /**
     * NONE unless the left button was pressed on a visible scrollbar track. scrollbarDragOffsetY
     * is the distance from the knob top to the grab point, so the knob does not jump under the
     * cursor while dragging.
     */
    private ScrollbarDrag activeScrollbarDrag = ScrollbarDrag.NONE;
    private double scrollbarDragOffsetY;
    /**
     * Two-click arming for the Reset and Clear buttons. Arming one clears the other, so at most
     * one is true at a time.
     */
    private boolean resetConfirmationPending;
    private boolean clearConfirmationPending;

    /**
     * The panel size goes into the inherited fields field_2792 and field_2779 before the screen is
     * initialised. The rest of the class draws as if the panel spans PANEL_WIDTH by PANEL_HEIGHT
     * from field_2776, field_2800.
     */
    public GrowthologyScreen(GrowthologyScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = PANEL_WIDTH;
        field_2779 = PANEL_HEIGHT;
        field_25270 = 0;
        field_25267 = 16;
        field_25268 = 10;
    }

    /**
     * The superclass runs first. A skill is picked only when none is selected, so a repeated call
     * keeps the current selection.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        if (selectedSkill == null) {
            selectFirstVisibleSkill();
        }
    }

    /**
     * Order matters here. The local mouse position and animateScroll come first, so every view in
     * this frame uses the same eased positions. The inherited render and method_2380 follow, the
     * attribute tooltip comes last so it lies over the panel, and the shader is reset for whatever
     * draws next.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        localMouseX = mouseX - field_2776;
        localMouseY = mouseY - field_2800;
        animateScroll();
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        renderAttributeTooltip(context, mouseX, mouseY);
        context.method_51452();
        restoreColorShader();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Opaque backdrop in place of the default screen background.
        context.method_25294(0, 0, field_22789, field_22790, 0xFF111418);
        // The panel frame is drawn right after the opaque backdrop, in screen coordinates.
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The shader is reset first so the fills below use plain colours whatever was drawn
        // before. The nested cut panels then go from the outermost shadow inward, and each one
        // overdraws the last. The visible bands come out as dark wood at the edge, a light wood
        // rim from 3 px, mid wood from 5 px, and parchment edge and parchment from 9 and 11 px.
        restoreColorShader();
        fillCutPanel(context, field_2776 - 5, field_2800 - 4, field_2776 + PANEL_WIDTH + 5,
                field_2800 + PANEL_HEIGHT + 5, 0xA0000000);
        fillCutPanel(context, field_2776 - 2, field_2800 - 2, field_2776 + PANEL_WIDTH + 2,
                field_2800 + PANEL_HEIGHT + 2, GLASS_SHADOW);
        fillCutPanel(context, field_2776, field_2800, field_2776 + PANEL_WIDTH,
                field_2800 + PANEL_HEIGHT, WOOD_DARK);
        fillCutPanel(context, field_2776 + 3, field_2800 + 3, field_2776 + PANEL_WIDTH - 3,
                field_2800 + PANEL_HEIGHT - 3, WOOD_LIGHT);
        fillCutPanel(context, field_2776 + 5, field_2800 + 5, field_2776 + PANEL_WIDTH - 5,
                field_2800 + PANEL_HEIGHT - 5, WOOD_MID);
        fillCutPanel(context, field_2776 + 9, field_2800 + 9, field_2776 + PANEL_WIDTH - 9,
                field_2800 + PANEL_HEIGHT - 9, PARCHMENT_EDGE);
        fillCutPanel(context, field_2776 + 11, field_2800 + 11, field_2776 + PANEL_WIDTH - 11,
                field_2800 + PANEL_HEIGHT - 11, PARCHMENT);
        // These horizontal rules separate the header rows: a highlight at the top, a brass bar
        // below the XP bar (which spans y 35 to 45), and a thin line under the tabs (which end at
        // 75).
        context.method_25294(field_2776 + 14, field_2800 + 14, field_2776 + PANEL_WIDTH - 14,
                field_2800 + 15, PARCHMENT_HIGHLIGHT);
        context.method_25294(field_2776 + 14, field_2800 + 50, field_2776 + PANEL_WIDTH - 14,
                field_2800 + 52, BRASS);
        context.method_25294(field_2776 + 14, field_2800 + 80, field_2776 + PANEL_WIDTH - 14,
                field_2800 + 81, 0xFFBFA06A);
        // Two inset panels, left for the skill grid or profile and right for the detail or
        // attribute list. A wood divider fills the 6 px gap between them at x 136 to 142.
        drawInsetPanel(context, field_2776 + 14, field_2800 + 88, field_2776 + 136, field_2800 + PANEL_HEIGHT - 16, 0xFFCFB786);
        drawInsetPanel(context, field_2776 + 142, field_2800 + 88, field_2776 + PANEL_WIDTH - 14, field_2800 + PANEL_HEIGHT - 16, 0xFFD8C290);
        context.method_25294(field_2776 + 136, field_2800 + 88, field_2776 + 142, field_2800 + PANEL_HEIGHT - 16, WOOD_MID);
        // Each corner bracket gets signs that point its arms into the panel.
        drawCorner(context, field_2776 + 6, field_2800 + 6, 1, 1);
        drawCorner(context, field_2776 + PANEL_WIDTH - 6, field_2800 + 6, -1, 1);
        drawCorner(context, field_2776 + 6, field_2800 + PANEL_HEIGHT - 6, 1, -1);
        drawCorner(context, field_2776 + PANEL_WIDTH - 6, field_2800 + PANEL_HEIGHT - 6, -1, -1);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Everything below uses panel-local coordinates, so the local mouse fields are passed on
        // instead of the screen-space parameters.
        int categoryColor = categoryAccent();
        context.method_51439(field_22793, class_2561.method_43470(Tr.t(field_22785.getString())), 16, 10, INK, false);

        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Level") + " " + state.getTotalLevel()), 16, 23, SOFT_INK, false);
        class_5250 pointsLabel = class_2561.method_43470(Tr.t("Points") + " " + state.getAvailablePoints());
        // Right-aligned: x = 360 minus the text width puts the right edge at 360, that is
        // PANEL_WIDTH - 16, which is also where the 344-px XP bar starting at 16 ends.
        context.method_51439(field_22793, pointsLabel, 360 - field_22793.method_27525(pointsLabel), 10, 0xFF356030, false);
        // The label text depends on state.isWorldologyMirrored().
        class_5250 syncLabel = class_2561.method_43470(Tr.t(state.isWorldologyMirrored() ? "Worldology Sync" : "Independent Growth"));
        context.method_51439(field_22793, syncLabel, 360 - field_22793.method_27525(syncLabel), 23, 0xFF55708A, false);
        renderXpBar(context, 16, 35, 344, categoryColor);
        renderCategoryTabs(context, localMouseX, localMouseY, categoryColor);

        if (page == Page.SKILLS) {
            // The Talent Tree button is always drawn enabled. Its rectangle (x 20, y 184, 108 by
            // 18) is repeated in method_25402.
            renderActionButton(context, localMouseX, localMouseY, SKILL_VIEW_X, ACTION_Y, 108, "Talent Tree", true);
            context.method_51439(field_22793, class_2561.method_43470(Tr.t("Disciplines")), 18, 91, INK, false);
            context.method_51439(field_22793, class_2561.method_43470(Tr.t("Doctrine")), DETAIL_VIEW_X, 91, INK, false);
            renderSkillGrid(context, localMouseX, localMouseY);
            renderDetailPanel(context);
            renderActionButtons(context, localMouseX, localMouseY);
        } else {
            renderProfilePage(context);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            double localX = mouseX - field_2776;
            double localY = mouseY - field_2800;
            if (clickCategoryTab(localX, localY)) {
                return true;
            }
            if (page == Page.SKILLS && inside(localX, localY, SKILL_VIEW_X, ACTION_Y, 108, 18)) {
                // Switches the client to a new TalentTreeScreen built with null.
                class_310.method_1551().method_1507(new TalentTreeScreen(null));
                return true;
            }
            if (beginScrollbarDrag(localX, localY)) {
                return true;
            }
            if (page == Page.SKILLS && clickSkillTile(localX, localY)) {
                return true;
            }
            if (page == Page.SKILLS && inside(localX, localY, 168, ACTION_Y, 34, 18)) {
                clearPendingConfirmations();
                // +1 and Max both go through sendAction, which checks canUpgrade again, so a click
                // on a disabled-looking button sends nothing.
                sendAction(1);
                return true;
            }
            if (page == Page.SKILLS && inside(localX, localY, 206, ACTION_Y, 40, 18)) {
                clearPendingConfirmations();
                // Max passes Integer.MAX_VALUE as the count instead of working out how many levels
                // the available points allow.
                sendAction(Integer.MAX_VALUE);
                return true;
            }
            if (page == Page.SKILLS && inside(localX, localY, 250, ACTION_Y, 40, 18)) {
                // Clear and Reset go through two-step request methods. The first click only arms
                // them.
                requestClear();
                return true;
            }
            if (page == Page.SKILLS && inside(localX, localY, 294, ACTION_Y, 38, 18)) {
                requestReset();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // While a drag is active, every left-button drag event moves the knob using the
        // panel-local y. Other drags go to the superclass.
        if (button == 0 && activeScrollbarDrag != ScrollbarDrag.NONE) {
            updateDraggedScrollbar(mouseY - field_2800);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing the left button ends any drag and consumes the event. Without this, later
        // mouse moves would keep scrolling.
        if (button == 0 && activeScrollbarDrag != ScrollbarDrag.NONE) {
            activeScrollbarDrag = ScrollbarDrag.NONE;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        // A positive vertical amount (wheel up) maps to -1, so content moves back toward its
        // start. One notch moves one row or one line, and a purely horizontal scroll goes to the
        // superclass.
        int direction = verticalAmount > 0 ? -1 : verticalAmount < 0 ? 1 : 0;
        if (direction == 0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // The hit regions reach into the scrollbar column beside each viewport. For example, the
        // skill region runs from x 16 to 132 and takes in the bar at 126 to 130. Only the target
        // changes here, clamped to a maximum computed from the current content; animateScroll
        // moves the displayed value later.
        if (page == Page.SKILLS && inside(localX, localY, 16, SKILL_VIEW_Y - 2, 116, SKILL_VIEW_HEIGHT + 4)) {
            skillScrollTargetRows = clamp(skillScrollTargetRows + direction, 0, maxSkillScrollRows());
            return true;
        }
        if (page == Page.SKILLS && inside(localX, localY, DETAIL_VIEW_X, DETAIL_VIEW_Y, DETAIL_VIEW_WIDTH + 6, DETAIL_VIEW_HEIGHT)) {
            detailScrollTargetLine = clamp(detailScrollTargetLine + direction, 0, maxDetailScroll());
            return true;
        }
        if (page == Page.ATTRIBUTES && inside(localX, localY, ATTRIBUTE_VIEW_X, ATTRIBUTE_VIEW_Y, ATTRIBUTE_VIEW_WIDTH + 6, ATTRIBUTE_VIEW_HEIGHT)) {
            attributeScrollTargetLine = clamp(attributeScrollTargetLine + direction, 0, maxAttributeScroll());
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The K key calls method_25419 and is consumed instead of reaching the superclass.
        if (keyCode == GLFW.GLFW_KEY_K) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The inner track is width - 2 px. Its fill is round(inner * min(1, xp / next)). For example,
     * width 344 gives 342 px, and 50 of 200 XP fills round(85.5) = 86 px. The cap at 1 keeps
     * surplus XP inside the track, and next <= 0 fills it and shows the MAX label.
     */
    private void renderXpBar(class_332 context, int x, int y, int width, int color) {
        context.method_25294(x, y, x + width, y + 10, WOOD_DARK);
        context.method_25294(x + 1, y + 1, x + width - 1, y + 9, 0xFF7A5B38);
        int next = state.getNextLevelXp();
        int filled = next <= 0 ? width - 2 : (int) Math.round((width - 2) * Math.min(1.0, (double) state.getExperience() / next));
        context.method_25294(x + 1, y + 1, x + 1 + filled, y + 9, color);
        String progress = next <= 0 ? Tr.t("MAX") : (state.getExperience() + " / " + next + " " + Tr.t("XP"));
        context.method_27534(field_22793, class_2561.method_43470(progress), x + width / 2, y + 1, 0xFFFFFF);
    }

    /**
     * Category tab i sits at x = 16 + i*64 and is 58 by 18, so the third tab (i = 2) covers 144 to
     * 202. The Attributes tab is fixed at x 276, which leaves room for four category tabs before
     * it. A category tab is highlighted only on the skills page, so the category stays stored
     * while Attributes is shown.
     */
    private void renderCategoryTabs(class_332 context, int mouseX, int mouseY, int accent) {
        fillCutPanel(context, 16, 55, 352, 75, 0x8A2A1B12);
        SkillCategory[] categories = SkillCategory.values();
        for (int i = 0; i < categories.length; i++) {
            SkillCategory tab = categories[i];
            int x = 16 + i * 64;
            // The hit rectangles here must match clickCategoryTab, which tests the same x, 56, 58,
            // 18 boxes and the 276, 56, 76, 18 box.
            boolean selected = page == Page.SKILLS && tab == category;
            boolean hovered = inside(mouseX, mouseY, x, 56, 58, 18);
            int outline = selected ? accent : hovered ? BRASS_LIGHT : 0xFF3A2518;
            int fill = selected ? 0xFF76502E : hovered ? 0xFF8E6B44 : 0xFF5A3B25;
            fillCutPanel(context, x, 56, x + 58, 74, outline);
            fillCutPanel(context, x + 1, 57, x + 57, 73, fill);
            context.method_25294(x + 3, 58, x + 55, 59, selected ? BRASS_LIGHT : 0x66EAD6A8);
            context.method_27534(field_22793, class_2561.method_43470(Tr.t(tab.displayName())), x + 29, 61, 0xFFF6E8C7);
        }
        int attributesX = 276;
        boolean selected = page == Page.ATTRIBUTES;
        boolean hovered = inside(mouseX, mouseY, attributesX, 56, 76, 18);
        int outline = selected ? accent : hovered ? BRASS_LIGHT : 0xFF3A2518;
        int fill = selected ? 0xFF76502E : hovered ? 0xFF8E6B44 : 0xFF5A3B25;
        fillCutPanel(context, attributesX, 56, attributesX + 76, 74, outline);
        fillCutPanel(context, attributesX + 1, 57, attributesX + 75, 73, fill);
        context.method_25294(attributesX + 3, 58, attributesX + 73, 59, selected ? BRASS_LIGHT : 0x66EAD6A8);
        context.method_27534(field_22793, class_2561.method_43470(Tr.t("Attributes")), attributesX + 38, 61, 0xFFF6E8C7);
    }

    private void renderSkillGrid(class_332 context, int mouseX, int mouseY) {
        // The grid is drawn in three passes over one layout list: tile frames, then icons (passed
        // as a callback to method_51741), then level numbers after the shader reset so the text
        // lies over the icons. Everything is clipped to the viewport grown by 2 px in screen
        // coordinates, so tiles partly scrolled out are cut at the edge.
        List<SkillTileLayout> visibleTiles = visibleSkillTileLayouts();
        context.method_44379(field_2776 + SKILL_VIEW_X - 2, field_2800 + SKILL_VIEW_Y - 2,
                field_2776 + SKILL_VIEW_X + SKILL_VIEW_WIDTH + 2, field_2800 + SKILL_VIEW_Y + SKILL_VIEW_HEIGHT + 2);
        for (SkillTileLayout tileLayout : visibleTiles) {
            SkillDefinition skill = tileLayout.skill();
            int x = tileLayout.x();
            int y = tileLayout.y();
            boolean selected = skill == selectedSkill;
            boolean hovered = inside(mouseX, mouseY, x, y, TILE_SIZE, TILE_SIZE);
            int level = state.getSkillLevel(skill.id);
            // Outline priority is selected, then hovered, then levelled, then unlevelled. Levelled
            // tiles also get a lighter fill.
            int outline = selected ? categoryAccent() : hovered ? BRASS_LIGHT : level > 0 ? 0xFF836638 : WOOD_DARK;
            int fill = level > 0 ? 0xFFE4CE9A : 0xFFD1B98A;
            // A copy shifted 1 px down acts as a drop shadow under the tile.
            fillCutPanel(context, x, y + 1, x + TILE_SIZE, y + TILE_SIZE + 1, 0x4A1E120A);
            fillCutPanel(context, x, y, x + TILE_SIZE, y + TILE_SIZE, outline);
            fillCutPanel(context, x + 1, y + 1, x + TILE_SIZE - 1, y + TILE_SIZE - 1, fill);
            context.method_25294(x + 3, y + 2, x + TILE_SIZE - 3, y + 3, 0x66FFF3D7);
        }
        context.method_51741(() -> {
            for (SkillTileLayout tileLayout : visibleTiles) {
                SkillDefinition skill = tileLayout.skill();
                int x = tileLayout.x();
                int y = tileLayout.y();
                renderSkillIcon(context, skill, x + 7, y + 4);
            }
        });
        restoreColorShader();
        for (SkillTileLayout tileLayout : visibleTiles) {
            SkillDefinition skill = tileLayout.skill();
            int x = tileLayout.x();
            int y = tileLayout.y();
            int level = state.getSkillLevel(skill.id);
            String levelText = String.valueOf(level);
            // The level number is right-aligned 4 px inside the tile's right edge and 10 px above
            // its bottom.
            context.method_25303(field_22793, levelText, x + TILE_SIZE - 4 - field_22793.method_1727(levelText), y + TILE_SIZE - 10,
                    level > 0 ? 0xFFFFFFFF : 0xFFEFE3C9);
        }
        context.method_51452();
        // The scrollbar is drawn after clipping ends because it sits outside the clipped box, at x
        // 126.
        context.method_44380();
        renderScrollbar(context, SKILL_VIEW_X + SKILL_VIEW_WIDTH + 4, SKILL_VIEW_Y, SKILL_VIEW_HEIGHT,
                skillRowCount(), VISIBLE_SKILL_ROWS, skillScrollRows);
    }

    private void renderDetailPanel(class_332 context) {
        List<DetailLine> lines = detailLines();
        int visible = visibleDetailLines();
        int start = (int) Math.floor(detailScrollLine);
        int end = Math.min(lines.size(), start + visible + 1);
        int pixelOffset = (int) Math.round((detailScrollLine - start) * DETAIL_LINE_HEIGHT);
        context.method_44379(field_2776 + DETAIL_VIEW_X, field_2800 + DETAIL_VIEW_Y,
                field_2776 + DETAIL_VIEW_X + DETAIL_VIEW_WIDTH,
                field_2800 + DETAIL_VIEW_Y + DETAIL_VIEW_HEIGHT);
        for (int i = start; i < end; i++) {
            DetailLine line = lines.get(i);
            int y = DETAIL_VIEW_Y + (i - start) * DETAIL_LINE_HEIGHT - pixelOffset;
            context.method_51430(field_22793, line.text(), DETAIL_VIEW_X, y, line.color(), false);
        }
        context.method_44380();
        renderScrollbar(context, DETAIL_VIEW_X + DETAIL_VIEW_WIDTH + 2, DETAIL_VIEW_Y, DETAIL_VIEW_HEIGHT,
                lines.size(), visible, detailScrollLine);
    }

    private void renderActionButtons(class_332 context, int mouseX, int mouseY) {
        // When a confirmation is armed, its warning sits just above the buttons. The Reset text
        // includes the number of resets left.
        if (resetConfirmationPending) {
            renderActionWarning(context, class_2561.method_43469(
                    "text.garnovel_growthology.reset_confirm", state.getResetsLeft()));
        } else if (clearConfirmationPending) {
            renderActionWarning(context, class_2561.method_43471("text.garnovel_growthology.clear_confirm"));
        }
        // These enabled flags only affect how the buttons look. Clicks are checked again inside
        // sendAction, requestClear and requestReset using the same conditions.
        renderActionButton(context, mouseX, mouseY, 168, ACTION_Y, 34, "+1", canUpgrade());
        renderActionButton(context, mouseX, mouseY, 206, ACTION_Y, 40, "Max", canUpgrade());
        renderActionButton(context, mouseX, mouseY, 250, ACTION_Y, 40, "Clear", canDowngrade());
        renderActionButton(context, mouseX, mouseY, 294, ACTION_Y, 38, "Reset",
                state.getSpentPoints() > 0 && state.getResetsLeft() > 0);
    }

    /**
     * Hover is ignored on disabled buttons, so they never light up. The label passes through Tr.t
     * and is centred on x + width / 2.
     */
    private void renderActionButton(class_332 context, int mouseX, int mouseY, int x, int y, int width, String key, boolean enabled) {
        boolean hovered = enabled && inside(mouseX, mouseY, x, y, width, 18);
        int border = !enabled ? 0xFF8D7753 : hovered ? BRASS_LIGHT : BRASS;
        int fill = !enabled ? 0xFF7A6850 : hovered ? 0xFF78502D : 0xFF5A3822;
        int text = enabled ? 0xFFF8E7C5 : 0xFFD0C1A7;
        fillCutPanel(context, x, y + 1, x + width, y + 19, GLASS_SHADOW);
        fillCutPanel(context, x, y, x + width, y + 18, border);
        fillCutPanel(context, x + 1, y + 1, x + width - 1, y + 17, fill);
        context.method_25294(x + 3, y + 2, x + width - 3, y + 3, enabled ? 0x66F3D9A8 : 0x44604E39);
        context.method_27534(field_22793, class_2561.method_43470(Tr.t(key)), x + width / 2, y + 5, text);
    }

    private void renderActionWarning(class_332 context, class_2561 text) {
        // The text is wrapped to 190 px (DETAIL_VIEW_WIDTH - 8) and at most two wrapped lines are
        // shown. y = 174 for one line and 165 for two, so the block grows upward and stays clear
        // of the buttons at 184. Each line is centred on the detail view's middle, x 251.
        List<class_5481> lines = field_22793.method_1728(text, DETAIL_VIEW_WIDTH - 8);
        int visible = Math.min(2, Math.max(1, lines.size()));
        int y = ACTION_Y - 10 - ((visible - 1) * 9);
        context.method_25294(150, y - 2, 350, y + visible * 9 + 1, 0xAA4B1E18);
        for (int i = 0; i < visible; i++) {
            class_5481 visibleLine = lines.get(i);
            int textWidth = field_22793.method_30880(visibleLine);
            int centeredX = DETAIL_VIEW_X + DETAIL_VIEW_WIDTH / 2 - textWidth / 2 - 1;
            context.method_35720(field_22793, visibleLine, centeredX, y + i * 9, 0xFFFFD3A0);
        }
    }

    /**
     * A category tab switches to the skills page, disarms confirmations, resets both the target
     * and displayed skill and detail scroll (so nothing animates from the old position), and
     * reselects the first skill. Clicking the tab that is already selected does the same. The
     * Attributes tab resets only the attribute scroll, keeping the category and selection for the
     * way back.
     */
    private boolean clickCategoryTab(double localX, double localY) {
        for (int i = 0, n = SkillCategory.values().length; i < n; i++) {
            int x = 16 + i * 64;
            if (inside(localX, localY, x, 56, 58, 18)) {
                page = Page.SKILLS;
                clearPendingConfirmations();
                category = SkillCategory.values()[i];
                skillScrollTargetRows = 0;
                skillScrollRows = 0;
                detailScrollTargetLine = 0;
                detailScrollLine = 0;
                selectFirstVisibleSkill();
                return true;
            }
        }
        if (inside(localX, localY, 276, 56, 76, 18)) {
            page = Page.ATTRIBUTES;
            clearPendingConfirmations();
            attributeScrollTargetLine = 0;
            attributeScrollLine = 0;
            return true;
        }
        return false;
    }

    /**
     * Only tiles inside the scrolled viewport are clickable. Selecting one rewinds the detail text
     * to the top and disarms a pending Reset or Clear.
     */
    private boolean clickSkillTile(double localX, double localY) {
        // Tiles never overlap, because the pitch is larger than TILE_SIZE, so at most one tile
        // matches. The layout list is the one rendering uses, so clicks line up with what is drawn
        // this frame.
        for (SkillTileLayout tile : visibleSkillTileLayouts()) {
            if (inside(localX, localY, tile.x(), tile.y(), TILE_SIZE, TILE_SIZE)
                    && inside(localX, localY, SKILL_VIEW_X, SKILL_VIEW_Y, SKILL_VIEW_WIDTH, SKILL_VIEW_HEIGHT)) {
                selectedSkill = tile.skill();
                clearPendingConfirmations();
                detailScrollTargetLine = 0;
                detailScrollLine = 0;
                return true;
            }
        }
        return false;
    }

    private void selectFirstVisibleSkill() {
        // The first skill of the current category in config order, or null when the category is
        // empty.
        List<SkillDefinition> skills = visibleSkills();
        selectedSkill = skills.isEmpty() ? null : skills.get(0);
    }

    /**
     * All three conditions are read from the last synced client state. A level at maxLevel or zero
     * available points disables both +1 and Max.
     */
    private boolean canUpgrade() {
        return selectedSkill != null
                && state.getSkillLevel(selectedSkill.id) < selectedSkill.maxLevel
                && state.getAvailablePoints() > 0;
    }

    private boolean canDowngrade() {
        return selectedSkill != null && state.getSkillLevel(selectedSkill.id) > 0;
    }

    private void sendAction(int levelsToSpend) {
        // The canUpgrade re-check is what blocks clicks on a disabled-looking +1 or Max, since
        // method_25402 does not consult the enabled flags.
        if (levelsToSpend <= 0 || !canUpgrade()) {
            return;
        }
        ClientPlayNetworking.send(new SkillActionPayload(selectedSkill.id, levelsToSpend));
    }

    /**
     * This is a small state machine. With nothing spent it just disarms. With no resets left it
     * disarms and shows the locked message to the local player, if one exists. The first valid
     * click arms it and shows the same confirm text the on-panel warning uses. A second click
     * while armed sends ResetSkillsPayload and disarms.
     */
    private void requestReset() {
        if (state.getSpentPoints() <= 0) {
            clearPendingConfirmations();
            return;
        }
        if (state.getResetsLeft() <= 0) {
            clearPendingConfirmations();
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_7353(
                        class_2561.method_43471("message.garnovel_growthology.reset_locked"), true);
            }
            return;
        }
        if (!resetConfirmationPending) {
            resetConfirmationPending = true;
            clearConfirmationPending = false;
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_7353(class_2561.method_43469(
                        "text.garnovel_growthology.reset_confirm", state.getResetsLeft()), true);
            }
            return;
        }
        resetConfirmationPending = false;
        ClientPlayNetworking.send(new ResetSkillsPayload());
    }

    /**
     * Same two-click pattern as Reset. Tab and tile clicks disarm, and selection only changes
     * through them, so the confirmed Clear always targets the skill selected when it was armed.
     * Integer.MIN_VALUE as the count marks a clear, unlike the positive counts that +1 and Max
     * send.
     */
    private void requestClear() {
        if (!canDowngrade()) {
            clearPendingConfirmations();
            return;
        }
        if (!clearConfirmationPending) {
            clearConfirmationPending = true;
            resetConfirmationPending = false;
            if (class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_7353(
                        class_2561.method_43471("text.garnovel_growthology.clear_confirm"), true);
            }
            return;
        }
        clearConfirmationPending = false;
        ClientPlayNetworking.send(new SkillActionPayload(selectedSkill.id, Integer.MIN_VALUE));
    }

    private void clearPendingConfirmations() {
        resetConfirmationPending = false;
        clearConfirmationPending = false;
    }

    /**
     * Config order within the category decides grid position: skill index i goes to row i / 3 and
     * column i % 3. The list is rebuilt on every call, and rendering calls this several times per
     * frame through row counts and layouts.
     */
    private List<SkillDefinition> visibleSkills() {
        List<SkillDefinition> skills = new ArrayList<>();
        for (SkillDefinition skill : GarnovelGrowthologyMod.getConfig().skills) {
            if (skill.parsedCategory() == category) {
                skills.add(skill);
            }
        }
        return skills;
    }

    /**
     * Builds the whole detail text as pre-wrapped lines, each with its colour: name, level and
     * first-effect bonus, multiplier, the wrapped description, a blank line, a Milestones heading
     * and the milestones. Render, maximum scroll and scrollbar geometry each rebuild it, so line
     * counts always match the current selection and level.
     */
    private List<DetailLine> detailLines() {
        List<DetailLine> lines = new ArrayList<>();
        if (selectedSkill == null) {
            lines.add(new DetailLine(class_2561.method_43470(Tr.t("Select a discipline")).method_30937(), INK));
            lines.add(new DetailLine(class_2561.method_43470(visibleSkills().size() + " " + Tr.t("paths available")).method_30937(), SOFT_INK));
            return lines;
        }

        int level = state.getSkillLevel(selectedSkill.id);
        double multiplier = GarnovelGrowthologyMod.getConfig().getSkillBonusMultiplier(selectedSkill.id);
        lines.add(new DetailLine(class_2561.method_43470(Tr.t(selectedSkill.name)).method_30937(), INK));
        lines.add(new DetailLine(class_2561.method_43470(Tr.t("Level") + " " + level + "/" + selectedSkill.maxLevel
                + "    [" + Tr.t("Bonus") + ": " + primaryBonusText(selectedSkill, level) + "]").method_30937(), 0xFF5A6F7B));
        // The multiplier is shown with formatPercent, so 1.25 appears as x125%.
        lines.add(new DetailLine(class_2561.method_43470(Tr.t("Multiplier") + " x" + formatPercent(multiplier)).method_30937(), 0xFF5A6F7B));
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470(Tr.t(selectedSkill.description)), DETAIL_VIEW_WIDTH)) {
            lines.add(new DetailLine(line, SOFT_INK));
        }
        lines.add(new DetailLine(class_2561.method_43473().method_30937(), SOFT_INK));
        lines.add(new DetailLine(class_2561.method_43470(Tr.t("Milestones")).method_30937(), INK));
        if (selectedSkill.milestones.isEmpty()) {
            lines.add(new DetailLine(class_2561.method_43470(Tr.t("Linear growth")).method_30937(), SOFT_INK));
            return lines;
        }
        for (SkillMilestone milestone : selectedSkill.milestones) {
            // A milestone counts as reached once the level is at least its level. Every wrapped
            // line of a milestone keeps that milestone's colour.
            String marker = level >= milestone.level ? "[x] " : "[ ] ";
            int color = level >= milestone.level ? 0xFF406030 : SOFT_INK;
            for (class_5481 line : field_22793.method_1728(
                    class_2561.method_43470(marker + milestone.level + " - " + Tr.t(milestone.label)),
                    DETAIL_VIEW_WIDTH)) {
                lines.add(new DetailLine(line, color));
            }
        }
        return lines;
    }

    private void renderScrollbar(class_332 context, int x, int y, int height, int total, int visible, double scroll) {
        // Nothing is drawn when everything fits, which matches scrollbarGeometry returning null
        // for the same case.
        if (total <= visible) {
            return;
        }
        ScrollbarGeometry geometry = scrollbarGeometry(x, y, height, total, visible, scroll);
        fillCutPanel(context, x, y, x + SCROLLBAR_WIDTH, y + height, 0xFF9A7D4F);
        fillCutPanel(context, x, geometry.knobY(), x + SCROLLBAR_WIDTH,
                geometry.knobY() + geometry.knobHeight(), BRASS_LIGHT);
    }

    private int skillRowCount() {
        // Rounds up: 7 skills give (7 + 2) / 3 = 3 rows, and 0 skills give 0.
        return (visibleSkills().size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
    }

    private int maxSkillScrollRows() {
        // For example, 3 rows with 2 visible allow scrolling by 1 row. Fewer rows than visible
        // gives 0.
        return Math.max(0, skillRowCount() - VISIBLE_SKILL_ROWS);
    }

    private int visibleDetailLines() {
        return 6;
    }

    /**
     * Rebuilds and re-wraps the detail lines on each call, so the limit follows the current skill.
     */
    private int maxDetailScroll() {
        return Math.max(0, detailLines().size() - visibleDetailLines());
    }

    private int maxAttributeScroll() {
        return Math.max(0, attributeLines().size() - visibleAttributeLines());
    }

    private void animateScroll() {
        // Runs once per frame from render, so the easing advances per frame and not per unit of
        // time.
        skillScrollRows = approach(skillScrollRows, skillScrollTargetRows);
        detailScrollLine = approach(detailScrollLine, detailScrollTargetLine);
        attributeScrollLine = approach(attributeScrollLine, attributeScrollTargetLine);
    }

    private List<SkillTileLayout> visibleSkillTileLayouts() {
        // Builds rows from floor(scroll) to one past the visible count, shifted by the fractional
        // scroll. Rows that fall fully outside the viewport are dropped, and the last row may be
        // short. For example, scroll 0.5 gives offset 18: row 0 at y 88 is kept (it ends at 118),
        // row 1 at 124 is kept, and row 2 at 160 is kept partly visible. At scroll 0, row 2 would
        // sit at 178 and be dropped.
        List<SkillDefinition> skills = visibleSkills();
        List<SkillTileLayout> layouts = new ArrayList<>();
        int firstRow = (int) Math.floor(skillScrollRows);
        int lastRow = Math.min(skillRowCount() - 1, firstRow + VISIBLE_SKILL_ROWS);
        int pixelOffset = (int) Math.round((skillScrollRows - firstRow) * (TILE_SIZE + TILE_GAP));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = 0; column < GRID_COLUMNS; column++) {
                int index = row * GRID_COLUMNS + column;
                if (index >= skills.size()) {
                    break;
                }
                int x = SKILL_VIEW_X + column * (TILE_SIZE + TILE_GAP);
                int y = SKILL_VIEW_Y + (row - firstRow) * (TILE_SIZE + TILE_GAP) - pixelOffset;
                if (y < SKILL_VIEW_Y + SKILL_VIEW_HEIGHT && y + TILE_SIZE > SKILL_VIEW_Y) {
                    layouts.add(new SkillTileLayout(skills.get(index), x, y));
                }
            }
        }
        return layouts;
    }

    private class_1799 iconStack(String key) {
        // The key is parsed and looked up in class_7923.field_41178. A key that does not parse, or
        // is not registered there, falls back to minecraft:paper.
        class_2960 id = class_2960.method_12829(key);
        return id != null && class_7923.field_41178.method_10250(id)
                ? new class_1799(class_7923.field_41178.method_10223(id))
                : new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "paper")));
    }

    /**
     * Returns the same red for every category.
     */
    private int categoryAccent() {
        return ACCENT_RED;
    }

    private void renderSkillIcon(class_332 context, SkillDefinition skill, int x, int y) {
        // Three-step fallback: a texture named after the skill id under textures/gui/skills, then
        // skill.iconTexture if it parses and the resource exists, then an item stack from
        // iconItem. Textures are drawn at 16 by 16 using their own measured size as both region
        // and full size, so any image size is scaled to fit.
        class_2960 generatedTexture = class_2960.method_60655("garnovel_growthology",
                "textures/gui/skills/" + skill.id + ".png");
        TextureInfo generatedInfo = getTextureInfo(generatedTexture);
        if (generatedInfo != null) {
            context.method_25293(generatedTexture, x, y, 16, 16, 0, 0, generatedInfo.width(), generatedInfo.height(),
                    generatedInfo.width(), generatedInfo.height());
            return;
        }

        class_2960 fallbackTexture = class_2960.method_12829(skill.iconTexture);
        TextureInfo fallbackInfo = fallbackTexture == null ? null : getTextureInfo(fallbackTexture);
        if (fallbackInfo != null) {
            context.method_25293(fallbackTexture, x, y, 16, 16, 0, 0, fallbackInfo.width(), fallbackInfo.height(),
                    fallbackInfo.width(), fallbackInfo.height());
            return;
        }

        context.method_51427(iconStack(skill.iconItem), x, y);
    }

    private static void restoreColorShader() {
        // Resets the shader and sets the shader colour to opaque white, so later fills and text
        // are not tinted by earlier drawing.
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private TextureInfo getTextureInfo(class_2960 texture) {
        // The image is read only to learn its width and height, and any failure while reading is
        // stored as MISSING. Results last for this screen instance, so a texture that appears
        // later is picked up only by a new screen. Callers get null for MISSING.
        TextureInfo info = iconTextureInfo.computeIfAbsent(texture.toString(), key -> {
            Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(texture);
            if (resource.isEmpty()) {
                return TextureInfo.MISSING;
            }
            // try-with-resources closes the stream and the decoded image once its size is read.
            try (InputStream stream = resource.get().method_14482(); class_1011 image = class_1011.method_4309(stream)) {
                return new TextureInfo(image.method_4307(), image.method_4323());
            } catch (Exception ignored) {
                return TextureInfo.MISSING;
            }
        });
        return info == TextureInfo.MISSING ? null : info;
    }

    private void renderProfilePage(class_332 context) {
        // Draws the character preview and stats on the left, and the scrolling attribute list on
        // the right.
        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Character")), 18, 91, INK, false);

        fillCutPanel(context, 20, 102, 130, 148, 0xAA7B603E);
        fillCutPanel(context, 22, 104, 128, 146, PARCHMENT_SOFT);
        if (class_310.method_1551().field_1724 != null) {
            class_746 player = class_310.method_1551().field_1724;
            // The four equipment slots are copied and emptied so the preview is drawn without
            // their contents. The finally block puts the copies back even if drawing throws.
            class_1799 previousHead = player.method_6118(class_1304.field_6169).method_7972();
            class_1799 previousChest = player.method_6118(class_1304.field_6174).method_7972();
            class_1799 previousLegs = player.method_6118(class_1304.field_6172).method_7972();
            class_1799 previousFeet = player.method_6118(class_1304.field_6166).method_7972();
            player.method_5673(class_1304.field_6169, class_1799.field_8037);
            player.method_5673(class_1304.field_6174, class_1799.field_8037);
            player.method_5673(class_1304.field_6172, class_1799.field_8037);
            player.method_5673(class_1304.field_6166, class_1799.field_8037);
            context.method_51448().method_22903();
            try {
                // The foreground is drawn offset by the panel origin, while class_490.method_2486
                // is given screen coordinates. Translating by minus the origin lands the model
                // inside the 22 to 128 by 104 to 146 frame.
                context.method_51448().method_22904(-field_2776, -field_2800, 0.0D);
                class_490.method_2486(context, field_2776 + 22, field_2800 + 104,
                        field_2776 + 128, field_2800 + 146, 78, 0.18F,
                        field_2776 + 75.0F, field_2800 + 115.0F, player);
            } finally {
                context.method_51448().method_22909();
                player.method_5673(class_1304.field_6169, previousHead);
                player.method_5673(class_1304.field_6174, previousChest);
                player.method_5673(class_1304.field_6172, previousLegs);
                player.method_5673(class_1304.field_6166, previousFeet);
            }
        }

        // A negative enhancement tier shows as N/A. The name and world fall back to a placeholder
        // when null or blank.
        String enhancement = state.getEnhancementTier() < 0 ? "N/A" : "+" + state.getEnhancementTier();
        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Name") + "  " + fallback(state.getPlayerName(), Tr.t("Unknown"))), 20, 154, INK, false);
        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Level") + "  " + state.getTotalLevel()), 20, 166, SOFT_INK, false);
        context.method_51439(field_22793, class_2561.method_43470(Tr.t("World") + "  " + fallback(state.getWorldTierName(), Tr.t("N/A"))), 20, 178, SOFT_INK, false);
        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Enhancement") + "  " + enhancement), 20, 190, SOFT_INK, false);

        context.method_51439(field_22793, class_2561.method_43470(Tr.t("Attributes")), ATTRIBUTE_VIEW_X, 91, INK, false);
        List<AttributeLine> lines = attributeLines();
        int visible = visibleAttributeLines();
        // Same partial-scroll scheme as the detail panel, with 13-px rows: lines from
        // floor(scroll) onward plus one extra, shifted up by the fractional part.
        int startLine = (int) Math.floor(attributeScrollLine);
        int endLine = Math.min(lines.size(), startLine + visible + 1);
        int pixelOffset = (int) Math.round((attributeScrollLine - startLine) * ATTRIBUTE_ROW_HEIGHT);
        context.method_44379(field_2776 + ATTRIBUTE_VIEW_X, field_2800 + ATTRIBUTE_VIEW_Y,
                field_2776 + ATTRIBUTE_VIEW_X + ATTRIBUTE_VIEW_WIDTH,
                field_2800 + ATTRIBUTE_VIEW_Y + ATTRIBUTE_VIEW_HEIGHT);
        for (int i = startLine; i < endLine; i++) {
            AttributeLine line = lines.get(i);
            int y = ATTRIBUTE_VIEW_Y + (i - startLine) * ATTRIBUTE_ROW_HEIGHT - pixelOffset;
            // Headers draw only a label and spacers draw nothing but still take a row. Rows draw
            // an icon, the value at x 170 and the label at x 200.
            if (line instanceof AttributeHeader header) {
                context.method_51439(field_22793, class_2561.method_43470(Tr.t(header.label())), ATTRIBUTE_VIEW_X, y, INK, false);
            } else if (line instanceof AttributeSpacer) {
                continue;
            } else if (line instanceof AttributeRow row) {
                // Uses the same rectangle as hoveredAttributeRow, so the highlighted row is the
                // one that gets the tooltip.
                boolean hovered = inside(localMouseX, localMouseY, ATTRIBUTE_VIEW_X, y, ATTRIBUTE_VIEW_WIDTH - SCROLLBAR_WIDTH, ATTRIBUTE_ROW_HEIGHT);
                if (hovered) {
                    context.method_25294(150, y - 1, 342, y + ATTRIBUTE_ROW_HEIGHT - 1, 0x22765A38);
                }
                renderOwnedIcon(context, row.iconKey(), ATTRIBUTE_VIEW_X, y - 2);
                context.method_51439(field_22793, class_2561.method_43470(row.valueText()), 170, y, 0xFF496379, false);
                context.method_51439(field_22793, class_2561.method_43470(Tr.t(row.display().label())), 200, y, SOFT_INK, false);
            }
        }
        context.method_44380();
        renderScrollbar(context, ATTRIBUTE_VIEW_X + ATTRIBUTE_VIEW_WIDTH + 4, ATTRIBUTE_VIEW_Y,
                ATTRIBUTE_VIEW_HEIGHT, lines.size(), visible, attributeScrollLine);
    }

    private List<AttributeLine> attributeLines() {
        // Snapshots are indexed by id. A repeated id replaces the earlier value but keeps its
        // first position in the LinkedHashMap. Four fixed sections follow in order, and each
        // appears only if at least one of its ids was synced. Rebuilt for every render, hover
        // check, scroll limit and scrollbar.
        List<AttributeLine> lines = new ArrayList<>();
        LinkedHashMap<String, GrowthSyncPayload.AttributeSnapshot> byId = new LinkedHashMap<>();
        for (GrowthSyncPayload.AttributeSnapshot snapshot : state.getAttributes()) {
            byId.put(snapshot.id(), snapshot);
        }
        Set<String> displayedIds = new HashSet<>();
        appendAttributeSection(lines, "Offensive", byId, displayedIds, List.of(
                attribute("minecraft:generic.attack_damage", "Attack Damage", ValueKind.NUMBER, "attack", "Direct melee damage per hit."),
                attribute("minecraft:generic.attack_speed", "Attack Speed", ValueKind.NUMBER, "attack_speed", "How quickly melee attacks recover."),
                attribute("ranged_weapon:damage", "Ranged Damage", ValueKind.NUMBER, "ranged", "Damage dealt by ranged weapons."),
                attribute("ranged_weapon:pull_time", "Draw Speed", ValueKind.INVERSE_PERCENT, "draw_speed", "How quickly bows finish drawing."),
                attribute("critical_strike:chance", "Critical Chance", ValueKind.BASE100_OFFSET_PERCENT, "critical", "Chance for physical attacks to critically strike."),
                attribute("critical_strike:damage", "Critical Damage", ValueKind.BASE100_OFFSET_PERCENT, "critical", "Extra multiplier applied to physical critical hits."),
                attribute("garnovel_affixes:crit_chance", "Weakpoint Chance", ValueKind.PERCENT, "weakpoint", "Chance to trigger a Garnovel weakpoint hit."),
                attribute("garnovel_affixes:crit_damage", "Weakpoint Damage", ValueKind.PERCENT, "weakpoint", "Extra damage applied by Garnovel weakpoint hits."),
                attribute("garnovel_affixes:vulnerability", "Vulnerability Chance", ValueKind.PERCENT, "weakpoint", "Chance for a hit to mark the target as vulnerable."),
                attribute("garnovel_affixes:vulnerability_damage", "Vulnerability Damage", ValueKind.PERCENT, "true_damage", "Extra damage dealt to a target that is already vulnerable."),
                attribute("garnovel_affixes:vulnerability_armor", "Armour Vulnerability", ValueKind.PERCENT, "armor_piercing", "Chance to ignore a vulnerable target's armour."),
                attribute("garnovel_affixes:vulnerability_spell_crit_chance", "Spell Vulnerability Chance", ValueKind.PERCENT, "spell_crit", "Chance for spells to critically strike a vulnerable target."),
                attribute("garnovel_affixes:vulnerability_spell_crit_damage", "Spell Vulnerability Damage", ValueKind.PERCENT, "spell_crit", "Extra damage applied by spell criticals on a vulnerable target.")
        ));
        appendAttributeSection(lines, "Defensive", byId, displayedIds, List.of(
                attribute("minecraft:generic.armor", "Armor", ValueKind.NUMBER, "defense", "Reduces incoming physical damage."),
                attribute("minecraft:generic.armor_toughness", "Armor Toughness", ValueKind.NUMBER, "damage_reduction", "Improves armor against heavier hits."),
                attribute("minecraft:generic.max_health", "Max Health", ValueKind.NUMBER, "vitality", "Maximum red-heart health."),
                attribute("minecraft:generic.knockback_resistance", "Knockback Resistance", ValueKind.PERCENT, "resistance", "Chance to resist knockback."),
                attribute("spell_power:resistance.generic", "Spell Resistance", ValueKind.PERCENT, "spell_guard", "Reduces incoming spell damage."),
                attribute("spell_engine:evasion_chance", "Evasion", ValueKind.BASE100_PERCENT, "evasion", "Chance to avoid incoming hits.")
        ));
        appendAttributeSection(lines, "Utility", byId, displayedIds, List.of(
                attribute("minecraft:generic.movement_speed", "Speed", ValueKind.PERCENT, "speed", "Walking and running speed."),
                attribute("minecraft:player.mining_efficiency", "Mining Efficiency", ValueKind.NUMBER, "mining", "Mining effectiveness."),
                attribute("minecraft:generic.luck", "Luck", ValueKind.NUMBER, "luck", "Affects luck-based rolls."),
                attribute("ranged_weapon:velocity", "Projectile Speed", ValueKind.NUMBER, "projectile_speed", "Projectile travel speed.")
        ));
        appendAttributeSection(lines, "Magic", byId, displayedIds, List.of(
                attribute("spell_power:generic", "Spell Power", ValueKind.PERCENT, "spell_power", "General spell effectiveness."),
                attribute("spell_power:arcane", "Arcane Power", ValueKind.NUMBER, "arcane_power", "Arcane spell strength."),
                attribute("spell_power:fire", "Fire Power", ValueKind.NUMBER, "fire_power", "Fire spell strength."),
                attribute("spell_power:frost", "Frost Power", ValueKind.NUMBER, "frost_power", "Frost spell strength."),
                attribute("spell_power:healing", "Healing Power", ValueKind.NUMBER, "healing_power", "Healing spell strength."),
                attribute("spell_power:critical_chance", "Spell Crit Chance", ValueKind.BASE100_OFFSET_PERCENT, "spell_crit", "Chance for spells to critically strike."),
                attribute("spell_power:critical_damage", "Spell Crit Damage", ValueKind.BASE100_OFFSET_PERCENT, "spell_crit", "Extra multiplier applied to spell critical hits."),
                attribute("spell_power:haste", "Spell Haste", ValueKind.PERCENT, "spell_haste", "Spell casting speed."),
                attribute("garnovel_mana:mana", "Max Mana", ValueKind.NUMBER, "mana", "Size of the spell mana pool."),
                attribute("garnovel_mana:mana_regen", "Mana Regeneration", ValueKind.NUMBER, "mana_regeneration", "Mana restored per second."),
                attribute("garnovel_mana:mana_cost", "Mana Cost", ValueKind.BASE100_OFFSET_PERCENT, "mana_efficiency", "Change to what spells cost; below zero is cheaper."),
                attribute("garnovel_mana:mind_over_matter", "Mind over Matter", ValueKind.PERCENT, "mind_over_matter", "Share of incoming damage redirected to mana.")
        ));
        // Synced ids not claimed by any section are sorted alphabetically under Misc. They get a
        // name derived from the id, AUTO formatting and the generic icon.
        ArrayList<String> unknown = new ArrayList<>(byId.keySet());
        unknown.removeAll(displayedIds);
        unknown.sort(String::compareTo);
        if (!unknown.isEmpty()) {
            lines.add(new AttributeHeader("Misc"));
            for (String id : unknown) {
                GrowthSyncPayload.AttributeSnapshot snapshot = byId.get(id);
                AttributeDisplay display = attribute(id, humanizeAttributeId(id), ValueKind.AUTO, "generic", "Additional tracked attribute.");
                lines.add(new AttributeRow(display, snapshot, formatSnapshot(snapshot, ValueKind.AUTO), "generic"));
            }
        }
        // With no synced attributes at all, a single header row keeps the list from being empty.
        if (lines.isEmpty()) {
            lines.add(new AttributeHeader("No attributes available"));
        }
        return lines;
    }

    private int visibleAttributeLines() {
        // 7 rows * 13 px = 91 px, inside the 92-px attribute view.
        return 7;
    }

    private static String fallback(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }

    /**
     * Rounds to a whole number. Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2, and
     * non-finite input gives N/A.
     */
    private static String formatValue(double value) {
        if (!Double.isFinite(value)) {
            return "N/A";
        }
        return String.valueOf(Math.round(value));
    }

    private void appendAttributeSection(List<AttributeLine> lines, String title,
                                        Map<String, GrowthSyncPayload.AttributeSnapshot> byId,
                                        Set<String> displayedIds, List<AttributeDisplay> displays) {
        // Rows follow the order of the displays list, and ids missing from the sync are skipped.
        // Each shown id is added to displayedIds so Misc leaves it out. The header, rows and a
        // trailing spacer are added only together, so an empty section leaves no trace.
        List<AttributeLine> sectionRows = new ArrayList<>();
        for (AttributeDisplay display : displays) {
            GrowthSyncPayload.AttributeSnapshot snapshot = byId.get(display.id());
            if (snapshot == null) {
                continue;
            }
            displayedIds.add(display.id());
            sectionRows.add(new AttributeRow(display, snapshot, formatSnapshot(snapshot, display.kind()), display.iconKey()));
        }
        if (!sectionRows.isEmpty()) {
            lines.add(new AttributeHeader(title));
            lines.addAll(sectionRows);
            lines.add(new AttributeSpacer());
        }
    }

    private static AttributeDisplay attribute(String id, String label, ValueKind kind, String iconKey, String description) {
        return new AttributeDisplay(id, label, kind, iconKey, description);
    }

    /**
     * Produces the value column text. NUMBER rounds, so 4.5 gives 5. BASE100_PERCENT reads a value
     * out of 100, so 25 gives 25%. BASE100_OFFSET_PERCENT subtracts 100 first, so 150 gives 50%
     * and 100 gives 0%. INVERSE_PERCENT shows the drop from base, so base 20 and value 15 give
     * 25%. PERCENT uses the id-based scaling in displayValue. Each case matches displayValue, so
     * this text equals the tooltip's Final line.
     */
    private static String formatSnapshot(GrowthSyncPayload.AttributeSnapshot snapshot, ValueKind kind) {
        double value = snapshot.value();
        double base = snapshot.baseValue();
        if (!Double.isFinite(value) || !Double.isFinite(base)) {
            return "N/A";
        }
        return switch (kind) {
            case NUMBER -> formatCompactNumber(value);
            case PERCENT -> formatPercent(displayValue(snapshot, kind, false));
            case BASE100_PERCENT -> formatPercent(normalizeBase100Value(value) / 100.0D);
            case BASE100_OFFSET_PERCENT -> formatPercent((normalizeBase100Value(value) - 100.0D) / 100.0D);
            case INVERSE_PERCENT -> base <= 0.0D ? formatPercent(0.0D) : formatPercent((base - value) / base);
            case AUTO -> {
                double normalizedValue = normalizeAutoValue(value);
                double normalizedBase = normalizeAutoValue(base);
                // AUTO shows a percent only when both the normalised value and base lie within ±1.
                // For example, value 0.4 and base 0.1 give 40%, while value 3 and base 0.5 give 3.
                yield Math.abs(normalizedValue) <= 1.0D && Math.abs(normalizedBase) <= 1.0D
                        ? formatPercent(normalizedValue)
                        : formatCompactNumber(normalizedValue);
            }
        };
    }

    /**
     * Whole numbers only, so a small attribute such as 0.4 shows as 0.
     */
    private static String formatCompactNumber(double value) {
        if (!Double.isFinite(value)) {
            return "N/A";
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * BigDecimal.valueOf keeps the decimal digits that Double.toString shows, so rounding is exact
     * on them. 0.125 becomes 12.5 and rounds to 13%, and HALF_UP rounds away from zero, so -0.125
     * gives -13%.
     */
    private static String formatPercent(double value) {
        if (!Double.isFinite(value)) {
            return "N/A";
        }
        return BigDecimal.valueOf(value)
                .movePointRight(2)
                .setScale(0, RoundingMode.HALF_UP)
                .toPlainString() + "%";
    }

    /**
     * Drops the namespace, treats dots as underscores and capitalises the first letter of each
     * token, leaving the other letters as they are. For example, example:generic.jump_boost gives
     * Generic Jump Boost. If no token is left, as with example:, the full id is returned.
     */
    private static String humanizeAttributeId(String id) {
        String withoutNamespace = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        String[] tokens = withoutNamespace.replace('.', '_').split("_");
        StringBuilder builder = new StringBuilder();
        for (String token : tokens) {
            if (token.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(token.charAt(0)));
            if (token.length() > 1) {
                builder.append(token.substring(1));
            }
        }
        return builder.length() == 0 ? id : builder.toString();
    }

    private void renderOwnedIcon(class_332 context, String key, int x, int y) {
        // Looks for a texture named after the icon key, then generic.png, and draws nothing if
        // neither exists. Callers pass y - 2 so the 16-px icon lines up with 13-px text rows.
        class_2960 texture = class_2960.method_60655("garnovel_growthology", "textures/gui/skills/" + key + ".png");
        TextureInfo info = getTextureInfo(texture);
        if (info == null) {
            texture = class_2960.method_60655("garnovel_growthology", "textures/gui/skills/generic.png");
            info = getTextureInfo(texture);
        }
        if (info != null) {
            context.method_25293(texture, x, y, 16, 16, 0, 0, info.width(), info.height(), info.width(), info.height());
        }
    }

    private void renderAttributeTooltip(class_332 context, int mouseX, int mouseY) {
        // Only shown on the attributes page. It lists label, description, base, final and bonus,
        // and holding Shift adds a calculation block that repeats base, bonus and final. The
        // tooltip is placed at the screen-space mouse position, while the row is found from the
        // local position.
        if (page != Page.ATTRIBUTES) {
            return;
        }
        AttributeRow row = hoveredAttributeRow();
        if (row == null) {
            return;
        }
        List<class_2561> tooltipLines = new ArrayList<>();
        tooltipLines.add(class_2561.method_43470(Tr.t(row.display().label())));
        tooltipLines.add(class_2561.method_43470(Tr.t(row.display().description())));
        tooltipLines.add(class_2561.method_43470(Tr.t("Base") + ": "
                + formatSnapshotValue(row.snapshot(), row.display().kind(), true)));
        tooltipLines.add(class_2561.method_43470(Tr.t("Final") + ": " + row.valueText()));
        tooltipLines.add(class_2561.method_43470(Tr.t("Bonus") + ": " + bonusText(row)));
        if (isShiftHeld()) {
            tooltipLines.add(class_2561.method_43473());
            tooltipLines.add(class_2561.method_43470(Tr.t("Calculation")));
            tooltipLines.add(class_2561.method_43470(Tr.t("Base") + " "
                    + formatSnapshotValue(row.snapshot(), row.display().kind(), true)));
            tooltipLines.add(class_2561.method_43470(Tr.t("Bonus") + " " + bonusText(row)));
            tooltipLines.add(class_2561.method_43470(Tr.t("Final") + " " + row.valueText()));
        } else {
            tooltipLines.add(class_2561.method_43470(Tr.t("Hold Shift for calculation")));
        }
        context.method_51434(field_22793, tooltipLines, mouseX, mouseY);
    }

    private AttributeRow hoveredAttributeRow() {
        // Mirrors the row placement in renderProfilePage exactly (same start, end, offset and
        // width), so the two must change together. Headers and spacers are skipped and never get
        // tooltips.
        List<AttributeLine> lines = attributeLines();
        int visible = visibleAttributeLines();
        int startLine = (int) Math.floor(attributeScrollLine);
        int endLine = Math.min(lines.size(), startLine + visible + 1);
        int pixelOffset = (int) Math.round((attributeScrollLine - startLine) * ATTRIBUTE_ROW_HEIGHT);
        for (int i = startLine; i < endLine; i++) {
            if (!(lines.get(i) instanceof AttributeRow row)) {
                continue;
            }
            int y = ATTRIBUTE_VIEW_Y + (i - startLine) * ATTRIBUTE_ROW_HEIGHT - pixelOffset;
            if (inside(localMouseX, localMouseY, ATTRIBUTE_VIEW_X, y, ATTRIBUTE_VIEW_WIDTH - SCROLLBAR_WIDTH, ATTRIBUTE_ROW_HEIGHT)) {
                return row;
            }
        }
        return null;
    }

    private static boolean isShiftHeld() {
        // Polls both Shift keys straight from the window handle each frame, so no key events need
        // tracking. A missing client or window counts as not held.
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null) {
            return false;
        }
        long handle = client.method_22683().method_4490();
        return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private static String bonusText(AttributeRow row) {
        // The bonus is final minus base, taken in the same display units as the base and final
        // texts. For a PERCENT attribute with base 0 and value 0.3, that is 0.3 - 0 and shows as
        // +30%. Positive results get a plus, negatives carry their own minus, and zero shows with
        // no sign.
        String baseText = formatSnapshotValue(row.snapshot(), row.display().kind(), true);
        String finalText = formatSnapshotValue(row.snapshot(), row.display().kind(), false);
        if ("N/A".equals(baseText) || "N/A".equals(finalText)) {
            return "N/A";
        }
        double bonus = displayValue(row.snapshot(), row.display().kind(), false)
                - displayValue(row.snapshot(), row.display().kind(), true);
        String value = formatDisplayValue(bonus, row.display().kind(), autoPercent(row.snapshot(), row.display().kind()));
        return bonus > 0.0D ? "+" + value : value;
    }

    private static String formatSnapshotValue(GrowthSyncPayload.AttributeSnapshot snapshot, ValueKind kind, boolean base) {
        // Formats either the base or the current value with the same scaling and percent decision
        // used for the value column.
        return formatDisplayValue(displayValue(snapshot, kind, base), kind, autoPercent(snapshot, kind));
    }

    private static double displayValue(GrowthSyncPayload.AttributeSnapshot snapshot, ValueKind kind, boolean base) {
        // Both raw and base must be finite, otherwise the result is NaN, which formats as N/A. For
        // INVERSE_PERCENT the base itself always gives 0, so the whole reduction shows up as
        // bonus.
        double raw = base ? snapshot.baseValue() : snapshot.value();
        double baseValue = snapshot.baseValue();
        if (!Double.isFinite(raw) || !Double.isFinite(baseValue)) {
            return Double.NaN;
        }
        if (kind == ValueKind.INVERSE_PERCENT) {
            return baseValue <= 0.0D ? 0.0D : (baseValue - raw) / baseValue;
        }
        if (kind == ValueKind.PERCENT) {
            // The vulnerability test comes first, so every garnovel_affixes:vulnerability id is
            // read as a whole-number percent, for example 15 as 0.15 and so 15%. Ids starting with
            // garnovel_affixes:crit_ are taken as fractions unchanged, and everything else goes
            // through normalizeStoredPercent.
            if (snapshot.id().startsWith("garnovel_affixes:vulnerability")) {
                return raw / 100.0D;
            }
            return snapshot.id().startsWith("garnovel_affixes:crit_")
                    ? raw
                    : normalizeStoredPercent(raw);
        }
        if (kind == ValueKind.BASE100_PERCENT) {
            return normalizeBase100Value(raw) / 100.0D;
        }
        if (kind == ValueKind.BASE100_OFFSET_PERCENT) {
            return (normalizeBase100Value(raw) - 100.0D) / 100.0D;
        }
        return kind == ValueKind.AUTO ? normalizeAutoValue(raw) : raw;
    }

    private static boolean autoPercent(GrowthSyncPayload.AttributeSnapshot snapshot, ValueKind kind) {
        // Only AUTO rows switch to percent by magnitude, and only when both the value and the
        // base, after normalisation, lie within ±1.
        return kind == ValueKind.AUTO
                && Math.abs(normalizeAutoValue(snapshot.value())) <= 1.0D
                && Math.abs(normalizeAutoValue(snapshot.baseValue())) <= 1.0D;
    }

    private static double normalizeAutoValue(double value) {
        return normalizeLargeStoredValue(value);
    }

    private static double normalizeStoredPercent(double value) {
        // Magnitudes from 10 to 1,000,000 are read as whole percents and divided by 100. So 25
        // shows 25%, and 2500 first becomes 25 and then also 25%. Values below 10 are kept, so
        // 0.25 shows 25% and 2 shows 200%.
        double normalized = normalizeLargeStoredValue(value);
        if (!Double.isFinite(normalized)) {
            return normalized;
        }
        double absolute = Math.abs(normalized);
        return absolute >= 10.0D && absolute <= 1_000_000.0D ? normalized / 100.0D : normalized;
    }

    private static double normalizeBase100Value(double value) {
        return normalizeLargeStoredValue(value);
    }

    // Large whole multiples of 100 are treated as values stored scaled by 100.
    private static double normalizeLargeStoredValue(double value) {
        // Only finite values from 1,000 to 1,000,000 in magnitude that are whole multiples of 100
        // are scaled. 1500 becomes 15, while 1550 and 999 stay as they are. The 1e-7 tolerance
        // absorbs floating-point error in the division.
        if (!Double.isFinite(value)) {
            return value;
        }
        double absolute = Math.abs(value);
        return absolute >= 1_000.0D && absolute <= 1_000_000.0D && Math.abs((value / 100.0D) - Math.rint(value / 100.0D)) < 0.0000001D
                ? value / 100.0D
                : value;
    }

    /**
     * Any percent kind, or an AUTO row that qualifies by magnitude, shows as a percent. Everything
     * else shows as a rounded number.
     */
    private static String formatDisplayValue(double value, ValueKind kind, boolean autoPercent) {
        if (!Double.isFinite(value)) {
            return "N/A";
        }
        if (kind == ValueKind.PERCENT
                || kind == ValueKind.INVERSE_PERCENT
                || kind == ValueKind.BASE100_PERCENT
                || kind == ValueKind.BASE100_OFFSET_PERCENT
                || autoPercent) {
            return formatPercent(value);
        }
        return formatCompactNumber(value);
    }

    private String primaryBonusText(SkillDefinition skill, int level) {
        // Shows only the first base effect, at the given rank and scaled by the skill's config
        // multiplier, and gives 0 when the skill is unlevelled or has no effects. Attribute
        // effects are formatted from their registry id and operation. Other kinds show a percent
        // when the kind name contains "percent".
        if (level <= 0 || skill.baseEffects.isEmpty()) {
            return "0";
        }
        SkillEffect effect = skill.baseEffects.get(0);
        double multiplier = GarnovelGrowthologyMod.getConfig().getSkillBonusMultiplier(skill.id);
        double value = effect.valueAtRank(level) * multiplier;
        if ("attribute".equalsIgnoreCase(effect.kind)) {
            return formatSkillBonus(effect.resolvedRegistryId(), effect.operation, value);
        }
        return effect.kind.toLowerCase(Locale.ROOT).contains("percent")
                ? "+" + formatPercent(value)
                : "+" + formatCompactNumber(value);
    }

    private static String formatSkillBonus(String id, String operation, double value) {
        // With add_value, vulnerability ids are whole percents, as in displayValue, so 15 gives
        // +15%. Other ids show a percent for multiplied operations or when the id contains one of
        // the listed substrings. For example, movement_speed 0.1 gives +10% and armor 2 gives +2.
        // Zero gets a plus, and negatives keep their own minus.
        if (id.startsWith("garnovel_affixes:vulnerability") && "add_value".equalsIgnoreCase(operation)) {
            return (value >= 0.0D ? "+" : "") + formatPercent(value / 100.0D);
        }
        boolean percent = "add_multiplied_base".equalsIgnoreCase(operation)
                || "add_multiplied_total".equalsIgnoreCase(operation)
                || id.contains("chance")
                || id.contains("crit")
                || id.contains("movement_speed")
                || id.contains("pull_time")
                || id.contains("resistance");
        return percent
                ? (value >= 0.0D ? "+" : "") + formatPercent(value)
                : (value >= 0.0D ? "+" : "") + formatCompactNumber(value);
    }

    private boolean beginScrollbarDrag(double localX, double localY) {
        // On the attributes page only the attribute bar can be grabbed. On the skills page the
        // skill bar is tested before the detail bar. The whole track height counts, not just the
        // knob, and a null geometry means the content fits and there is nothing to grab.
        ScrollbarGeometry geometry;
        if (page == Page.ATTRIBUTES) {
            geometry = scrollbarGeometry(ATTRIBUTE_VIEW_X + ATTRIBUTE_VIEW_WIDTH + 4,
                    ATTRIBUTE_VIEW_Y, ATTRIBUTE_VIEW_HEIGHT, attributeLines().size(),
                    visibleAttributeLines(), attributeScrollLine);
            if (geometry == null || !inside(localX, localY, geometry.x(), geometry.y(), SCROLLBAR_WIDTH, geometry.height())) {
                return false;
            }
            activeScrollbarDrag = ScrollbarDrag.ATTRIBUTE;
        } else {
            ScrollbarGeometry skillGeometry = scrollbarGeometry(SKILL_VIEW_X + SKILL_VIEW_WIDTH + 4,
                    SKILL_VIEW_Y, SKILL_VIEW_HEIGHT, skillRowCount(),
                    VISIBLE_SKILL_ROWS, skillScrollRows);
            if (skillGeometry != null && inside(localX, localY, skillGeometry.x(), skillGeometry.y(), SCROLLBAR_WIDTH, skillGeometry.height())) {
                geometry = skillGeometry;
                activeScrollbarDrag = ScrollbarDrag.SKILL;
            } else {
                ScrollbarGeometry detailGeometry = scrollbarGeometry(DETAIL_VIEW_X + DETAIL_VIEW_WIDTH + 2,
                        DETAIL_VIEW_Y, DETAIL_VIEW_HEIGHT, detailLines().size(),
                        visibleDetailLines(), detailScrollLine);
                if (detailGeometry == null || !inside(localX, localY, detailGeometry.x(), detailGeometry.y(), SCROLLBAR_WIDTH, detailGeometry.height())) {
                    return false;
                }
                geometry = detailGeometry;
                activeScrollbarDrag = ScrollbarDrag.DETAIL;
            }
        }
        // Pressing on the knob keeps the grab point. Pressing elsewhere on the track uses half the
        // knob height, so the knob centres on the cursor. Calling the update straight away makes a
        // plain click on the track scroll before any drag event arrives.
        scrollbarDragOffsetY = inside(localX, localY, geometry.x(), geometry.knobY(), SCROLLBAR_WIDTH, geometry.knobHeight())
                ? localY - geometry.knobY()
                : geometry.knobHeight() / 2.0D;
        updateDraggedScrollbar(localY);
        return true;
    }

    private void updateDraggedScrollbar(double localY) {
        // Geometry is recomputed from the current content on each call. Both the target and the
        // displayed value are set, so the knob follows the cursor without easing lag. The result
        // is fractional, so a drag can stop between rows, and later wheel steps start from there.
        // Example on the skill bar with 4 rows: knob 33 px, travel 33, max 2. A knob top at 133.5
        // gives (27.5 / 33) * 2, about 1.67 rows.
        ScrollbarGeometry geometry = activeScrollbarGeometry();
        if (geometry == null || geometry.maxScroll() <= 0) {
            return;
        }
        double clampedKnobY = clamp(localY - scrollbarDragOffsetY, geometry.y(), geometry.y() + geometry.travel());
        double scroll = geometry.travel() <= 0 ? 0.0D
                : ((clampedKnobY - geometry.y()) / geometry.travel()) * geometry.maxScroll();
        switch (activeScrollbarDrag) {
            case SKILL -> {
                skillScrollTargetRows = scroll;
                skillScrollRows = scroll;
            }
            case DETAIL -> {
                detailScrollTargetLine = scroll;
                detailScrollLine = scroll;
            }
            case ATTRIBUTE -> {
                attributeScrollTargetLine = scroll;
                attributeScrollLine = scroll;
            }
            case NONE -> {
            }
        }
    }

    private ScrollbarGeometry activeScrollbarGeometry() {
        // The x positions (+4 for skills and attributes, +2 for detail) must match the
        // renderScrollbar calls. If content shrinks until it fits during a drag, this returns null
        // and updates stop until release.
        return switch (activeScrollbarDrag) {
            case SKILL -> scrollbarGeometry(SKILL_VIEW_X + SKILL_VIEW_WIDTH + 4, SKILL_VIEW_Y,
                    SKILL_VIEW_HEIGHT, skillRowCount(), VISIBLE_SKILL_ROWS, skillScrollRows);
            case DETAIL -> scrollbarGeometry(DETAIL_VIEW_X + DETAIL_VIEW_WIDTH + 2, DETAIL_VIEW_Y,
                    DETAIL_VIEW_HEIGHT, detailLines().size(), visibleDetailLines(), detailScrollLine);
            case ATTRIBUTE -> scrollbarGeometry(ATTRIBUTE_VIEW_X + ATTRIBUTE_VIEW_WIDTH + 4, ATTRIBUTE_VIEW_Y,
                    ATTRIBUTE_VIEW_HEIGHT, attributeLines().size(), visibleAttributeLines(), attributeScrollLine);
            case NONE -> null;
        };
    }

    private ScrollbarGeometry scrollbarGeometry(int x, int y, int height, int total, int visible, double scroll) {
        // The knob height is proportional to visible / total, with at least 10 px, and travel is
        // the rest of the track. For example, 10 detail lines with 6 visible in 72 px give a knob
        // of round(43.2) = 43, max 4 and travel 29. At scroll 2 the knob top is 106 + round(14.5)
        // = 121.
        if (total <= visible) {
            return null;
        }
        int knobHeight = Math.max(10, Math.round(height * (visible / (float) total)));
        int maxScroll = Math.max(1, total - visible);
        int travel = Math.max(0, height - knobHeight);
        int knobY = y + (int) Math.round(travel * (scroll / maxScroll));
        return new ScrollbarGeometry(x, y, height, knobHeight, knobY, travel, maxScroll);
    }

    private void drawCorner(class_332 context, int x, int y, int dx, int dy) {
        // Draws an L-shaped bracket 10 px long and 2 px thick starting at (x, y), with dx and dy
        // of ±1 choosing which way the arms point. Min and max keep each fill's first corner at
        // the top-left whatever the signs.
        context.method_25294(Math.min(x, x + dx * 10), Math.min(y, y + dy * 2),
                Math.max(x, x + dx * 10), Math.max(y, y + dy * 2), BRASS_LIGHT);
        context.method_25294(Math.min(x, x + dx * 2), Math.min(y, y + dy * 10),
                Math.max(x, x + dx * 2), Math.max(y, y + dy * 10), BRASS_LIGHT);
    }

    private void drawInsetPanel(class_332 context, int x1, int y1, int x2, int y2, int fill) {
        // A border, a fill inset by 1 px, and a 1-px highlight just under the top edge.
        fillCutPanel(context, x1, y1, x2, y2, 0xAA7B603E);
        fillCutPanel(context, x1 + 1, y1 + 1, x2 - 1, y2 - 1, fill);
        context.method_25294(x1 + 3, y1 + 2, x2 - 3, y1 + 3, PARCHMENT_HIGHLIGHT);
    }

    private void fillCutPanel(class_332 context, int x1, int y1, int x2, int y2, int color) {
        // Three overlapping rectangles cut 2 px off each corner in a stepped notch. With a
        // translucent colour the overlaps blend more than once, so the middle looks denser than
        // the edges.
        context.method_25294(x1 + 2, y1, x2 - 2, y2, color);
        context.method_25294(x1, y1 + 2, x2, y2 - 2, color);
        context.method_25294(x1 + 1, y1 + 1, x2 - 1, y2 - 1, color);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the left and top edges are inside, the right and bottom are not.
        // Regions that share an edge therefore never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * If max is below min, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double approach(double current, double target) {
        // Moves 22% of the remaining distance per call and snaps once less than 0.01 would remain.
        // From 0 to 1 the remainder is 0.78^n, so a one-row step snaps on about the 19th frame.
        double next = current + (target - current) * 0.22D;
        return Math.abs(target - next) < 0.01D ? target : next;
    }

    /**
     * A tile and its panel-local top-left after the scroll offset. Rendering and click tests share
     * these.
     */
    @Environment(EnvType.CLIENT)
    private record SkillTileLayout(SkillDefinition skill, int x, int y) {
    }

    /**
     * One pre-wrapped detail line with its colour.
     */
    @Environment(EnvType.CLIENT)
    private record DetailLine(class_5481 text, int color) {
    }

    /**
     * The -1 by -1 sentinel is stored in the cache so misses are remembered. getTextureInfo
     * compares it by identity.
     */
    @Environment(EnvType.CLIENT)
    private record TextureInfo(int width, int height) {
        private static final TextureInfo MISSING = new TextureInfo(-1, -1);
    }

    /**
     * Which scrollbar the left button is holding. NONE means no drag is active.
     */
    @Environment(EnvType.CLIENT)
    private enum ScrollbarDrag {
        NONE,
        SKILL,
        DETAIL,
        ATTRIBUTE
    }

    /**
     * All positions are panel-local pixels. maxScroll is in rows or lines and is at least 1, so
     * the division when placing the knob is safe.
     */
    @Environment(EnvType.CLIENT)
    private record ScrollbarGeometry(int x, int y, int height, int knobHeight, int knobY,
                                     int travel, int maxScroll) {
    }

    @Environment(EnvType.CLIENT)
    private enum Page {
        SKILLS,
        ATTRIBUTES
    }

    /**
     * The three kinds of attribute list entry. Rendering and hover tests branch on them with
     * instanceof.
     */
    @Environment(EnvType.CLIENT)
    private sealed interface AttributeLine permits AttributeHeader, AttributeRow, AttributeSpacer {
    }

    @Environment(EnvType.CLIENT)
    private record AttributeHeader(String label) implements AttributeLine {
    }

    /**
     * A blank line after each section. It takes a row slot in scrolling and drawing.
     */
    @Environment(EnvType.CLIENT)
    private record AttributeSpacer() implements AttributeLine {
    }

    /**
     * How one attribute id is presented: label, value rule, icon key and tooltip description.
     */
    @Environment(EnvType.CLIENT)
    private record AttributeDisplay(String id, String label, ValueKind kind, String iconKey,
                                    String description) {
    }

    /**
     * valueText is formatted once when the list is built and is reused for the value column and
     * the tooltip's Final line.
     */
    @Environment(EnvType.CLIENT)
    private record AttributeRow(AttributeDisplay display, GrowthSyncPayload.AttributeSnapshot snapshot,
                                String valueText, String iconKey) implements AttributeLine {
    }

    /**
     * Each constant selects one scaling rule in formatSnapshot and displayValue, and percent
     * formatting in formatDisplayValue applies to all of them except NUMBER and AUTO.
     */
    @Environment(EnvType.CLIENT)
    private enum ValueKind {
        NUMBER,
        PERCENT,
        BASE100_PERCENT,
        BASE100_OFFSET_PERCENT,
        INVERSE_PERCENT,
        AUTO
    }
}

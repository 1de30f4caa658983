/*
 * Draws the talent tree held in GrowthologyClientState and handles input for it, placing nodes by
 * world coordinates under a pan and zoom view. Each instance shows one of two panels: the class
 * panel (node ids starting cls_) or the talent panel. In play mode, clicks build a local map of
 * pending ranks that every rank, cost and block check adds on top of the server's ranks, and
 * confirmPending re-validates the map before sending one TalentActionPayload per node. In edit
 * mode, reachable only when state.canEditTree() holds, the screen changes the shared tree objects
 * in place and keeps whole-tree snapshots for undo. The tree is sent as JSON in a
 * SaveTalentTreePayload on save, when edit mode is left, or from method_25419 when there are
 * unsaved changes. Drawing goes in layers with flushes between them: grid, batched lines and
 * shapes, textures, labels, overlays, header, then tooltip.
 */
package com.garnovel.growthology.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garnovel.growthology.client.ClassInfo;
import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillCondition;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMultiplier;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;
import com.garnovel.growthology.item.GrowthologyItems;
import com.garnovel.growthology.network.ResetTalentsPayload;
import com.garnovel.growthology.network.SaveTalentTreePayload;
import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.network.TalentActionPayload;
import com.garnovel.growthology.progression.TalentTreeRules;
import com.garnovel.growthology.runtime.PlayerClasses;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

/**
 * All view, selection, edit and pending-allocation state lives in instance fields. Only batching
 * is static, because the static fillShape has to read it.
 */
@Environment(EnvType.CLIENT)
public final class TalentTreeScreen extends class_437 {
    /**
     * Height of the top band. The world-to-screen mapping centres the view on the area below it,
     * and culling, grid rows and label checks use it as the top edge.
     */
    private static final int HEADER_HEIGHT = 34;
    /**
     * BACKGROUND and GRID are used only when the tree's backgroundColor or gridColor is 0. Any
     * non-zero configured value goes through opaque instead.
     */
    private static final int BACKGROUND = 0xFF111418;
    private static final int GRID = 0x222F3940;

    /**
     * Connection colours by allocation: LINE_ACTIVE when both ends are unlocked, LINE_AVAILABLE
     * when exactly one is, LINE_LOCKED when neither is.
     */
    private static final int LINE_LOCKED    = 0xFF3E474D;
    private static final int LINE_AVAILABLE = 0xFF8B7445;
    private static final int LINE_ACTIVE    = 0xFFE3B95F;
    private static final int BLOCKED_LINE   = 0xFF59414A;
    /**
     * BLOCKED_BADGE also colours the notice shown when a blocked node is clicked, and the hovered
     * border of a blocked node.
     */
    private static final int BLOCKED_BADGE  = 0xFFFF7478;

    /**
     * Read on every use rather than copied, because undo and discardEdits replace the config's
     * talentTree object and ranks and revisions change under the screen.
     */
    private final GrowthologyClientState state = GrowthologyClient.getState();
    /**
     * Restored by method_25419, and handed to the new screen by switchPanel.
     */
    private final class_437 parent;

    /**
     * Screen-pixel offset of the world origin from the centre of the area below the header.
     * screenX, screenY, worldX and worldY all depend on it.
     */
    private double panX;
    private double panY;
    /**
     * World-to-screen scale. Scrolling keeps it between 0.06 and 1.75, and centerTree resets it
     * per panel.
     */
    private double zoom = 0.85D;
    /**
     * Set once the view has been centred on a non-empty tree, so later passes keep the player's
     * pan and zoom.
     */
    private boolean viewInitialized;
    private boolean panning;
    /**
     * True only if state.canEditTree() held when setEditing ran. It decides how clicks are
     * handled, which buttons show, and whether allocation blocks are computed.
     */
    private boolean editing;

    /**
     * The single node that editNode, beginLink, beginUnlink, setMirrorAnchor and placeNodeAt act
     * on. It is kept apart from the selectedNodes set.
     */
    private TalentNodeDefinition selectedNode;
    /**
     * Non-null from a button-0 press on a node in edit mode until release. Its position alone
     * decides snapping for the whole selection.
     */
    private TalentNodeDefinition draggingNode;
    /**
     * Where the dragged node would be without snapping, in world units.
     */
    private double dragX;
    /**
     * Vertical counterpart of dragX.
     */
    private double dragY;
    /**
     * Set by beginLink or beginUnlink. The next button-0 press on a different node toggles or
     * clears the connection, then resets the field to null.
     */
    private TalentNodeDefinition linkSource;
    private TalentNodeDefinition unlinkSource;
    /**
     * The reflection line for mirrorCopy and mirrorMove passes through this node: its x, or its y
     * when mirrorVertical is true. The anchor itself is left out of the nodes that get reflected.
     */
    private TalentNodeDefinition mirrorAnchor;
    private boolean mirrorVertical;
    private class_4185 mirrorAxisButton;
    /**
     * When true, the next button-0 press in edit mode creates a node at the cursor's world
     * position instead of selecting anything.
     */
    private boolean placingNode;
    /**
     * Last mouse position recorded while drawing. pasteSelection centres pasted nodes on it, since
     * a paste from a key press has no mouse coordinates of its own.
     */
    private double cursorX;
    private double cursorY;

    /**
     * Whole-tree snapshots with the newest at the front. pushUndo trims the stack to UNDO_LIMIT by
     * dropping from the back, which holds the oldest.
     */
    private final Deque<TalentTreeDefinition> undoStack = new ArrayDeque<>();
    private static final int UNDO_LIMIT = 30;
    /**
     * Copy of the tree taken when edit mode is entered. discardEdits restores from it, and it is
     * null if the config had no tree at that moment.
     */
    private TalentTreeDefinition editBaseline;
    /**
     * Insertion-ordered, so after area select, paste, mirror copy or select-all, selectedNode
     * becomes the first node that was added.
     */
    private final Set<TalentNodeDefinition> selectedNodes = new LinkedHashSet<>();
    private class_4185 editButton;
    private final List<class_4185> editorButtons = new ArrayList<>();
    /**
     * Image sizes by texture id, with failed reads stored as MISSING. Each texture resource is
     * therefore read at most once per screen instance.
     */
    private final Map<class_2960, TextureInfo> textureInfo = new HashMap<>();
    /**
     * Ranks clicked but not yet confirmed, by node id, in click order. projectedRank adds them to
     * the server ranks, and prunePending re-adds them in this order.
     */
    private final Map<String, Integer> pendingRanks = new LinkedHashMap<>();
    /**
     * Reason each node cannot be allocated, keyed by id and rebuilt by refreshAllocationBlocks. An
     * id with no entry is not blocked.
     */
    private final Map<String, class_2561> allocationBlocks = new HashMap<>();
    /**
     * Talent revision that allocationBlocks was built for. Setting it to -1 forces a rebuild,
     * which is done whenever pendingRanks or edit mode changes.
     */
    private int blocksRevision = -1;

    private final List<class_4185> playButtons = new ArrayList<>();
    private class_342 searchField;
    private boolean showStats;
    /**
     * Set by any edit to the tree. saveIfDirty sends the tree only while this is true, and
     * submitTree and discardEdits clear it.
     */
    private boolean treeDirty;
    /**
     * Holds copies rather than the live nodes, so later edits to the originals, or deleting them,
     * do not change what gets pasted.
     */
    private final List<TalentNodeDefinition> nodeClipboard = new ArrayList<>();
    /**
     * Area-select state. Start and end are screen coordinates, and additiveSelection keeps the
     * earlier selection when method_25441() was true at the press.
     */
    private boolean selectingArea;
    private boolean additiveSelection;
    private double selectionStartX;
    private double selectionStartY;
    private double selectionEndX;
    private double selectionEndY;
    /**
     * Set by the first respec press. A second press then sends the reset, provided spent points
     * remain and a respec point is held.
     */
    private boolean respecConfirmationPending;
    /**
     * Message drawn under the header. It starts empty, which hides it until showNotice sets one.
     */
    private class_2561 pageNotice = class_2561.method_43473();
    private int pageNoticeColor = 0xFFB86C;
    /**
     * World coordinate the dragged node is snapping to on each axis, or null.
     * renderAlignmentGuides draws it, and release clears it.
     */
    private Double alignmentGuideX;
    private Double alignmentGuideY;
    /**
     * Fixed for the life of the instance. Switching panels builds a new screen instead of flipping
     * this flag.
     */
    private final boolean classMode;

    /**
     * Opens the talent panel rather than the class panel.
     */
    public TalentTreeScreen(class_437 parent) {
        this(parent, false);
    }

    /**
     * The title key follows the mode, so the header names whichever panel is shown.
     */
    public TalentTreeScreen(class_437 parent, boolean classMode) {
        super(class_2561.method_43471(classMode
                ? "screen.garnovel_growthology.class_skills" : "screen.garnovel_growthology.talents"));
        this.parent = parent;
        this.classMode = classMode;
    }

    /**
     * Ids starting with cls_ belong to the class panel and all others to the talent panel. The
     * class_skill_selection node shows on both, and a button-0 press on it in play mode switches
     * panels.
     */
    private boolean shown(TalentNodeDefinition node) {
        return "class_skill_selection".equals(node.id)
                || node.id.startsWith("cls_") == classMode;
    }

    /**
     * Builds the opposite panel with the same parent and a copy of the pending ranks, so
     * unconfirmed picks survive the switch. Pan, zoom, search text and the stats toggle start
     * fresh, because the new instance centres itself.
     */
    private void switchPanel() {
        TalentTreeScreen next = new TalentTreeScreen(parent, !classMode);
        next.pendingRanks.putAll(pendingRanks);
        field_22787.method_1507(next);
    }

    /**
     * Registers every control and sorts them into editorButtons or playButtons. The lists are
     * cleared first so a repeated call does not keep buttons from an earlier layout. The final
     * setEditing(editing) keeps the current mode and only reapplies visibility to the new
     * controls.
     */
    @Override
    protected void method_25426() {
        editorButtons.clear();
        playButtons.clear();
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.center"), button -> centerTree())
                .method_46434(field_22789 - 76, 7, 68, 20)
                .method_46431());
        editButton = method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.edit"), button -> setEditing(!editing))
                .method_46434(field_22789 - 150, 7, 68, 20)
                .method_46431());
        // Only players whose state allows editing see the edit button. setEditing applies the same
        // check again, so edit mode cannot be entered otherwise.
        editButton.field_22764 = state.canEditTree();
        // The search field is a fifth of the screen width, held between 90 and 190 pixels. For
        // example, a width of 640 gives 128 and a width of 1200 gives 190.
        searchField = method_37063(new class_342(
                field_22793, 145, 7, Math.max(90, Math.min(190, field_22789 / 5)), 20,
                class_2561.method_43471("gui.garnovel_growthology.search")));
        searchField.method_47404(class_2561.method_43471("gui.garnovel_growthology.search"));
        playButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.stats"), button -> showStats = !showStats)
                .method_46434(field_22789 - 222, 7, 68, 20)
                .method_46431()));
        playButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471(classMode ? "gui.garnovel_growthology.talent_tree_panel"
                                : "gui.garnovel_growthology.class_skills_panel"), button -> switchPanel())
                .method_46434(field_22789 - 304, 7, 78, 20)
                .method_46431()));
        playButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.respec"),
                        button -> requestTalentReset())
                .method_46434(8, field_22790 - 28, 112, 20)
                .method_46431()));
        // The learned-skills button is added only when the spell_engine mod is loaded and the
        // loadout update payload can be sent. On screens narrower than 424 it sits one row higher,
        // at height−52 instead of height−28.
        if (FabricLoader.getInstance().isModLoaded("spell_engine")
                && ClientPlayNetworking.canSend(SpellLoadoutPayload.Update.ID)) {
            playButtons.add(method_37063(class_4185.method_46430(
                    class_2561.method_43471("gui.garnovel_growthology.learned_skills"),
                    button -> field_22787.method_1507(new LearnedSkillsScreen(this)))
                    .method_46434(field_22789 - 116, field_22790 - (field_22789 < 424 ? 52 : 28), 108, 20)
                    .method_46431()));
        }
        playButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.confirm"), button -> confirmPending())
                .method_46434(field_22789 / 2 - 84, field_22790 - 28, 80, 20)
                .method_46431()));
        playButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.cancel"), button -> cancelPending())
                .method_46434(field_22789 / 2 + 4, field_22790 - 28, 80, 20)
                .method_46431()));
        // Editor buttons fill three rows above the bottom edge, at −28, −52 and −76. The first row
        // shares space with play buttons such as respec, which is why setEditing shows only one
        // group at a time.
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.save"), button -> saveTree())
                .method_46434(8, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.add"), button -> addNode())
                .method_46434(66, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.node"), button -> editNode())
                .method_46434(124, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.link"), button -> beginLink())
                .method_46434(182, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.delete"), button -> deleteNode())
                .method_46434(240, field_22790 - 28, 62, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.tree"), button -> editTree())
                .method_46434(306, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.copy"), button -> copySelection())
                .method_46434(364, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.paste"), button -> pasteSelection())
                .method_46434(422, field_22790 - 28, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.mirror_set"), button -> setMirrorAnchor())
                .method_46434(8, field_22790 - 52, 76, 20)
                .method_46431()));
        // Kept in its own field so toggleMirrorAxis can relabel it after each switch.
        mirrorAxisButton = method_37063(class_4185.method_46430(
                        mirrorAxisText(), button -> toggleMirrorAxis())
                .method_46434(88, field_22790 - 52, 86, 20)
                .method_46431());
        editorButtons.add(mirrorAxisButton);
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.mirror_copy"), button -> mirrorCopy())
                .method_46434(178, field_22790 - 52, 70, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.mirror_move"), button -> mirrorMove())
                .method_46434(252, field_22790 - 52, 70, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.mirror_clear"), button -> clearMirrorAnchor())
                .method_46434(326, field_22790 - 52, 70, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.unlink"), button -> beginUnlink())
                .method_46434(8, field_22790 - 76, 62, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.undo"), button -> undo())
                .method_46434(74, field_22790 - 76, 54, 20)
                .method_46431()));
        editorButtons.add(method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.garnovel_growthology.discard"), button -> discardEdits())
                .method_46434(132, field_22790 - 76, 76, 20)
                .method_46431()));
        setEditing(editing);
    }

    /**
     * Draws in layers. Inside the area below the header come the background, grid, guides, a
     * batched pass of connections and node shapes, then textures, then labels, notices and edit
     * outlines. After method_44380 come the header, widgets, stats panel and tooltip, so those sit
     * above the tree.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51452();
        // Blend, depth and shader colour are reset first so that state left over from earlier
        // drawing cannot tint the tree.
        normalizeGuiState();
        // Recorded every pass so pasteSelection has a cursor position even when a key press starts
        // it.
        cursorX = mouseX;
        cursorY = mouseY;
        GrowthologyConfig config = state.getServerConfig();
        // Centring happens on the first pass that has nodes. A tree that arrives empty is centred
        // once it first gains nodes.
        if (!viewInitialized && config.talentTree != null && !config.talentTree.nodes.isEmpty()) {
            centerTree();
            viewInitialized = true;
        }
        // Brings allocationBlocks up to date before any node or connection in this pass reads it.
        refreshAllocationBlocks();

        context.method_25294(0, 0, field_22789, field_22790,
                config.talentTree.backgroundColor == 0 ? BACKGROUND : opaque(config.talentTree.backgroundColor));
        // method_44379 is given the area below the header, and the matching method_44380 comes
        // before the header is drawn.
        context.method_44379(0, HEADER_HEIGHT, field_22789, field_22790);
        drawNodeTexture(context, config.talentTree.backgroundTexture, 0, HEADER_HEIGHT, field_22789,
                field_22790 - HEADER_HEIGHT);
        renderGrid(context, config.talentTree.gridColor == 0 ? GRID : opaque(config.talentTree.gridColor));
        renderAlignmentGuides(context);

        // While batching is true, fillShape skips its own flush, so all geometry inside the
        // callback is submitted together. The finally clause resets the flag even if drawing
        // throws.
        batching = true;
        try {
            context.method_51741(() -> {
                // A line is drawn for each link a node stores, but only when the target id
                // resolves and is on this panel. Links to unknown ids are skipped without error.
                for (TalentNodeDefinition node : config.talentTree.nodes) {
                    if (!shown(node)) {
                        continue;
                    }
                    for (String connection : node.connections) {
                        TalentNodeDefinition target = config.talentTree.getNode(connection);
                        if (target != null && shown(target)) {
                            renderConnection(context, node, target);
                        }
                    }
                }

                // Shapes are drawn after every connection so that node bodies cover the line ends
                // meeting at their centres.
                for (TalentNodeDefinition node : config.talentTree.nodes) {
                    if (shown(node)) {
                        renderNodeShape(context, node, mouseX, mouseY);
                    }
                }
            });
        } finally {
            batching = false;
        }
        // When method_53526().method_53536() is true, a yellow line shows the frame rate and the
        // total node count, counting both panels.
        if (field_22787 != null && field_22787.method_53526().method_53536()) {
            context.method_25303(field_22793, field_22787.method_47599() + " fps, "
                    + config.talentTree.nodes.size() + " nodes", 4, HEADER_HEIGHT + 2, 0xFFFF55);
        }
        // Flushing here submits the batched shapes before textures are drawn. Each layer in this
        // method is separated from the next by such a flush.
        context.method_51452();

        for (TalentNodeDefinition node : config.talentTree.nodes) {
            if (shown(node)) {
                renderNodeTextures(context, node);
            }
        }
        context.method_51452();

        for (TalentNodeDefinition node : config.talentTree.nodes) {
            if (shown(node)) {
                renderNodeLabel(context, node);
            }
        }
        // In edit mode, a tree with no root node replaces any page notice with a red prompt to set
        // a start node.
        class_2561 notice = editing && config.talentTree.nodes.stream().noneMatch(node -> node.root)
                ? class_2561.method_43471("text.garnovel_growthology.set_start_node") : pageNotice;
        if (!notice.getString().isBlank()) {
            context.method_27534(field_22793, notice, field_22789 / 2, 40, editing
                    && config.talentTree.nodes.stream().noneMatch(node -> node.root) ? 0xFF6868 : pageNoticeColor);
        }
        if (editing) {
            // Each selected node gets a square outline 4 pixels outside its radius. The colour
            // marks its role: blue for the link source, orange for the unlink source, green for
            // the mirror anchor, white otherwise.
            for (TalentNodeDefinition node : selectedNodes) {
                int cx = screenX(node.x);
                int cy = screenY(node.y);
                int radius = nodeRadius(node) + 4;
                int outline = 0xFFFFFFFF;
                if (node == linkSource) {
                    outline = 0xFF72D5FF;
                } else if (node == unlinkSource) {
                    outline = 0xFFFFB86C;
                } else if (node == mirrorAnchor) {
                    outline = 0xFF88D99A;
                }
                context.method_49601(cx - radius, cy - radius, radius * 2 + 1, radius * 2 + 1, outline);
            }
            // The area rectangle is normalised with min and max, so dragging up or left works as
            // well as down or right.
            if (selectingArea) {
                int left = (int) Math.min(selectionStartX, selectionEndX);
                int top = (int) Math.min(selectionStartY, selectionEndY);
                int right = (int) Math.max(selectionStartX, selectionEndX);
                int bottom = (int) Math.max(selectionStartY, selectionEndY);
                context.method_25294(left, top, right, bottom, 0x3348B9D6);
                context.method_49601(left, top, Math.max(1, right - left), Math.max(1, bottom - top), 0xFF68D5E8);
            }
        }
        context.method_51452();
        // Ends the clipped drawing begun by method_44379, so the header and widgets below are not
        // cut off.
        context.method_44380();
        renderHeader(context);
        context.method_51452();
        super.method_25394(context, mouseX, mouseY, delta);
        // The stats panel is shown only in play mode. labelCoveredByOverlay checks the same
        // condition to hide labels beneath the panel.
        if (showStats && !editing) {
            renderStats(context);
        }
        // Each tooltip line is wrapped to at most 360 pixels, or to width−24 on narrow screens.
        // Empty lines stay as single blank spacer lines instead of being wrapped away.
        TalentNodeDefinition hovered = hoveredNode(mouseX, mouseY);
        if (hovered != null) {
            List<class_5481> lines = new ArrayList<>();
            int tooltipWidth = Math.max(1, Math.min(360, field_22789 - 24));
            for (class_2561 line : tooltip(hovered)) {
                if (line.getString().isEmpty()) {
                    lines.add(class_5481.field_26385);
                } else {
                    lines.addAll(field_22793.method_1728(line, tooltipWidth));
                }
            }
            context.method_51447(field_22793, lines, mouseX, mouseY);
        }
    }

    /**
     * Left empty, because method_25394 fills the whole area with its own background colour and
     * texture.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /**
     * Draws the header band with a gold bottom rule, the title, and the total level. The centred
     * points line shows projected available points against the budget. A save status line appears
     * under it only when non-blank, green if the last save succeeded.
     */
    private void renderHeader(class_332 context) {
        context.method_25294(0, 0, field_22789, HEADER_HEIGHT, 0xF21A1F24);
        context.method_25294(0, HEADER_HEIGHT - 1, field_22789, HEADER_HEIGHT, 0xFFB58A42);
        context.method_27535(field_22793, field_22785, 10, 7, 0xFFF5E8CF);
        class_5250 levelText = class_2561.method_43470(Tr.t("Lv.") + " " + state.getTotalLevel());
        context.method_27535(field_22793, levelText, 10, 20, 0xFF9CAAB2);
        // Uses projected points, so pending but unconfirmed ranks already lower the number shown.
        class_5250 pointsText = class_2561.method_43469("text.garnovel_growthology.talent_points",
                projectedAvailablePoints(), state.getTalentPointBudget());
        context.method_27534(field_22793, pointsText, field_22789 / 2, 12, 0xFFFFD477);
        if (!state.getTreeSaveStatus().isBlank()) {
            context.method_27534(field_22793, class_2561.method_43470(state.getTreeSaveStatus()),
                    field_22789 / 2, 23, state.treeSaveSucceeded() ? 0xFF7DE394 : 0xFFE3B95F);
        }
    }

    /**
     * Grid spacing is 80 world units scaled by zoom, but never less than 24 pixels. For example,
     * zoom 0.85 gives 68 and zoom 0.2 is held at 24. Lines are offset so that one passes through
     * the world origin's screen position.
     */
    private void renderGrid(class_332 context, int color) {
        int spacing = Math.max(24, (int) Math.round(80D * zoom));
        // floorMod of the origin's screen x gives the first column at or right of 0. With width
        // 400, panX 0 and spacing 68, the origin sits at 200 and columns fall at 64, 132, 200 and
        // so on.
        int startX = Math.floorMod((int) Math.round(field_22789 / 2D + panX), spacing);
        int startY = Math.floorMod((int) Math.round((field_22790 + HEADER_HEIGHT) / 2D + panY), spacing);
        for (int x = startX; x < field_22789; x += spacing) {
            context.method_25294(x, HEADER_HEIGHT, x + 1, field_22790, color);
        }
        // startY is shifted into the first row at or below HEADER_HEIGHT with the same remainder,
        // so no row is drawn under the header.
        for (int y = HEADER_HEIGHT + Math.floorMod(startY - HEADER_HEIGHT, spacing); y < field_22790; y += spacing) {
            context.method_25294(0, y, field_22789, y + 1, color);
        }
    }

    /**
     * Culls a line only when its bounding box lies completely off one side of the area below the
     * header. A long line crossing the view is still drawn even if both ends are off-screen.
     */
    private void renderConnection(class_332 context, TalentNodeDefinition from, TalentNodeDefinition to) {
        int x1 = screenX(from.x);
        int y1 = screenY(from.y);
        int x2 = screenX(to.x);
        int y2 = screenY(to.y);
        if (Math.max(x1, x2) < 0 || Math.min(x1, x2) > field_22789
                || Math.max(y1, y2) < HEADER_HEIGHT || Math.min(y1, y2) > field_22790) {
            return;
        }
        // Root nodes count as allocated. A line is gold when both ends are allocated, amber when
        // one is, and grey when neither is.
        boolean fromAllocated = from.root || state.getTalentRank(from.id) > 0;
        boolean toAllocated = to.root || state.getTalentRank(to.id) > 0;
        int color = fromAllocated && toAllocated ? LINE_ACTIVE : fromAllocated || toAllocated
                ? LINE_AVAILABLE : LINE_LOCKED;
        // In play mode a block on either end overrides the colour. The same check is skipped in
        // edit mode, where allocationBlocks is not rebuilt.
        if (!editing && (allocationBlocks.containsKey(from.id) || allocationBlocks.containsKey(to.id))) {
            color = BLOCKED_LINE;
        }
        // The link type is looked up on the source's map first, then on the target's map keyed by
        // the source, and defaults to "direct". A type set on either side therefore applies.
        String type = from.connectionTypes.getOrDefault(to.id, to.connectionTypes.getOrDefault(from.id, "direct"));
        // "long" links are 1 pixel thick. Other links are 3 pixels when both ends are allocated
        // and 2 pixels otherwise.
        int thickness = "long".equals(type) ? 1 : fromAllocated && toAllocated ? 3 : 2;
        drawLine(context, x1, y1, x2, y2, color, thickness);
        // Only "one_way" links get an arrowhead, drawn at the target end.
        if ("one_way".equals(type)) {
            drawArrow(context, x1, y1, x2, y2, color);
        }
    }

    /**
     * Culls nodes whose bounding square lies outside the area below the header, then draws the
     * node as three stacked fills of its resolved shape.
     */
    private void renderNodeShape(class_332 context, TalentNodeDefinition node, int mouseX, int mouseY) {
        int x = screenX(node.x);
        int y = screenY(node.y);
        int radius = nodeRadius(node);
        if (x + radius < 0 || x - radius > field_22789 || y + radius < HEADER_HEIGHT || y - radius > field_22790) {
            return;
        }
        // Uses projected ranks, so a node with only a pending rank already draws as unlocked.
        int rank = projectedRank(node.id);
        boolean unlocked = node.root || rank > 0;
        boolean blocked = !editing && allocationBlocks.containsKey(node.id);
        // A node counts as available only when it is not yet unlocked, not blocked, and passes
        // every allocation requirement with pending ranks included.
        boolean available = !unlocked && !blocked && meetsAllocationRequirements(node);
        boolean hovered = distanceSquared(mouseX, mouseY, x, y) <= radius * radius;
        // Border colour priority from lowest to highest: configured or state colour, white when
        // hovered, cyan when the search matches, and the blocked colours over all of them.
        int borderColor = node.borderColor != 0 ? opaque(node.borderColor)
                : unlocked ? 0xFFFFD36B : available ? 0xFFB9924C : 0xFF596269;
        if (hovered) {
            borderColor = 0xFFFFFFFF;
        }
        if (matchesSearch(node)) {
            borderColor = 0xFF68D5E8;
        }
        int fillColor = node.fillColor != 0 ? opaque(node.fillColor)
                : unlocked ? 0xFF705229 : available ? 0xFF3C3427 : 0xFF252A2E;
        if (blocked) {
            borderColor = hovered ? BLOCKED_BADGE : 0xFFAA5860;
            fillColor = 0xFF362731;
        }
        String shape = resolvedShape(node);
        // The outer fill is one pixel larger and uses the border colour at alpha 0x59 as a soft
        // halo.
        fillShape(context, x, y, radius + 1, shape, (borderColor & 0x00FFFFFF) | 0x59000000);
        fillShape(context, x, y, radius, shape, borderColor);
        // The inner fill leaves a border of radius/7 pixels, at least 2. For example, radius 13
        // gives an inner radius of 11, and radius 21 gives 18. Inner radius never goes below 1.
        fillShape(context, x, y, Math.max(1, radius - Math.max(2, radius / 7)), shape, fillColor);
    }

    /**
     * Layers, in order: the background texture inset by 2 pixels, the icon texture or a fallback
     * item icon, and the frame texture over the full diameter.
     */
    private void renderNodeTextures(class_332 context, TalentNodeDefinition node) {
        int x = screenX(node.x);
        int y = screenY(node.y);
        int radius = nodeRadius(node);
        // Nodes with radius under 9 get no textures. With the default node size this covers any
        // zoom below about 0.65, including the class panel's centred zoom of 0.16.
        if (x + radius < 0 || x - radius > field_22789 || y + radius < HEADER_HEIGHT
                || y - radius > field_22790 || radius < 9) {
            return;
        }
        drawNodeTexture(context, node.backgroundTexture, x - radius + 2, y - radius + 2,
                radius * 2 - 4, radius * 2 - 4);
        // A configured iconSize scales with zoom. Otherwise the icon is 1.5 times the radius, at
        // least 12 pixels; for example radius 13 gives 20.
        int iconSize = node.iconSize > 0 ? Math.max(1, (int) Math.round(node.iconSize * zoom))
                : Math.max(12, (int) Math.round(radius * 1.5D));
        // Rounds odd sizes up to even, for example 13 to 14, so iconSize/2 centres the icon
        // exactly on the node.
        iconSize += iconSize & 1;
        if (!drawNodeTexture(context, node.iconTexture, x - iconSize / 2, y - iconSize / 2,
                iconSize, iconSize)) {
            // The item icon is used only when the icon texture is missing or unreadable. It is
            // drawn at a fixed 16-pixel footprint around the centre, whatever the zoom.
            class_1799 stack = icon(node);
            if (!stack.method_7960()) {
                context.method_51427(stack, x - 8, y - 8);
            }
        }
        // The frame comes last so it covers the edges of the background and icon.
        drawNodeTexture(context, node.frameTexture, x - radius, y - radius, radius * 2, radius * 2);
    }

    /**
     * Draws per-node overlays: a block badge, a name label for special nodes, and a rank counter.
     * Each is skipped if culled or covered.
     */
    private void renderNodeLabel(class_332 context, TalentNodeDefinition node) {
        int x = screenX(node.x);
        int y = screenY(node.y);
        int radius = nodeRadius(node);
        if (x + radius < 0 || x - radius > field_22789 || y + radius < HEADER_HEIGHT || y - radius > field_22790) {
            return;
        }
        // Below zoom 0.35 the badge and rank counter are omitted; nodeRadius also drops its
        // minimum to 2 pixels at that zoom.
        boolean near = zoom >= 0.35D;
        // The badge appears only in play mode, so it never reads the unrefreshed map left over
        // from edit mode.
        if (near && !editing && allocationBlocks.containsKey(node.id)) {
            // Badge radius is half the node radius, held between 3 and 7. With node radius 13 it
            // is 6, centred at x+10, y−10 near the top-right corner.
            int badgeRadius = Math.max(3, Math.min(7, radius / 2));
            int badgeX = x + radius - badgeRadius / 2;
            int badgeY = y - radius + badgeRadius / 2;
            fillShape(context, badgeX, badgeY, badgeRadius + 1, "circle", 0xFF211821);
            fillShape(context, badgeX, badgeY, badgeRadius, "circle", BLOCKED_BADGE);
            fillShape(context, badgeX, badgeY, badgeRadius - 1, "circle", 0xFF211821);
            drawLine(context, badgeX - badgeRadius + 1, badgeY + badgeRadius - 1,
                    badgeX + badgeRadius - 1, badgeY - badgeRadius + 1, BLOCKED_BADGE, 1);
        }
        boolean ultimate = node.tags.contains("ultimate");
        // Names are shown only for ultimates at zoom 0.45 or more, for class root nodes, and for
        // nodes tagged class_selection. Ordinary nodes rely on tooltips.
        if ((ultimate && zoom >= 0.45D) || (node.root && node.id.startsWith("cls_"))
                || node.tags.contains("class_selection")) {
            class_2561 label = ultimate
                    ? class_2561.method_43471("text.garnovel_growthology.ultimate_label")
                    : class_2561.method_43470(Tr.t(node.name));
            int labelX = x - field_22793.method_27525(label) / 2;
            int labelY = y - radius - 11;
            if (!labelCoveredByOverlay(labelX, labelY, field_22793.method_27525(label))) {
                context.method_27535(field_22793, label, labelX, labelY,
                        ultimate ? 0xFFD166 : 0xFFFFFF);
            }
        }
        int rank = projectedRank(node.id);
        // The counter reads rank/max in the bottom-right corner, and only for non-root nodes with
        // more than one rank.
        if (near && !node.root && node.maxRank > 1) {
            String text = rank + "/" + node.maxRank;
            int textX = x + radius - field_22793.method_1727(text);
            int textY = y + radius - 8;
            if (!labelCoveredByOverlay(textX, textY, field_22793.method_1727(text))) {
                context.method_25303(field_22793, text, textX, textY, 0xFFFFFFFF);
            }
        }
    }

    /**
     * Treats text as covered when it would start above the header or reach within HEADER_HEIGHT
     * pixels of the bottom. When the stats panel is shown, text overlapping the panel rectangle
     * also counts as covered.
     */
    private boolean labelCoveredByOverlay(int x, int y, int width) {
        // The text height is taken as 9 pixels, both here and in the panel overlap test.
        if (y < HEADER_HEIGHT || y + 9 > field_22790 - HEADER_HEIGHT) {
            return true;
        }
        if (!showStats || editing) {
            return false;
        }
        // The rectangle is the one renderStats fills: up to 260 pixels wide or a third of the
        // width, 8 pixels from the right edge, ending 38 pixels above the bottom.
        int statsWidth = Math.min(260, field_22789 / 3);
        int statsX = field_22789 - statsWidth - 8;
        return x + width > statsX && x < field_22789 - 8 && y + 9 > HEADER_HEIGHT + 8
                && y < field_22790 - 38;
    }

    /**
     * Lines, in order: name in the type colour, italic description, class information, rank and
     * cost with a control hint or block reason, exclusivity warning, effect lines with spell
     * details, and a requirement sentence.
     */
    private List<class_2561> tooltip(TalentNodeDefinition node) {
        GrowthologyConfig config = state.getServerConfig();
        SkillDefinition skill = config.getSkill(node.skillId);
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(Tr.t(node.name))
                .method_27694(style -> style.method_36139(typeColor(node.type))));
        lines.add(class_2561.method_43470(Tr.t(node.description))
                .method_27694(style -> style.method_36139(0xBFC7CC).method_10978(true)));
        // Class information comes from PlayerClasses.nodeClass, or from the id of a class root
        // node when that returns null.
        String classId = PlayerClasses.nodeClass(node);
        // A class root id is cut between the cls_ prefix and the __root suffix. For example,
        // cls_mage__root gives mage, and ClassInfo is then told it is a root.
        boolean classRoot = classId == null && node.id.startsWith("cls_")
                && node.id.endsWith("__root");
        if (classRoot) {
            classId = node.id.substring(4, node.id.length() - "__root".length());
        }
        if (classId != null) {
            lines.addAll(ClassInfo.lines(config, classId, classRoot));
        }
        // The rank shown includes pending ranks, so the tooltip matches what the node draws.
        int rank = projectedRank(node.id);
        if (!node.root) {
            lines.add(class_2561.method_43469("text.garnovel_growthology.rank_cost", rank, node.maxRank, node.cost)
                    .method_27694(style -> style.method_36139(0xE8C975)));
            if (!editing) {
                // Refreshed here as well because the tooltip is built after the drawing pass and
                // must not read a map made stale by a click in between.
                refreshAllocationBlocks();
                class_2561 block = allocationBlocks.get(node.id);
                if (block == null) {
                    lines.add(class_2561.method_43471("text.garnovel_growthology.node_controls")
                            .method_27694(style -> style.method_36139(0x91A5B2)));
                } else {
                    lines.add(block.method_27661().method_27694(style -> style
                            .method_36139(0xFF7478).method_10982(true)));
                }
            }
        }
        // Exclusive partners are listed with a bold red warning, because allocating one blocks the
        // others through TalentTreeRules.activeExclusive.
        class_2561 exclusives = exclusiveSummary(node);
        if (exclusives != null) {
            lines.add(class_2561.method_43469("text.garnovel_growthology.exclusive_nodes", exclusives)
                    .method_27694(style -> style.method_36139(0xFFB86C)));
            lines.add(class_2561.method_43471("text.garnovel_growthology.exclusive_warning")
                    .method_27694(style -> style.method_36139(0xFF6868).method_10982(true)));
        }
        class_2561 requirements = requirementSummary(node);
        // Node effects take precedence over the skill's base effects. When a node has no effects
        // of its own, this condition guarantees skill is non-null before baseEffects is read.
        if (skill != null || !node.effects.isEmpty()) {
            lines.add(class_2561.method_43473());
            List<SkillEffect> effects = node.effects.isEmpty() ? skill.baseEffects : node.effects;
            double skillMultiplier = config.getSkillBonusMultiplier(node.skillId);
            for (int index = 0; index < effects.size(); index++) {
                SkillEffect effect = effects.get(index);
                // Values are taken at rank max(1, rank), so an unallocated node previews its first
                // rank. They are then scaled by the skill's bonus multiplier, and the line turns
                // red when the result is negative.
                double value = effect.valueAtRank(Math.max(1, rank)) * skillMultiplier;
                int effectColor = value < 0 ? 0xFF6868 : 0x88D99A;
                lines.add(effectLine(effect, value).method_27661()
                        .method_27694(style -> style.method_36139(effectColor)));
                // For spell grants, SpellCatalog supplies extra description lines for the current
                // player. A note that they show current values is added only when SpellCatalog
                // returned any lines.
                if ("spell_grant".equals(effect.kind)) {
                    class_2960 spellId = class_2960.method_12829(effect.resolvedRegistryId());
                    List<class_2561> details = SpellCatalog.description(spellId, field_22787.field_1724);
                    if (!details.isEmpty()) {
                        lines.addAll(details);
                        lines.add(class_2561.method_43471("text.garnovel_growthology.spell_current_values")
                                .method_27694(style -> style.method_36139(0x91A5B2).method_10978(true)));
                    }
                }
            }
            if (requirements != null) {
                lines.add(class_2561.method_43473());
            }
        }
        // Only a missing level turns the requirement sentence red and italic. Unmet spent-point,
        // mod or attribute requirements keep it grey.
        if (requirements != null) {
            boolean levelMissing = node.requiredLevel > state.getTotalLevel();
            lines.add(class_2561.method_43469("text.garnovel_growthology.requirement_sentence", requirements)
                    .method_27694(style -> levelMissing
                            ? style.method_36139(0xFF6868).method_10978(true) : style.method_36139(0xB8B8B8)));
        }
        return lines;
    }

    /**
     * Collects short phrases for level, spent points, mods and attributes. It returns null when
     * there are none, so callers skip the sentence and its spacer line.
     */
    private static class_2561 requirementSummary(TalentNodeDefinition node) {
        List<class_2561> parts = new ArrayList<>();
        if (node.requiredLevel > 0) {
            parts.add(class_2561.method_43469("text.garnovel_growthology.requires_level_short", node.requiredLevel));
        }
        if (node.requiredSpentPoints > 0) {
            parts.add(class_2561.method_43469("text.garnovel_growthology.requires_spent_short",
                    node.requiredSpentPoints));
        }
        if (!node.requiredMods.isEmpty()) {
            parts.add(class_2561.method_43469("text.garnovel_growthology.requires_mods_short",
                    String.join(", ", node.requiredMods)));
        }
        if (!node.requiredAttributes.isEmpty()) {
            parts.add(class_2561.method_43469("text.garnovel_growthology.requires_attributes_short",
                    String.join(", ", node.requiredAttributes)));
        }
        return parts.isEmpty() ? null : join(parts);
    }

    /**
     * Returns null when the node has no exclusive partners. Partners whose id no longer resolves
     * are listed by their raw id.
     */
    private class_2561 exclusiveSummary(TalentNodeDefinition node) {
        if (node.exclusiveWith.isEmpty()) {
            return null;
        }
        List<class_2561> names = new ArrayList<>();
        for (String id : node.exclusiveWith) {
            TalentNodeDefinition exclusive = state.getServerConfig().talentTree.getNode(id);
            names.add(class_2561.method_43470(exclusive == null ? id : Tr.t(exclusive.name)));
        }
        return join(names);
    }

    /**
     * Lists the trigger unless it is "passive", plus each condition whose type is not "always".
     * Returns null when nothing remains, so effectLine adds no "when" clause.
     */
    private static class_2561 triggerSummary(SkillEffect effect) {
        List<class_2561> parts = new ArrayList<>();
        if (!"passive".equals(effect.trigger)) {
            parts.add(class_2561.method_43471("option.garnovel_growthology." + effect.trigger));
        }
        for (SkillCondition condition : effect.conditions) {
            if (!"always".equals(condition.type)) {
                parts.add(formatCondition(condition));
            }
        }
        return parts.isEmpty() ? null : join(parts);
    }

    /**
     * Chances below 1 are shown as a whole percentage; for example, 0.25 becomes 25. A chance of 1
     * or more shows nothing.
     */
    private static class_2561 chanceSummary(SkillEffect effect) {
        return effect.chance >= 1 ? null : class_2561.method_43469("text.garnovel_growthology.chance_value",
                Math.round(effect.chance * 100));
    }

    /**
     * Builds the line as an optional when-clause, an optional chance, then the bonus, followed by
     * optional duration and cooldown or multiplier clauses.
     */
    private static class_2561 effectLine(SkillEffect effect, double value) {
        class_5250 line = class_2561.method_43473();
        class_2561 trigger = triggerSummary(effect);
        class_2561 chance = chanceSummary(effect);
        if (trigger != null) {
            line.method_10852(class_2561.method_43469("text.garnovel_growthology.when_clause", trigger));
        }
        if (chance != null) {
            line.method_10852(chance).method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"));
        }
        line.method_10852(bonusSummary(effect, value));
        class_2561 duration = durationSummary(effect);
        if (duration != null) {
            line.method_10852(class_2561.method_43469("text.garnovel_growthology.duration_clause", duration));
        }
        class_2561 details = detailLine(effect);
        if (details != null) {
            line.method_10852(class_2561.method_43469("text.garnovel_growthology.duration_clause", details));
        }
        return line;
    }

    /**
     * Joins cooldown and multiplier text into one clause. Returns null when the effect has
     * neither.
     */
    private static class_2561 detailLine(SkillEffect effect) {
        List<class_2561> parts = new ArrayList<>();
        class_2561 cooldown = cooldownSummary(effect), multiplier = multiplierSummary(effect);
        if (cooldown != null) {
            parts.add(cooldown);
        }
        if (multiplier != null) {
            parts.add(multiplier);
        }
        return parts.isEmpty() ? null : join(parts);
    }

    /**
     * Commands and status effects get their own phrasing. Other effects show a signed amount
     * followed by the effect name.
     */
    private static class_2561 bonusSummary(SkillEffect effect, double value) {
        if ("command".equals(effect.kind)) {
            return class_2561.method_43469("text.garnovel_growthology.bonus_command",
                    effect.resolvedCommand()).method_27661();
        }
        if ("status_effect_self".equals(effect.kind) || "status_effect_target".equals(effect.kind)) {
            return class_2561.method_43469("text.garnovel_growthology.bonus_status",
                    effectName(effect), effect.amplifier + 1).method_27661();
        }
        // Percent effects are multiplied by 100 and printed without decimals. For example, 0.15
        // gives "+15%" and −2 gives "-2", since the format adds the minus sign itself.
        boolean percent = isPercentEffect(effect);
        String amount = (value >= 0 ? "+" : "") + String.format(Locale.ROOT,
                percent ? "%.0f%%" : "%.0f", percent ? value * 100D : value);
        return class_2561.method_43470(amount)
                .method_10852(class_2561.method_43471("text.garnovel_growthology.bonus_separator"))
                .method_10852(effectName(effect));
    }

    /**
     * Status effects read durationTicks and other kinds read activeDurationTicks. Passive triggers
     * and durations of 0 or less give no clause.
     */
    private static class_2561 durationSummary(SkillEffect effect) {
        int duration = "status_effect_self".equals(effect.kind) || "status_effect_target".equals(effect.kind)
                ? effect.durationTicks : effect.activeDurationTicks;
        if ("passive".equals(effect.trigger) || duration <= 0) {
            return null;
        }
        return class_2561.method_43469("text.garnovel_growthology.duration_value", formatTicks(duration));
    }

    /**
     * Shown only for non-passive triggers with a positive cooldown.
     */
    private static class_2561 cooldownSummary(SkillEffect effect) {
        return !"passive".equals(effect.trigger) && effect.cooldownTicks > 0
                ? class_2561.method_43469("text.garnovel_growthology.cooldown_value", formatTicks(effect.cooldownTicks))
                : null;
    }

    /**
     * Each multiplier is rendered as its type option plus an optional raw target, all joined into
     * one clause.
     */
    private static class_2561 multiplierSummary(SkillEffect effect) {
        if (effect.multipliers.isEmpty()) {
            return null;
        }
        List<class_2561> multipliers = new ArrayList<>();
        for (SkillMultiplier multiplier : effect.multipliers) {
            multipliers.add(formatMultiplierSimple(multiplier));
        }
        return class_2561.method_43469("text.garnovel_growthology.dynamic_multiplier_value", join(multipliers));
    }

    /**
     * Spell grants use the key spell.<namespace>.<path>.name. Attributes and status effects are
     * looked up in their class_7923 registries, falling back to the raw id. Anything else uses the
     * kind's option key plus a humanized target.
     */
    private static class_2561 effectName(SkillEffect effect) {
        class_2960 id = class_2960.method_12829(effect.resolvedRegistryId());
        if (id != null && "spell_grant".equals(effect.kind)) {
            return class_2561.method_43471("option.garnovel_growthology.spell_grant").method_27693(": ")
                    .method_10852(class_2561.method_43471("spell." + id.method_12836() + "." + id.method_12832()
                            + ".name"));
        }
        // method_12829 returns null for an id it cannot parse. Every registry branch checks id
        // first, so a malformed id falls through to the generic name.
        if (id != null && "attribute".equals(effect.kind)) {
            return class_7923.field_41190.method_55841(id)
                    .map(entry -> class_2561.method_43471(entry.comp_349().method_26830()))
                    .orElseGet(() -> class_2561.method_43470(id.toString()));
        }
        if (id != null && ("status_effect_self".equals(effect.kind) || "status_effect_target".equals(effect.kind))) {
            return class_7923.field_41174.method_55841(id)
                    .map(entry -> entry.comp_349().method_5560())
                    .orElseGet(() -> class_2561.method_43470(id.toString()));
        }
        // The generic name is also reached for attribute or status kinds whose id failed to parse.
        class_5250 name = class_2561.method_43471("option.garnovel_growthology." + effect.kind).method_27661();
        String target = effect.target == null ? "" : effect.target;
        if (!target.isBlank()) {
            name.method_10852(class_2561.method_43471("text.garnovel_growthology.target_separator"))
                    .method_27693(humanize(target));
        }
        return name;
    }

    /**
     * Returns the command text for command effects and the registry id for all other kinds, with
     * null mapped to an empty string so callers can lower-case it.
     */
    private static String effectTarget(SkillEffect effect) {
        String resolved = "command".equals(effect.kind)
                ? effect.resolvedCommand() : effect.resolvedRegistryId();
        return resolved == null ? "" : resolved;
    }

    /**
     * Unlike effectName, the target here is appended as written, without humanize.
     */
    private static class_2561 formatMultiplierSimple(SkillMultiplier multiplier) {
        class_5250 result = class_2561.method_43471("option.garnovel_growthology." + multiplier.type).method_27661();
        if (!multiplier.target.isBlank()) {
            result.method_10852(class_2561.method_43471("text.garnovel_growthology.target_separator"))
                    .method_27693(multiplier.target);
        }
        return result;
    }

    /**
     * Builds the phrase as subject, condition type, then an optional target and number. A negated
     * condition is wrapped in the condition_not phrase.
     */
    private static class_2561 formatCondition(SkillCondition condition) {
        class_5250 detail = class_2561.method_43471("option.garnovel_growthology." + condition.subject).method_27661()
                .method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"))
                .method_10852(class_2561.method_43471("option.garnovel_growthology." + condition.type));
        // A target is appended only for the types in conditionUsesTarget, and only when it is
        // non-blank.
        if (conditionUsesTarget(condition.type) && !condition.target.isBlank()) {
            detail.method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"))
                    .method_27693(condition.target);
        }
        // health_below and health_above print their value directly. Comparison-based types print
        // the comparison option first, then the value.
        if (List.of("health_below", "health_above").contains(condition.type)) {
            detail.method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"))
                    .method_27693(formatNumber(condition.value));
        } else if (List.of("health_percent", "hunger", "experience_level",
                "attribute_value", "distance").contains(condition.type)) {
            detail.method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"))
                    .method_10852(class_2561.method_43471("option.garnovel_growthology." + condition.comparison))
                    .method_10852(class_2561.method_43471("text.garnovel_growthology.word_separator"))
                    .method_27693(formatConditionNumber(condition.type, condition.value));
            // A "between" comparison adds an en dash and the maximum. For example, 0.2 to 0.5 on
            // health_percent reads 20%–50%.
            if ("between".equals(condition.comparison)) {
                detail.method_27693("\u2013" + formatConditionNumber(condition.type, condition.maximum));
            }
        }
        // The negate flag wraps the complete phrase, target and numbers included.
        return condition.negate ? class_2561.method_43469("text.garnovel_growthology.condition_not", detail)
                : detail;
    }

    /**
     * Condition types whose target string is meaningful enough to show.
     */
    private static boolean conditionUsesTarget(String type) {
        return List.of("mod_loaded", "attribute_exists", "attribute_value", "dimension",
                "status_effect", "main_hand_item").contains(type);
    }

    /**
     * health_percent values are stored as fractions, so 0.25 shows as 25%. Other types show the
     * rounded value.
     */
    private static String formatConditionNumber(String type, double value) {
        return "health_percent".equals(type) ? formatNumber(value * 100D) + "%" : formatNumber(value);
    }

    /**
     * Rounds half up; for example, 2.5 gives 3 and −2.5 gives −2.
     */
    private static String formatNumber(double value) {
        return Long.toString(Math.round(value));
    }

    /**
     * Puts the translated list separator between parts. An empty list gives an empty text.
     */
    private static class_2561 join(List<class_2561> parts) {
        class_5250 result = class_2561.method_43473();
        for (int index = 0; index < parts.size(); index++) {
            if (index > 0) {
                result.method_10852(class_2561.method_43471("text.garnovel_growthology.list_separator"));
            }
            result.method_10852(parts.get(index));
        }
        return result;
    }

    /**
     * Converts ticks to seconds at 20 ticks per second, rounding, but any positive tick count
     * shows at least 1s. For example, 5 gives 1s, 30 gives 2s and 0 gives 0s.
     */
    private static String formatTicks(int ticks) {
        return Math.max(ticks > 0 ? 1L : 0L, Math.round(ticks / 20D)) + "s";
    }

    /**
     * Two-step reset. The first press arms confirmation and the second sends ResetTalentsPayload,
     * but only if a respec point is held. Every path other than arming clears the armed state, so
     * a failed attempt needs two presses again.
     */
    private void requestTalentReset() {
        if (state.getTalentSpentPoints() <= 0) {
            respecConfirmationPending = false;
            showNotice(class_2561.method_43471("text.garnovel_growthology.talent_reset_empty"), 0xFF6868);
        } else if (!respecConfirmationPending) {
            respecConfirmationPending = true;
            showNotice(class_2561.method_43471("text.garnovel_growthology.talent_reset_confirm"), 0xFFB86C);
        } else {
            respecConfirmationPending = false;
            // The point check happens on the confirming press, so a player can arm first and
            // obtain a point before confirming.
            if (!hasRespecPoint()) {
                showNotice(class_2561.method_43471("message.garnovel_growthology.respec_point_required"), 0xFF6868);
                return;
            }
            ClientPlayNetworking.send(new ResetTalentsPayload());
            showNotice(class_2561.method_43471("message.garnovel_growthology.talents_reset"), 0x88D99A);
        }
    }

    /**
     * Every inventory slot is scanned for a respec point; like the server, a creative player needs
     * one too.
     */
    private boolean hasRespecPoint() {
        if (field_22787 == null || field_22787.field_1724 == null) {
            return false;
        }
        for (int slot = 0; slot < field_22787.field_1724.method_31548().method_5439(); slot++) {
            if (field_22787.field_1724.method_31548().method_5438(slot)
                    .method_31574(GrowthologyItems.RESPEC_POINT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notices persist until replaced; nothing here clears them on a timer.
     */
    private void showNotice(class_2561 notice, int color) {
        pageNotice = notice;
        pageNoticeColor = color;
    }

    /**
     * Widgets get the press first. After that, play-mode presses allocate or refund, edit-mode
     * button-0 presses place, link, select or start a drag, and buttons 1 and 2 start panning when
     * nothing else took the press.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Letting widgets handle the press first stops button presses from also selecting or
        // allocating nodes beneath them.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        TalentNodeDefinition node = hoveredNode(mouseX, mouseY);
        // A button-0 press on the selection node switches panels instead of allocating.
        if (!editing && node != null && button == 0
                && "class_skill_selection".equals(node.id)) {
            switchPanel();
            return true;
        }
        // Root nodes are skipped here, so a button-1 press on a root node falls through to
        // panning.
        if (!editing && node != null && !node.root && (button == 0 || button == 1)) {
            if (button == 0) {
                refreshAllocationBlocks();
                class_2561 block = allocationBlocks.get(node.id);
                if (block != null) {
                    showNotice(block, BLOCKED_BADGE);
                } else if (meetsAllocationRequirements(node)) {
                    // Adds one pending rank per press; for example, three presses on an available
                    // node store 3. blocksRevision is reset because blocks depend on projected
                    // ranks.
                    pendingRanks.merge(node.id, 1, Integer::sum);
                    blocksRevision = -1;
                    showNotice(class_2561.method_43471("text.garnovel_growthology.pending_added"), 0x88D99A);
                } else {
                    showNotice(class_2561.method_43471("text.garnovel_growthology.allocation_unavailable"), 0xFF6868);
                }
            } else if (pendingRanks.getOrDefault(node.id, 0) > 0) {
                // computeIfPresent removes the entry when the count would reach 0, so pendingRanks
                // never holds zero counts.
                pendingRanks.computeIfPresent(node.id, (id, ranks) -> ranks <= 1 ? null : ranks - 1);
                // Removing a rank can disconnect or unblock later picks, so the remaining pending
                // ranks are re-validated. The notice says whether any of them had to be dropped.
                boolean affectedOthers = prunePending();
                showNotice(class_2561.method_43471(affectedOthers
                        ? "text.garnovel_growthology.pending_invalidated"
                        : "text.garnovel_growthology.pending_removed"), 0xFFB86C);
            } else if (method_25442() && state.getTalentRank(node.id) > 0) {
                ClientPlayNetworking.send(new TalentActionPayload(node.id, -1));
                showNotice(class_2561.method_43471("text.garnovel_growthology.refund_sent"), 0xFFB86C);
            } else {
                showNotice(class_2561.method_43471("text.garnovel_growthology.allocation_unavailable"), 0xFF6868);
            }
            return true;
        }
        // In edit mode, button 0 is resolved in priority order: node placement, then unlink
        // target, then link target, then selection or area select with a drag start.
        if (editing && button == 0) {
            if (placingNode) {
                placingNode = false;
                // Placement happens wherever the press lands, even on an existing node.
                placeNodeAt(worldX(mouseX), worldY(mouseY));
                return true;
            }
            // A press on the source node itself, or on empty space, leaves the unlink or link mode
            // armed.
            if (node != null && unlinkSource != null && node != unlinkSource) {
                clearConnection(unlinkSource, node);
                selectedNode = node;
                unlinkSource = null;
                return true;
            }
            if (node != null && linkSource != null && node != linkSource) {
                toggleConnection(linkSource, node);
                selectedNode = node;
                linkSource = null;
                return true;
            }
            // With method_25441() true, clicking a node toggles its membership in the selection.
            if (method_25441() && node != null) {
                if (!selectedNodes.add(node)) {
                    selectedNodes.remove(node);
                }
            } else if (node != null && !selectedNodes.contains(node)) {
                selectedNodes.clear();
                selectedNodes.add(node);
            } else if (node == null) {
                additiveSelection = method_25441();
                if (!additiveSelection) {
                    selectedNodes.clear();
                }
                selectingArea = true;
                selectionStartX = selectionEndX = mouseX;
                selectionStartY = selectionEndY = mouseY;
                selectedNode = null;
                draggingNode = null;
                return true;
            }
            selectedNode = node;
            // One snapshot is pushed per press on a node, so undo reverts a whole drag rather than
            // each movement step.
            if (node != null && draggingNode != node) {
                pushUndo();
            }
            draggingNode = node;
            if (node != null) {
                dragX = node.x;
                dragY = node.y;
            }
            // A press on empty space returned earlier, so this returns true for a node press; it
            // is false only when the node is null.
            return node != null;
        }
        // Buttons 1 and 2 pan in both modes. In play mode this is reached only for presses that
        // are not on a non-root node.
        if (button == 2 || button == 1) {
            panning = true;
            return true;
        }
        return false;
    }

    /**
     * Handles drag events. In edit mode, a node drag moves the whole selection and an area drag
     * updates the rectangle; with button 1 or 2, an active pan shifts the view by the raw screen
     * deltas.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (editing && button == 0 && draggingNode != null) {
            // While method_25442() is true the drag moves at a quarter of the speed and snapping
            // is skipped. For example, at zoom 0.5 a 4-pixel movement moves 8 world units normally
            // and 2 with the modifier.
            double factor = method_25442() ? 0.25D : 1D;
            double moveX = deltaX / zoom * factor;
            double moveY = deltaY / zoom * factor;
            alignmentGuideX = null;
            alignmentGuideY = null;
            dragX += moveX;
            dragY += moveY;
            // Snapping is computed from the dragged node alone, and the resulting offset is
            // applied to the whole selection. It reads the unsnapped position the drag has
            // reached, so small steps can leave a guide the node was pulled onto.
            if (!method_25442()) {
                // The candidate starts from the unsnapped position and may be replaced on each
                // axis by the nearest guide within range. The movement applied is the difference
                // from the node's current position, so a node that was snapped can jump off the
                // guide again.
                double candidateX = dragX;
                double candidateY = dragY;
                alignmentGuideX = findAlignment(candidateX, true);
                alignmentGuideY = findAlignment(candidateY, false);
                if (alignmentGuideX != null) {
                    candidateX = alignmentGuideX;
                }
                if (alignmentGuideY != null) {
                    candidateY = alignmentGuideY;
                }
                moveX = candidateX - draggingNode.x;
                moveY = candidateY - draggingNode.y;
            }
            // Every selected node gets the same offset, which keeps the relative layout of the
            // group intact.
            for (TalentNodeDefinition node : selectedNodes) {
                node.x += moveX;
                node.y += moveY;
            }
            treeDirty = true;
            return true;
        }
        if (editing && button == 0 && selectingArea) {
            selectionEndX = mouseX;
            selectionEndY = mouseY;
            return true;
        }
        // Pan offsets are in screen pixels, so no zoom division is needed here.
        if (panning && (button == 2 || button == 1)) {
            panX += deltaX;
            panY += deltaY;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Release completes the first active gesture it finds: area selection, then node drag, then
     * panning. Only the area check requires button 0.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (selectingArea && button == 0) {
            selectionEndX = mouseX;
            selectionEndY = mouseY;
            selectArea();
            selectingArea = false;
            return true;
        }
        // Guides are cleared on release so they do not stay on screen after the drag.
        if (draggingNode != null) {
            draggingNode = null;
            alignmentGuideX = null;
            alignmentGuideY = null;
            return true;
        }
        if (panning) {
            panning = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Finds the coordinate, on one axis, of the closest visible unselected node within 8 screen
     * pixels. For example, the range is 16 world units at zoom 0.5.
     */
    private Double findAlignment(double candidate, boolean xAxis) {
        // Dividing by zoom keeps the snap distance constant on screen at every zoom level.
        double threshold = 8D / zoom;
        Double closest = null;
        double closestDistance = threshold;
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            if (selectedNodes.contains(node) || !shown(node)) {
                continue;
            }
            double coordinate = xAxis ? node.x : node.y;
            double distance = Math.abs(coordinate - candidate);
            // Using <= means that of two equally close nodes, the later one in tree order wins.
            if (distance <= closestDistance) {
                closest = coordinate;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Guides are drawn as full-height or full-width 1-pixel lines, and only in edit mode.
     */
    private void renderAlignmentGuides(class_332 context) {
        if (!editing) {
            return;
        }
        int color = 0xAA56C7FF;
        if (alignmentGuideX != null) {
            int x = screenX(alignmentGuideX);
            context.method_25294(x, HEADER_HEIGHT, x + 1, field_22790, color);
        }
        if (alignmentGuideY != null) {
            int y = screenY(alignmentGuideY);
            context.method_25294(0, y, field_22789, y + 1, color);
        }
    }

    /**
     * Zooms about the cursor. The world point under the mouse is taken first, and pan is
     * recomputed afterwards so that the same point maps back to the mouse position.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        double wx = worldX(mouseX);
        double wy = worldY(mouseY);
        // Each scroll step multiplies zoom by 1.15 or divides it by 1.15. From 0.85, one step up
        // gives 0.9775 and one step down gives about 0.739, clamped to 0.06–1.75.
        zoom = clamp(zoom * Math.pow(1.15D, verticalAmount), 0.06D, 1.75D);
        // Solves screenX(wx) = mouseX for panX, and the same for y, using the new zoom.
        panX = mouseX - field_22789 / 2D - wx * zoom;
        panY = mouseY - (field_22790 + HEADER_HEIGHT) / 2D - wy * zoom;
        return true;
    }

    /**
     * Saves unsaved tree edits before returning to the parent. This means closing from the editor
     * still sends the changes, but play-mode pending ranks are not confirmed.
     */
    @Override
    public void method_25419() {
        saveIfDirty();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public void method_48267() {
    }

    /**
     * Returns the first visible node, in tree order, whose circle of drawn radius contains the
     * point. Non-circular shapes are still hit-tested as circles.
     */
    private TalentNodeDefinition hoveredNode(double mouseX, double mouseY) {
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            if (!shown(node)) {
                continue;
            }
            int radius = nodeRadius(node);
            if (distanceSquared(mouseX, mouseY, screenX(node.x), screenY(node.y)) <= radius * radius) {
                return node;
            }
        }
        return null;
    }

    /**
     * Projected ranks above 0, by id in tree order. Used as the rank map for connectivity checks.
     */
    private Map<String, Integer> clientRanks() {
        Map<String, Integer> ranks = new LinkedHashMap<>();
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            int rank = projectedRank(node.id);
            if (rank > 0) {
                ranks.put(node.id, rank);
            }
        }
        return ranks;
    }

    /**
     * Rebuilds block reasons only when the server talent revision differs from blocksRevision, so
     * resetting that field to −1 forces a rebuild. Nothing is computed in edit mode.
     */
    private void refreshAllocationBlocks() {
        int revision = state.getTalentRevision();
        // Checking the revision means the map is rebuilt once per server change or pending edit,
        // not once per frame.
        if (editing || blocksRevision == revision) {
            return;
        }
        blocksRevision = revision;
        allocationBlocks.clear();
        TalentTreeDefinition tree = state.getServerConfig().talentTree;
        // Class learning progress is computed once from projected ranks and shared by every node
        // checked in this pass.
        PlayerClasses.LearningState progress = PlayerClasses.learningState(tree, this::projectedRank);
        for (TalentNodeDefinition node : tree.nodes) {
            if (node.root) {
                continue;
            }
            class_2561 reason = allocationBlock(node, progress);
            if (reason != null) {
                allocationBlocks.put(node.id, reason);
            }
        }
    }

    /**
     * Checks, in this order: another class's ultimate, a pure-class requirement, an active
     * exclusive partner, then a full tag limit. The first match is returned, and null means not
     * blocked.
     */
    private class_2561 allocationBlock(TalentNodeDefinition node, PlayerClasses.LearningState progress) {
        GrowthologyConfig config = state.getServerConfig();
        PlayerClasses.LearningBlock classBlock = progress.block(node);
        if (classBlock == PlayerClasses.LearningBlock.OTHER_CLASS_ULTIMATE) {
            return class_2561.method_43471("text.garnovel_growthology.blocked_by_other_class");
        }
        if (classBlock == PlayerClasses.LearningBlock.PURE_CLASS_REQUIRED) {
            String classId = PlayerClasses.nodeClass(node);
            String name = config.classes.stream()
                    .filter(definition -> definition.id.equals(classId)).findFirst()
                    .map(definition -> Tr.t(definition.name)).orElse(classId);
            return class_2561.method_43469("text.garnovel_growthology.blocked_needs_pure_class", name);
        }
        // Exclusivity is judged against projected ranks, so a pending rank on a partner already
        // blocks this node.
        String exclusive = TalentTreeRules.activeExclusive(node, this::projectedRank);
        if (exclusive != null) {
            TalentNodeDefinition other = config.talentTree.getNode(exclusive);
            return class_2561.method_43469("text.garnovel_growthology.blocked_by_exclusive",
                    other == null ? exclusive : Tr.t(other.name));
        }
        // A null tag means no tag limit on the node has been reached.
        String tag = TalentTreeRules.fullTag(config.talentTree, node, this::projectedRank);
        return tag == null ? null
                : class_2561.method_43469("text.garnovel_growthology.blocked_by_tag_limit", tag);
    }

    /**
     * Checks, cheapest first: system enabled, not root, something to grant when cost is above 0,
     * below max rank, and level met. Then spent points, remaining budget, connection to the
     * allocated tree, loaded mods and known attributes.
     */
    private boolean meetsAllocationRequirements(TalentNodeDefinition node) {
        GrowthologyConfig config = state.getServerConfig();
        // The && terms bind tighter than ||, so a node with a positive cost is rejected only when
        // it has neither a known skill nor its own effects.
        if (!config.enabled || node.root || node.cost > 0 && config.getSkill(node.skillId) == null
                && node.effects.isEmpty() || projectedRank(node.id) >= node.maxRank
                || state.getTotalLevel() < node.requiredLevel) {
            return false;
        }
        // Spent points and ranks are cached by memoProjection, because this runs for every visible
        // node on every pass.
        memoProjection();
        if (memoSpent < node.requiredSpentPoints
                || Math.max(0, state.getTalentPointBudget() - memoSpent) < node.cost) {
            return false;
        }
        // Connectivity is tested against projected ranks, so a chain of pending picks can reach
        // further out from the allocated nodes.
        if (!TalentTreeRules.isConnected(config.talentTree, memoRanks, node.id)) {
            return false;
        }
        // Mod and attribute requirements are checked on the client, using loaded mods and the
        // attribute snapshots in state.
        for (String mod : node.requiredMods) {
            if (!FabricLoader.getInstance().isModLoaded(mod)) {
                return false;
            }
        }
        for (String attribute : node.requiredAttributes) {
            if (state.getAttributes().stream().noneMatch(snapshot -> snapshot.id().equals(attribute))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The world origin maps to the centre of the area below the header, shifted by pan. For
     * example, width 400, panX 0, zoom 0.5 and world x 100 give 250.
     */
    private int screenX(double worldX) {
        return (int) Math.round(field_22789 / 2D + panX + worldX * zoom);
    }

    private int screenY(double worldY) {
        return (int) Math.round((field_22790 + HEADER_HEIGHT) / 2D + panY + worldY * zoom);
    }

    /**
     * Inverse of screenX. It returns a double, so paste and placement positions keep sub-pixel
     * precision.
     */
    private double worldX(double screen) {
        return (screen - field_22789 / 2D - panX) / zoom;
    }

    private double worldY(double screen) {
        return (screen - (field_22790 + HEADER_HEIGHT) / 2D - panY) / zoom;
    }

    /**
     * A positive node.size overrides the per-type base: 38 for keystone, 32 for notable, 42 for
     * root and 26 otherwise. The base is treated as a diameter at zoom 1.
     */
    private int nodeRadius(TalentNodeDefinition node) {
        int base = node.size > 0 ? node.size : switch (node.type) {
            case "keystone" -> 38;
            case "notable" -> 32;
            case "root" -> 42;
            default -> 26;
        };
        // For example, the default base at zoom 1 gives 13. At the class panel's zoom of 0.16 it
        // gives 2, because the minimum drops from 6 to 2 below zoom 0.35.
        return Math.max(zoom < 0.35D ? 2 : 6, (int) Math.round(base * zoom / 2.0D));
    }

    /**
     * Resets pan and sets a panel-specific zoom, then centres on the class_skill_selection node
     * when one exists; otherwise the world origin is centred.
     */
    private void centerTree() {
        panX = 0;
        panY = 0;
        // The class panel opens far zoomed out at 0.16, which also hides textures and rank
        // counters there.
        zoom = classMode ? 0.16D : 1D;
        TalentNodeDefinition selection = state.getServerConfig().talentTree.getNode("class_skill_selection");
        if (selection != null) {
            panX = -selection.x * zoom;
            panY = -selection.y * zoom;
        }
    }

    /**
     * Changes mode only within what state.canEditTree() allows. It takes a baseline on entering,
     * saves on leaving, cancels in-progress gestures, and updates the buttons and visibility for
     * the resulting mode.
     */
    private void setEditing(boolean enable) {
        boolean wasEditing = editing;
        // A player without edit rights is always left in play mode, whatever value was requested.
        editing = enable && state.canEditTree();
        blocksRevision = -1;
        // The baseline and the cleared undo history mark the start of a new editing session.
        if (!wasEditing && editing) {
            GrowthologyConfig config = state.getServerConfig();
            editBaseline = config != null && config.talentTree != null ? config.talentTree.copy() : null;
            undoStack.clear();
        }
        // Leaving edit mode sends the tree if it has changed. discardEdits clears treeDirty first
        // so nothing is sent after a discard.
        if (wasEditing && !editing) {
            saveIfDirty();
        }
        linkSource = null;
        draggingNode = null;
        selectingArea = false;
        // Selection is kept while staying in edit mode, so calling this from method_25426 does not
        // lose it.
        if (!editing) {
            selectedNodes.clear();
        }
        if (editButton != null) {
            editButton.method_25355(class_2561.method_43471(editing
                    ? "gui.garnovel_growthology.done" : "gui.garnovel_growthology.edit"));
        }
        for (class_4185 button : editorButtons) {
            button.field_22764 = editing;
        }
        for (class_4185 button : playButtons) {
            button.field_22764 = !editing;
        }
        if (searchField != null) {
            searchField.field_22764 = !editing;
        }
    }

    /**
     * Tests each visible node's screen centre against the rectangle, which is in screen
     * coordinates. A node counts even if only its centre lies inside.
     */
    private void selectArea() {
        double minX = Math.min(selectionStartX, selectionEndX);
        double maxX = Math.max(selectionStartX, selectionEndX);
        double minY = Math.min(selectionStartY, selectionEndY);
        double maxY = Math.max(selectionStartY, selectionEndY);
        if (!additiveSelection) {
            selectedNodes.clear();
        }
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            if (!shown(node)) {
                continue;
            }
            // Centres are rounded to whole pixels before the test, matching where the nodes are
            // drawn.
            int x = screenX(node.x), y = screenY(node.y);
            if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                selectedNodes.add(node);
            }
        }
        // Becomes null when the area contains nothing and the selection was not additive.
        selectedNode = selectedNodes.stream().findFirst().orElse(null);
    }

    /**
     * With more than one node selected, duplicates the group. Otherwise arms placement for the
     * next press on the tree.
     */
    private void addNode() {
        if (selectedNodes.size() > 1) {
            duplicateSelection();
        } else {
            placingNode = true;
            linkSource = null;
            unlinkSource = null;
            showNotice(class_2561.method_43471("text.garnovel_growthology.place_node"), 0x88D99A);
        }
    }

    /**
     * Creates a node at the given world point and selects only it. When selectedNode is set, it is
     * copied as a template, keeping its settings apart from identity, links and root status.
     */
    private void placeNodeAt(double x, double y) {
        pushUndo();
        GrowthologyConfig config = state.getServerConfig();
        // Picks the lowest unused numbered id starting at 1; for example, if new_node_1 and
        // new_node_2 exist, the new node gets new_node_3.
        int suffix = 1;
        while (config.talentTree.getNode("new_node_" + suffix) != null) {
            suffix++;
        }
        // The copy clears links, connection types and exclusives afterwards, so the new node
        // starts unlinked even when a template was used.
        TalentNodeDefinition node = selectedNode == null
                ? new TalentNodeDefinition()
                : selectedNode.copy();
        node.id = "new_node_" + suffix;
        node.name = "New Talent";
        node.root = false;
        node.connections.clear();
        node.connectionTypes.clear();
        node.exclusiveWith.clear();
        if (selectedNode == null) {
            node.skillId = "attack";
            node.iconItem = "minecraft:iron_sword";
        }
        node.x = x;
        node.y = y;
        config.talentTree.nodes.add(node);
        treeDirty = true;
        selectedNode = node;
        selectedNodes.clear();
        selectedNodes.add(node);
    }

    /**
     * Duplicating overwrites the clipboard as a side effect, so a later paste repeats the
     * duplicated group.
     */
    private void duplicateSelection() {
        copySelection();
        pasteSelection();
    }

    /**
     * An empty selection leaves the previous clipboard in place.
     */
    private void copySelection() {
        if (selectedNodes.isEmpty()) {
            return;
        }
        nodeClipboard.clear();
        for (TalentNodeDefinition node : selectedNodes) {
            nodeClipboard.add(node.copy());
        }
    }

    /**
     * Pastes new copies each time, centred on the cursor. Links and exclusives are kept only
     * between clipboard nodes and are remapped to the new ids.
     */
    private void pasteSelection() {
        if (nodeClipboard.isEmpty()) {
            return;
        }
        pushUndo();
        GrowthologyConfig config = state.getServerConfig();
        double minX = Double.MAX_VALUE, minY = minX, maxX = -Double.MAX_VALUE, maxY = maxX;
        for (TalentNodeDefinition source : nodeClipboard) {
            minX = Math.min(minX, source.x);
            minY = Math.min(minY, source.y);
            maxX = Math.max(maxX, source.x);
            maxY = Math.max(maxY, source.y);
        }
        // The clipboard's bounding-box centre is moved to the cursor. For example, nodes spanning
        // x 100 to 300 have centre 200, so with the cursor at world x 50 each node shifts by −150.
        double offsetX = worldX(cursorX) - (minX + maxX) / 2D;
        double offsetY = worldY(cursorY) - (minY + maxY) / 2D;
        Map<String, TalentNodeDefinition> pastedBySourceId = new LinkedHashMap<>();
        for (TalentNodeDefinition source : nodeClipboard) {
            TalentNodeDefinition pasted = source.copy();
            // Ids are checked against the tree before any pasted node is added, so pasting twice
            // gives a_copy and then a_copy_2.
            pasted.id = uniqueNodeId(config, source.id + "_copy");
            pasted.root = false;
            pasted.x += offsetX;
            pasted.y += offsetY;
            pasted.connections.clear();
            pasted.connectionTypes.clear();
            pasted.exclusiveWith.clear();
            pastedBySourceId.put(source.id, pasted);
        }
        // Copy only relationships internal to the clipboard.
        for (TalentNodeDefinition source : nodeClipboard) {
            TalentNodeDefinition pasted = pastedBySourceId.get(source.id);
            for (String connection : source.connections) {
                TalentNodeDefinition target = pastedBySourceId.get(connection);
                if (target != null) {
                    pasted.connections.add(target.id);
                    pasted.connectionTypes.put(target.id,
                            source.connectionTypes.getOrDefault(connection, "direct"));
                }
            }
            for (String exclusive : source.exclusiveWith) {
                TalentNodeDefinition target = pastedBySourceId.get(exclusive);
                if (target != null) {
                    pasted.exclusiveWith.add(target.id);
                }
            }
        }
        // Nodes are added in clipboard order and all become the new selection, so an immediate
        // drag moves the pasted group.
        config.talentTree.nodes.addAll(pastedBySourceId.values());
        selectedNodes.clear();
        selectedNodes.addAll(pastedBySourceId.values());
        selectedNode = selectedNodes.stream().findFirst().orElse(null);
        treeDirty = true;
    }

    /**
     * In edit mode: Delete removes the selection, and with method_25441() true A selects all, D
     * duplicates, C copies, V pastes, S saves and Z undoes. Escape cancels armed modes. In play
     * mode, Enter confirms pending ranks.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (editing) {
            if (keyCode == GLFW.GLFW_KEY_DELETE) {
                deleteNode();
                return true;
            }
            // Select-all adds every node in the tree, including nodes hidden on this panel, so a
            // delete or drag afterwards affects both panels.
            if (method_25441() && keyCode == GLFW.GLFW_KEY_A) {
                selectedNodes.clear();
                selectedNodes.addAll(state.getServerConfig().talentTree.nodes);
                selectedNode = selectedNodes.stream().findFirst().orElse(null);
                return true;
            }
            if (method_25441() && keyCode == GLFW.GLFW_KEY_D) {
                duplicateSelection();
                return true;
            }
            if (method_25441() && keyCode == GLFW.GLFW_KEY_C) {
                copySelection();
                return true;
            }
            if (method_25441() && keyCode == GLFW.GLFW_KEY_V) {
                pasteSelection();
                return true;
            }
            if (method_25441() && keyCode == GLFW.GLFW_KEY_S) {
                saveTree();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_Z && method_25441()) {
                undo();
                return true;
            }
            // Escape is consumed only when a link, unlink, placement or mirror mode is armed.
            // Otherwise it falls through to the superclass handling.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE
                    && (linkSource != null || unlinkSource != null || placingNode || mirrorAnchor != null)) {
                linkSource = null;
                unlinkSource = null;
                placingNode = false;
                mirrorAnchor = null;
                return true;
            }
        } else if (keyCode == GLFW.GLFW_KEY_ENTER && !pendingRanks.isEmpty()) {
            // Enter is consumed only when there is something pending to confirm.
            confirmPending();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * The node editor receives the live node object, so the tree is marked dirty in advance; any
     * change made there is then sent by a later save.
     */
    private void editNode() {
        if (selectedNode != null && field_22787 != null) {
            treeDirty = true;
            field_22787.method_1507(new TalentNodeEditorScreen(this, selectedNode));
        }
    }

    /**
     * Marks the tree dirty in advance for the same reason: the settings screen receives the live
     * tree object.
     */
    private void editTree() {
        if (field_22787 != null) {
            treeDirty = true;
            field_22787.method_1507(new TalentTreeSettingsScreen(this, state.getServerConfig().talentTree));
        }
    }

    /**
     * Arms linking from selectedNode and cancels unlink and placement, so only one pending pick
     * mode is active.
     */
    private void beginLink() {
        if (selectedNode != null) {
            linkSource = selectedNode;
            unlinkSource = null;
            placingNode = false;
        }
    }

    private void beginUnlink() {
        if (selectedNode != null) {
            unlinkSource = selectedNode;
            linkSource = null;
            placingNode = false;
            showNotice(class_2561.method_43471("text.garnovel_growthology.unlink_pick"), 0xFFB86C);
        }
    }

    /**
     * Removes the link in both directions along with any stored type. An undo snapshot is pushed
     * even when no link existed.
     */
    private void clearConnection(TalentNodeDefinition a, TalentNodeDefinition b) {
        pushUndo();
        // The non-short-circuit | makes sure both removals run, so a link stored on either side is
        // cleared.
        boolean removed = a.connections.remove(b.id) | b.connections.remove(a.id);
        a.connectionTypes.remove(b.id);
        b.connectionTypes.remove(a.id);
        if (removed) {
            treeDirty = true;
            showNotice(class_2561.method_43471("text.garnovel_growthology.unlink_done"), 0xFFB86C);
        } else {
            showNotice(class_2561.method_43471("text.garnovel_growthology.unlink_none"), 0xFF6868);
        }
    }

    /**
     * The anchor must be a single focused node; a multi-node selection uses its selectedNode.
     */
    private void setMirrorAnchor() {
        if (selectedNode == null) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.mirror_need_anchor"), 0xFF6868);
            return;
        }
        mirrorAnchor = selectedNode;
        linkSource = null;
        unlinkSource = null;
        placingNode = false;
        showNotice(class_2561.method_43471("text.garnovel_growthology.mirror_anchor_set"), 0x88D99A);
    }

    /**
     * Horizontal mode reflects x across the anchor's vertical line; vertical mode reflects y. For
     * example, with an anchor at x 100, a node at x 140 maps to 60.
     */
    private void reflect(TalentNodeDefinition node, TalentNodeDefinition source) {
        if (mirrorVertical) {
            node.x = source.x;
            node.y = 2D * mirrorAnchor.y - source.y;
        } else {
            node.x = 2D * mirrorAnchor.x - source.x;
            node.y = source.y;
        }
    }

    private void toggleMirrorAxis() {
        mirrorVertical = !mirrorVertical;
        if (mirrorAxisButton != null) {
            mirrorAxisButton.method_25355(mirrorAxisText());
        }
    }

    private class_2561 mirrorAxisText() {
        return class_2561.method_43471(mirrorVertical
                ? "gui.garnovel_growthology.mirror_axis_vertical"
                : "gui.garnovel_growthology.mirror_axis_horizontal");
    }

    /**
     * Selected nodes other than the anchor, in selection order.
     */
    private List<TalentNodeDefinition> mirrorTargets() {
        List<TalentNodeDefinition> targets = new ArrayList<>();
        for (TalentNodeDefinition node : selectedNodes) {
            if (node != mirrorAnchor) {
                targets.add(node);
            }
        }
        return targets;
    }

    /**
     * Reports which precondition failed. With an anchor but no other selected node, there is
     * nothing to mirror.
     */
    private boolean mirrorReady(List<TalentNodeDefinition> targets) {
        if (mirrorAnchor == null) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.mirror_need_anchor"), 0xFF6868);
            return false;
        }
        if (targets.isEmpty()) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.mirror_nothing"), 0xFF6868);
            return false;
        }
        return true;
    }

    /**
     * Adds reflected copies of the targets and selects them. Links and exclusives are copied only
     * between mirrored nodes, with their types kept.
     */
    private void mirrorCopy() {
        List<TalentNodeDefinition> targets = mirrorTargets();
        if (!mirrorReady(targets)) {
            return;
        }
        pushUndo();
        GrowthologyConfig config = state.getServerConfig();
        Map<String, TalentNodeDefinition> copiesBySourceId = new LinkedHashMap<>();
        for (TalentNodeDefinition source : targets) {
            TalentNodeDefinition copy = source.copy();
            copy.id = uniqueNodeId(config, source.id + "_mirror");
            copy.root = false;
            // reflect reads the source's position and writes the copy's, so the originals stay
            // where they are.
            reflect(copy, source);
            copy.connections.clear();
            copy.connectionTypes.clear();
            copy.exclusiveWith.clear();
            copiesBySourceId.put(source.id, copy);
        }
        // Mirror only relationships that existed inside the selection.
        for (TalentNodeDefinition source : targets) {
            TalentNodeDefinition copy = copiesBySourceId.get(source.id);
            for (String connection : source.connections) {
                TalentNodeDefinition target = copiesBySourceId.get(connection);
                if (target != null) {
                    copy.connections.add(target.id);
                    copy.connectionTypes.put(target.id, source.connectionTypes.getOrDefault(connection, "direct"));
                }
            }
            for (String exclusive : source.exclusiveWith) {
                TalentNodeDefinition target = copiesBySourceId.get(exclusive);
                if (target != null) {
                    copy.exclusiveWith.add(target.id);
                }
            }
        }
        config.talentTree.nodes.addAll(copiesBySourceId.values());
        treeDirty = true;
        selectedNodes.clear();
        selectedNodes.addAll(copiesBySourceId.values());
        selectedNode = selectedNodes.stream().findFirst().orElse(null);
        showNotice(class_2561.method_43469("text.garnovel_growthology.mirror_copied", copiesBySourceId.size()),
                0x88D99A);
    }

    /**
     * Reflects the targets in place. Their links and ids are unchanged, so connections to nodes
     * outside the selection now stretch across the axis.
     */
    private void mirrorMove() {
        List<TalentNodeDefinition> targets = mirrorTargets();
        if (!mirrorReady(targets)) {
            return;
        }
        pushUndo();
        for (TalentNodeDefinition node : targets) {
            reflect(node, node);
        }
        treeDirty = true;
        showNotice(class_2561.method_43469("text.garnovel_growthology.mirror_moved", targets.size()), 0x88D99A);
    }

    private void clearMirrorAnchor() {
        mirrorAnchor = null;
        showNotice(class_2561.method_43471("text.garnovel_growthology.mirror_cleared"), 0xFFB86C);
    }

    /**
     * Cycles a link between two nodes through none, direct, long, one_way and back to none. The
     * type is stored on whichever side already owns the link, and on first when neither does.
     */
    private void toggleConnection(TalentNodeDefinition first, TalentNodeDefinition second) {
        pushUndo();
        // For example, when second already stores a link to first, second stays the owner, so the
        // one_way arrow keeps pointing at first.
        TalentNodeDefinition owner = first.connections.contains(second.id) ? first
                : second.connections.contains(first.id) ? second : first;
        TalentNodeDefinition other = owner == first ? second : first;
        if (!owner.connections.contains(other.id)) {
            owner.connections.add(other.id);
            owner.connectionTypes.put(other.id, "direct");
        } else {
            String type = owner.connectionTypes.getOrDefault(other.id, "direct");
            // Unknown types, like one_way, fall to the default branch and remove the link.
            switch (type) {
                case "direct" -> owner.connectionTypes.put(other.id, "long");
                case "long" -> owner.connectionTypes.put(other.id, "one_way");
                default -> {
                    owner.connections.remove(other.id);
                    owner.connectionTypes.remove(other.id);
                }
            }
        }
        treeDirty = true;
    }

    /**
     * Deletes every selected node and strips their ids from all remaining links, types and
     * exclusives, so no node keeps a reference to a deleted id.
     */
    private void deleteNode() {
        if (selectedNodes.isEmpty()) {
            return;
        }
        pushUndo();
        GrowthologyConfig config = state.getServerConfig();
        Set<String> removedIds = new HashSet<>();
        for (TalentNodeDefinition node : selectedNodes) {
            removedIds.add(node.id);
        }
        // Removal is by id, so any other node sharing an id with a selected node is removed too.
        boolean removed = config.talentTree.nodes.removeIf(node -> removedIds.contains(node.id));
        // Cleans up references in both directions: removing a target from a node's own maps covers
        // links owned by survivors.
        for (TalentNodeDefinition node : config.talentTree.nodes) {
            node.connections.removeIf(removedIds::contains);
            node.connectionTypes.keySet().removeIf(removedIds::contains);
            node.exclusiveWith.removeIf(removedIds::contains);
        }
        selectedNode = null;
        selectedNodes.clear();
        // The tree is marked dirty only when a node was actually removed, though the undo snapshot
        // is pushed either way.
        treeDirty |= removed;
        if (config.talentTree.nodes.stream().noneMatch(node -> node.root)) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.set_start_node"), 0xFF6868);
        }
    }

    /**
     * Tries the base id first, then appends _2, _3 and so on; for example, if a_copy and a_copy_2
     * exist, the result is a_copy_3.
     */
    private static String uniqueNodeId(GrowthologyConfig config, String baseId) {
        String candidate = baseId;
        int suffix = 2;
        while (config.talentTree.getNode(candidate) != null) {
            candidate = baseId + "_" + suffix++;
        }
        return candidate;
    }

    /**
     * Snapshots the whole tree before a change. Nothing is pushed when there is no config or tree.
     */
    private void pushUndo() {
        GrowthologyConfig config = state.getServerConfig();
        if (config == null || config.talentTree == null) {
            return;
        }
        undoStack.push(config.talentTree.copy());
        // push adds at the front, so removeLast drops the oldest snapshot once there are more than
        // 30.
        while (undoStack.size() > UNDO_LIMIT) {
            undoStack.removeLast();
        }
    }

    /**
     * Replaces the tree with the newest snapshot. Every field holding a node reference is cleared,
     * because those objects belong to the replaced tree.
     */
    private void undo() {
        if (undoStack.isEmpty()) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.undo_empty"), 0xFF6868);
            return;
        }
        GrowthologyConfig config = state.getServerConfig();
        // The popped snapshot itself becomes the live tree, so it is not kept for a second undo.
        config.talentTree = undoStack.pop();
        selectedNodes.clear();
        selectedNode = null;
        draggingNode = null;
        linkSource = null;
        unlinkSource = null;
        mirrorAnchor = null;
        placingNode = false;
        treeDirty = true;
        showNotice(class_2561.method_43469("text.garnovel_growthology.undo_done", undoStack.size()), 0xFFB86C);
    }

    /**
     * Reverts every change made since this editing session began (re-entering
     * the editor starts a new session) and leaves edit mode.
     */
    private void discardEdits() {
        if (editBaseline == null) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.discard_none"), 0xFF6868);
            return;
        }
        // Installs a copy so the baseline stays unchanged; a second discard in the same session
        // gets the same original state.
        state.getServerConfig().talentTree = editBaseline.copy();
        undoStack.clear();
        selectedNodes.clear();
        selectedNode = null;
        draggingNode = null;
        linkSource = null;
        unlinkSource = null;
        mirrorAnchor = null;
        placingNode = false;
        // treeDirty is cleared before setEditing(false), so leaving edit mode does not send the
        // discarded state.
        treeDirty = false;
        setEditing(false);
        showNotice(class_2561.method_43471("text.garnovel_growthology.discard_done"), 0xFFB86C);
    }

    /**
     * Sends first so treeDirty is clear, then leaves edit mode without a second send.
     */
    private void saveTree() {
        submitTree();
        setEditing(false);
    }

    /**
     * Called when leaving edit mode and from method_25419, so an unchanged tree is never resent.
     */
    private void saveIfDirty() {
        if (treeDirty) {
            submitTree();
        }
    }

    /**
     * Marks a save as in progress for the header status, then sends the whole tree as JSON rather
     * than a diff.
     */
    private void submitTree() {
        state.markTreeSaving();
        ClientPlayNetworking.send(new SaveTalentTreePayload(
                state.getServerConfig().talentTreeJson()));
        treeDirty = false;
    }

    /**
     * Server rank plus any pending ranks for that id. Ids unknown to either source count as 0.
     */
    private int projectedRank(String nodeId) {
        return state.getTalentRank(nodeId) + pendingRanks.getOrDefault(nodeId, 0);
    }

    /**
     * Cache for memoProjection: memoSpent is projected spent points and memoRanks is the
     * clientRanks map. memoKey starts at Integer.MIN_VALUE so the first call computes them.
     */
    private int memoKey = Integer.MIN_VALUE;
    private int memoSpent;
    private Map<String, Integer> memoRanks;
    /**
     * Shared by all instances, because fillShape is static. method_25394 sets it around the
     * batched callback and resets it in a finally clause.
     */
    private static boolean batching;

    /**
     * Recomputes spent points and the rank map only when the key changes, or when nothing has been
     * cached yet.
     */
    private void memoProjection() {
        // The key combines the talent revision, the pending map's hash and its size. Any server
        // change or pending edit normally changes it.
        int key = 31 * (31 * state.getTalentRevision() + pendingRanks.hashCode()) + pendingRanks.size();
        if (key != memoKey || memoRanks == null) {
            memoKey = key;
            memoSpent = projectedSpentPoints();
            memoRanks = clientRanks();
        }
    }

    /**
     * Server spent points plus each pending count times its node's cost. For example, 7 spent plus
     * 2 pending ranks of a cost-3 node gives 13.
     */
    private int projectedSpentPoints() {
        int spent = state.getTalentSpentPoints();
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            spent += pendingRanks.getOrDefault(node.id, 0) * node.cost;
        }
        return spent;
    }

    /**
     * Held at 0 or above, so a budget of 10 with 13 projected spent shows 0 rather than −3.
     */
    private int projectedAvailablePoints() {
        return Math.max(0, state.getTalentPointBudget() - projectedSpentPoints());
    }

    /**
     * Re-validates pending ranks by clearing them and re-adding them one rank at a time in click
     * order. Each rank must pass the requirement and block checks against the ranks re-added so
     * far. Returns true when anything was dropped.
     */
    private boolean prunePending() {
        blocksRevision = -1;
        if (pendingRanks.isEmpty()) {
            return false;
        }
        // The copy preserves click order, so earlier picks that later ones depend on are re-added
        // first.
        Map<String, Integer> requested = new LinkedHashMap<>(pendingRanks);
        pendingRanks.clear();
        TalentTreeDefinition tree = state.getServerConfig().talentTree;
        for (Map.Entry<String, Integer> entry : requested.entrySet()) {
            TalentNodeDefinition node = tree.getNode(entry.getKey());
            if (node == null) {
                continue;
            }
            // The loop stops at the first rank that fails. For example, if B is pending and only
            // connects through a removed pending A, B is dropped and the method returns true.
            for (int rank = 0; rank < entry.getValue() && meetsAllocationRequirements(node)
                    && allocationBlock(node, PlayerClasses.learningState(tree, this::projectedRank)) == null;
                    rank++) {
                pendingRanks.merge(node.id, 1, Integer::sum);
            }
        }
        // Compares the request with the rebuilt map; any dropped rank makes them differ.
        return !requested.equals(pendingRanks);
    }

    /**
     * Re-validates before sending. If anything was dropped, nothing is sent and the trimmed list
     * is left for the player to review; a second confirm then sends it.
     */
    private void confirmPending() {
        if (pendingRanks.isEmpty()) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.no_pending_configuration"), 0xFFB86C);
            return;
        }
        // prunePending already replaced pendingRanks with the valid subset, so the next confirm
        // needs no extra pruning.
        if (prunePending()) {
            showNotice(class_2561.method_43471("text.garnovel_growthology.pending_invalidated"), BLOCKED_BADGE);
            return;
        }
        // One action per node, carrying the full pending count for that node.
        for (Map.Entry<String, Integer> entry : pendingRanks.entrySet()) {
            ClientPlayNetworking.send(new TalentActionPayload(
                    entry.getKey(), entry.getValue()));
        }
        pendingRanks.clear();
        blocksRevision = -1;
        showNotice(class_2561.method_43471("text.garnovel_growthology.configuration_confirmed"), 0x88D99A);
    }

    /**
     * Drops every pending rank. blocksRevision is reset so blocks are recomputed from server ranks
     * alone.
     */
    private void cancelPending() {
        pendingRanks.clear();
        blocksRevision = -1;
        showNotice(class_2561.method_43471("text.garnovel_growthology.configuration_cancelled"), 0xFFB86C);
    }

    /**
     * Case-insensitive match of the trimmed query against raw and translated name and description,
     * tags, and each effect's kind and target. A blank query matches nothing, so no node is
     * highlighted.
     */
    private boolean matchesSearch(TalentNodeDefinition node) {
        if (searchField == null || searchField.method_1882().isBlank()) {
            return false;
        }
        String query = searchField.method_1882().trim().toLowerCase(Locale.ROOT);
        if (node.name.toLowerCase(Locale.ROOT).contains(query)
                || Tr.t(node.name).toLowerCase(Locale.ROOT).contains(query)
                || Tr.t(node.description).toLowerCase(Locale.ROOT).contains(query)
                || node.description.toLowerCase(Locale.ROOT).contains(query)
                || node.tags.stream().anyMatch(tag -> tag.toLowerCase(Locale.ROOT).contains(query))) {
            return true;
        }
        SkillDefinition skill = state.getServerConfig().getSkill(node.skillId);
        // Node effects take precedence; when a node has none and its skill is unknown, the empty
        // node list is used.
        for (SkillEffect effect : node.effects.isEmpty() && skill != null ? skill.baseEffects : node.effects) {
            if (effect.kind.toLowerCase(Locale.ROOT).contains(query)
                    || effectTarget(effect).toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums projected effect values into two groups, passive and conditional, and lists them in the
     * right-hand panel until they run out of room.
     */
    private void renderStats(class_332 context) {
        int statsWidth = Math.min(260, field_22789 / 3);
        int statsX = field_22789 - statsWidth - 8, statsY = HEADER_HEIGHT + 8;
        context.method_25294(statsX, statsY, field_22789 - 8, field_22790 - 38, 0xEE171C20);
        context.method_27535(field_22793, class_2561.method_43471("gui.garnovel_growthology.stats"),
                statsX + 8, statsY + 8, 0xFFFFD477);
        LinkedHashMap<String, StatTotal> passiveTotals = new LinkedHashMap<>();
        LinkedHashMap<String, StatTotal> conditionalTotals = new LinkedHashMap<>();
        for (TalentNodeDefinition node : state.getServerConfig().talentTree.nodes) {
            int rank = projectedRank(node.id);
            if (rank <= 0) {
                continue;
            }
            SkillDefinition skill = state.getServerConfig().getSkill(node.skillId);
            double skillMultiplier = state.getServerConfig().getSkillBonusMultiplier(node.skillId);
            int effectIndex = 0;
            for (SkillEffect effect : node.effects.isEmpty() && skill != null ? skill.baseEffects : node.effects) {
                String target = effectTarget(effect);
                boolean conditional = isConditionalEffect(effect);
                // Passive effects merge across nodes by kind, target and operation; for example,
                // two nodes each giving 0.05 of the same multiplied attribute show one +10% line.
                // Conditional effects stay separate per node and effect index.
                String key = conditional ? node.id + "|" + effectIndex
                        : effect.kind + "|" + target + "|" + effect.operation;
                double value = effect.valueAtRank(rank) * skillMultiplier;
                LinkedHashMap<String, StatTotal> totals = conditional ? conditionalTotals : passiveTotals;
                StatTotal current = totals.get(key);
                // The label and percent flag come from the latest effect merged into the entry,
                // and the values are added together.
                totals.put(key, new StatTotal(effectName(effect).getString(), isPercentEffect(effect),
                        value + (current == null ? 0D : current.value())));
                effectIndex++;
            }
        }
        int y = statsY + 24;
        List<LinkedHashMap<String, StatTotal>> groups = List.of(passiveTotals, conditionalTotals);
        boolean renderedGroup = false;
        for (int group = 0; group < groups.size(); group++) {
            LinkedHashMap<String, StatTotal> totals = groups.get(group);
            if (totals.isEmpty()) {
                continue;
            }
            if (renderedGroup) {
                y += 11;
            }
            // Drawing stops once y passes height−50, so long lists are cut off at the panel's
            // bottom edge.
            if (y > field_22790 - 50) {
                return;
            }
            context.method_51439(field_22793, class_2561.method_43471(group == 0
                    ? "text.garnovel_growthology.passive_bonuses"
                    : "text.garnovel_growthology.conditional_bonuses")
                    .method_27694(style -> style.method_10982(true)), statsX + 8, y,
                    group == 0 ? 0xD9B866 : 0x79B8FF, false);
            y += 11;
            for (StatTotal total : totals.values()) {
                if (y > field_22790 - 50) {
                    break;
                }
                // Percent totals are multiplied by 100 and shown without decimals, with a + sign
                // added for values of 0 or more.
                double displayed = total.percent() ? total.value() * 100.0D : total.value();
                String amount = (displayed >= 0 ? "+" : "") + String.format(Locale.ROOT,
                        total.percent() ? "%.0f%%" : "%.0f", displayed);
                int color = total.value() < 0 ? 0xFF6868 : 0xD8D8D8;
                context.method_51439(field_22793, class_2561.method_43469("text.garnovel_growthology.stat_value",
                        total.label(), amount), statsX + 8, y, color, false);
                y += 11;
            }
            renderedGroup = true;
        }
    }

    /**
     * One aggregated stats row: display label, percent formatting flag, and the summed value.
     */
    @Environment(EnvType.CLIENT)
    private record StatTotal(String label, boolean percent, double value) {
    }

    /**
     * Treats spell grants, spell modifiers, "multiplied" operations, kinds containing "percent",
     * and targets naming chance, lifesteal, true damage, armor piercing or the sweeping damage
     * ratio as fractions shown as percentages.
     */
    private static boolean isPercentEffect(SkillEffect effect) {
        String operation = effect.operation == null ? "" : effect.operation.toLowerCase(Locale.ROOT);
        String target = effectTarget(effect).toLowerCase(Locale.ROOT);
        return "spell_grant".equals(effect.kind) || "spell_modifier".equals(effect.kind)
                || operation.contains("multiplied")
                || effect.kind.toLowerCase(Locale.ROOT).contains("percent")
                || target.contains("chance") || target.contains("lifesteal")
                || target.contains("true_damage") || target.contains("armor_piercing")
                || target.contains("sweeping_damage_ratio");
    }

    /**
     * An effect is conditional when its trigger is not "passive" or when any of its conditions is
     * not "always".
     */
    private static boolean isConditionalEffect(SkillEffect effect) {
        if (!"passive".equals(effect.trigger)) {
            return true;
        }
        for (SkillCondition condition : effect.conditions) {
            if (!"always".equals(condition.type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a line by moving to the start point, rotating by the line's angle, and filling a
     * rectangle as long as the line. A translucent rectangle 2 pixels thicker goes underneath as a
     * soft edge.
     */
    private static void drawLine(class_332 context, int x1, int y1, int x2, int y2, int color, int thickness) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        // The length is rounded up; for example, a 3 by 4 offset gives 5. Zero-length lines are
        // skipped.
        int length = (int) Math.ceil(Math.hypot(dx, dy));
        if (length <= 0) {
            return;
        }
        int lineThickness = Math.max(1, thickness);
        int outerThickness = lineThickness + 2;
        // The outer band keeps 28% of the colour's alpha; for example, an alpha of 255 becomes 71.
        int alpha = (int) Math.round((color >>> 24) * 0.28);
        int translucentColor = (color & 0x00FFFFFF) | (alpha << 24);
        Quaternionf rotation = new Quaternionf().rotationZ((float) Math.atan2(dy, dx));
        context.method_51448().method_22903();
        try {
            // The half-pixel offset puts the line's axis on pixel centres, matching the offset
            // used in fillShape.
            context.method_51448().method_22904(x1 + 0.5D, y1 + 0.5D, 0.0D);
            context.method_51448().method_22907(rotation);
            // Integer division centres the bands on the axis; for example, thickness 3 spans −1 to
            // 2 and its outer band of 5 spans −2 to 3.
            int outerTop = -outerThickness / 2;
            int innerTop = -lineThickness / 2;
            context.method_25294(0, outerTop, length, outerTop + outerThickness, translucentColor);
            context.method_25294(0, innerTop, length, innerTop + lineThickness, color);
        } finally {
            context.method_51448().method_22909();
        }
    }

    /**
     * Turns on blending and depth testing and resets the shader colour to opaque white.
     */
    private static void normalizeGuiState() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
    }

    /**
     * Draws two 8-pixel strokes back from the end point, each 0.55 radians off the line's
     * direction, forming the arrowhead.
     */
    private static void drawArrow(class_332 context, int x1, int y1, int x2, int y2, int color) {
        double angle = Math.atan2(y2 - y1, x2 - x1);
        int length = 8;
        drawLine(context, x2, y2,
                x2 - (int) (Math.cos(angle - 0.55D) * length),
                y2 - (int) (Math.sin(angle - 0.55D) * length), color, 2);
        drawLine(context, x2, y2,
                x2 - (int) (Math.cos(angle + 0.55D) * length),
                y2 - (int) (Math.sin(angle + 0.55D) * length), color, 2);
    }
    /**
     * Fills a square, diamond, eight-point "hexagon" or "octagon", or a 16-point circle around the
     * centre. Radii of 2 or less always become a square of side 2r+1.
     */
    private static void fillShape(class_332 ctx, int cx, int cy, int r, String shape, int color) {
        // Unknown shape names also fall through to the circle in the switch below, not to the
        // square.
        if ("square".equals(shape) || r <= 2) {
            ctx.method_25294(cx - r, cy - r, cx + r + 1, cy + r + 1, color);
            return;
        }
        // h = r/2 and t = 2r/3 set where the corners of the eight-point shapes are cut; for
        // example, r = 12 gives 6 and 8.
        float h = r / 2f, t = r * 2f / 3f;
        final float[][] pts = switch (shape) {
            case "diamond" -> new float[][]{{r,0},{0,-r},{-r,0},{0,r}};
            case "hexagon" -> new float[][]{{r,h},{r,-h},{h,-r},{-h,-r},{-r,-h},{-r,h},{-h,r},{h,r}};
            case "octagon" -> new float[][]{{r,t},{r,-t},{t,-r},{-t,-r},{-r,-t},{-r,t},{-t,r},{t,r}};
            default -> CIRCLE;
        };
        boolean unit = pts == CIRCLE; // CIRCLE holds unit vectors scaled by the radius; other shapes grow by half a pixel
        float ox = cx + 0.5f, oy = cy + 0.5f, scale = unit ? r + 0.5f : 1f, grow = unit ? 0f : 0.5f;
        Matrix4f m = ctx.method_51448().method_23760().method_23761();
        class_4588 vc = ctx.method_51450().getBuffer(class_1921.method_51784());
        int n = pts.length;
        // Emits the polygon as a fan of quads, each made from vertex 0 and up to three consecutive
        // outline vertices. For 16 circle points the last quad is 0, 13, 14, 15; a 4-point diamond
        // needs a single quad.
        for (int i = 1; i + 1 < n; i += 2)
            for (int k : new int[]{0, i, i + 1, Math.min(i + 2, n - 1)}) {
                float px = pts[k][0], py = pts[k][1];
                float len = (float) Math.sqrt(px * px + py * py), g = len == 0 ? 0f : grow / len;
                vc.method_22918(m, ox + px * (scale + g), oy + py * (scale + g), 0f).method_39415(color);
            }
        // Flush right away unless the caller is batching the draw.
        if (!batching) {
            ctx.method_51452();
        }
    }
    /**
     * Unit vectors at 22.5-degree steps, with y negated because screen y grows downwards.
     */
    private static final float[][] CIRCLE = new float[16][];
    static { for (int i = 0; i < 16; i++) { double a = i * Math.PI * 2 / 16;
        CIRCLE[i] = new float[]{(float) Math.cos(a), (float) -Math.sin(a)}; } }

    /**
     * "auto" picks a shape by node type. Any other value is passed through to fillShape unchanged.
     */
    private String resolvedShape(TalentNodeDefinition node) {
        if (!"auto".equals(node.shape)) {
            return node.shape;
        }
        return switch (node.type) {
            case "root" -> "octagon";
            case "keystone" -> "hexagon";
            case "notable" -> "diamond";
            default -> "circle";
        };
    }

    /**
     * Draws a texture scaled to the box and returns true. It returns false for a blank or
     * unparseable id, a missing client, or a zero-size image, so the caller can fall back to
     * something else.
     */
    private boolean drawNodeTexture(class_332 context, String texture, int x, int y,
                                    int width, int height) {
        if (texture == null || texture.isBlank()) {
            return false;
        }
        class_2960 textureId = class_2960.method_12829(texture);
        if (textureId == null || field_22787 == null) {
            return false;
        }
        // Image sizes are cached per id, including failures, so a missing texture is not re-read
        // every frame.
        TextureInfo info = textureInfo.computeIfAbsent(textureId, this::readTextureInfo);
        if (info.width <= 0 || info.height <= 0) {
            return false;
        }
        // The whole image is the source region, so any texture size is stretched to fit the box.
        context.method_25293(textureId, x, y, width, height, 0F, 0F,
                info.width, info.height, info.width, info.height);
        return true;
    }

    /**
     * Resolves the node's iconItem in class_7923.field_41178. An unparseable or unknown id gives
     * the empty stack class_1799.field_8037, which the caller skips.
     */
    private class_1799 icon(TalentNodeDefinition node) {
        class_2960 iconId = class_2960.method_12829(node.iconItem);
        return iconId == null ? class_1799.field_8037
                : class_7923.field_41178.method_55841(iconId)
                        .map(entry -> new class_1799(entry.comp_349()))
                        .orElse(class_1799.field_8037);
    }

    /**
     * Reads the texture resource once to learn its pixel size. A missing resource or any exception
     * gives MISSING, which makes drawNodeTexture report failure.
     */
    private TextureInfo readTextureInfo(class_2960 textureId) {
        if (field_22787 == null) {
            return TextureInfo.MISSING;
        }
        try {
            Optional<class_3298> resource =
                    field_22787.method_1478().method_14486(textureId);
            if (resource.isEmpty()) {
                return TextureInfo.MISSING;
            }
            // try-with-resources closes both the stream and the decoded image as soon as the size
            // has been read.
            try (InputStream stream = resource.get().method_14482();
                 class_1011 image = class_1011.method_4309(stream)) {
                return new TextureInfo(image.method_4307(), image.method_4323());
            }
        } catch (Exception exception) {
            return TextureInfo.MISSING;
        }
    }

    /**
     * Pixel size of a texture. MISSING, at 0 by 0, marks a texture that could not be read.
     */
    @Environment(EnvType.CLIENT)
    private record TextureInfo(int width, int height) {
        private static final TextureInfo MISSING = new TextureInfo(0, 0);
    }

    /**
     * Colours with alpha 0 are made fully opaque; for example, 0x336699 becomes 0xFF336699. A
     * colour with any alpha set is returned unchanged.
     */
    private static int opaque(int color) {
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    /**
     * Title colour in tooltips by node type, with light grey for any type not listed.
     */
    private static int typeColor(String type) {
        return switch (type) {
            case "keystone" -> 0xFFDC8F55;
            case "notable" -> 0xFFFFD36B;
            case "root" -> 0xFFAEDCF2;
            default -> 0xFFE8E8E8;
        };
    }

    /**
     * Drops any namespace before the first colon and turns underscores and dots into spaces; for
     * example, mod:attack.speed_bonus becomes "attack speed bonus".
     */
    private static String humanize(String path) {
        int colon = path.indexOf(':');
        String name = colon >= 0 ? path.substring(colon + 1) : path;
        return name.replace('_', ' ').replace('.', ' ');
    }

    /**
     * Squared distance, compared with radius * radius so no square root is needed.
     */
    private static double distanceSquared(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    /**
     * Applies max after min, so with min at or below max the result stays inside [min, max].
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}

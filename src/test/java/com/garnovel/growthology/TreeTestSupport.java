package com.garnovel.growthology;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.host.ClientHost;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4069;

/**
 * Starts a client host (640x360) on a world folder with its own config, and works the open screen
 * the way a person does: buttons are found by their label and clicked at their centre, text fields
 * are clicked and typed into.
 */
final class TreeTestSupport {
    /**
     * A small tree. The tree screen opens at zoom 1 with a node at world (x, y) drawn at
     * (320 + x, 197 + y): origin (320,197), a (240,197), b (160,197), x1 (400,197), x2 (400,277),
     * lvl (320,117).
     */
    static final String TREE = """
            {"expandedDefaultTreeApplied": true, "talentTree": {"tagLimits": {"keystone": 1}, "nodes": [
              {"id": "origin", "name": "Origin", "root": true, "type": "root", "cost": 0, "connections": ["a", "x1", "x2", "lvl"]},
              {"id": "a", "name": "Alpha", "skillId": "vitality", "maxRank": 2, "x": -80, "connections": ["b"]},
              {"id": "b", "name": "Beta", "skillId": "vitality", "x": -160},
              {"id": "x1", "name": "Left Path", "skillId": "vitality", "x": 80, "tags": ["keystone"], "exclusiveWith": ["x2"]},
              {"id": "x2", "name": "Right Path", "skillId": "vitality", "x": 80, "y": 80, "exclusiveWith": ["x1"]},
              {"id": "lvl", "name": "Veteran", "skillId": "vitality", "y": -80, "requiredLevel": 40}]}}""";

    private TreeTestSupport() {
    }

    static ClientHost start(String configJson, boolean operator) {
        return TestHost.start(new ClientHost(TestHost.dirWithConfig(configJson), "Steve", operator, 1L, 640, 360));
    }

    /** The texts the open screen draws (tooltip included), in order. */
    static List<String> texts(ClientHost host) {
        return host.renderScreen().stream().map(class_332.Drawn::text).toList();
    }

    static boolean shows(ClientHost host, String text) {
        return texts(host).stream().anyMatch(line -> line.contains(text));
    }

    /** Where a text is drawn, or null. */
    static class_332.Drawn find(ClientHost host, String text) {
        return host.renderScreen().stream().filter(d -> d.text().equals(text)).findFirst().orElse(null);
    }

    /** The visible widgets of the open screen, in order. */
    static List<class_339> widgets(ClientHost host) {
        host.renderScreen();
        List<class_339> found = new ArrayList<>();
        collect(host.screen(), found);
        return found;
    }

    private static void collect(class_4069 parent, List<class_339> found) {
        for (class_364 child : parent.method_25396()) {
            if (child instanceof class_339 widget && widget.field_22764) {
                found.add(widget);
            }
            if (child instanceof class_4069 inner) {
                collect(inner, found);
            }
        }
    }

    static class_339 button(ClientHost host, String label) {
        return widgets(host).stream().filter(w -> !(w instanceof class_342) && w.method_25369().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no button \"" + label + "\" in " + texts(host)));
    }

    static void press(ClientHost host, String label) {
        click(host, button(host, label));
    }

    /** The n-th visible button with this label (0 first). */
    static void press(ClientHost host, String label, int index) {
        click(host, widgets(host).stream().filter(w -> !(w instanceof class_342) && w.method_25369().getString().equals(label))
                .toList().get(index));
    }

    static void click(ClientHost host, class_339 widget) {
        host.click(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0, 0);
    }

    /** The n-th visible text field (0 first). */
    static class_342 field(ClientHost host, int index) {
        return (class_342) widgets(host).stream().filter(w -> w instanceof class_342).toList().get(index);
    }

    /** The text field whose label is drawn just above it (11 px, same x). */
    static class_342 field(ClientHost host, String label) {
        class_332.Drawn drawn = find(host, label);
        if (drawn == null) {
            throw new AssertionError("no label \"" + label + "\" in " + texts(host));
        }
        return (class_342) widgets(host).stream()
                .filter(w -> w instanceof class_342 && w.method_46426() == drawn.x() && w.method_46427() == drawn.y() + 11)
                .findFirst().orElseThrow();
    }

    static void set(ClientHost host, String label, String text) {
        retype(host, field(host, label), text);
    }

    /** Clicks a text field, selects its text (Ctrl+A) and types over it. */
    static void retype(ClientHost host, class_342 field, String text) {
        click(host, field);
        host.pressKey('A', ClientHost.CONTROL);
        host.pressKey(259, 0);
        host.typeText(text);
    }
}

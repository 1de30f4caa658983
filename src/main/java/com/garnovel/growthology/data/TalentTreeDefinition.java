/*
 * Holds a talent tree's display settings, per-tag limits and a public, mutable node list. getNode
 * lazily builds an id index and rebuilds it whenever the list reference or its size changes;
 * linked builds an adjacency cache on top of that index, which is dropped on each rebuild. copy
 * and copyFrom duplicate every node through its own copy(), and copyFrom installs a new list, so
 * the next lookup reindexes.
 */
package com.garnovel.growthology.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A data-driven talent tree: id, background, nodes and their connections.
 */
public final class TalentTreeDefinition {
    public String id = "garnovel";
    public String name = "Garnovel Passive Tree";
    public String backgroundTexture = "";
    public int backgroundColor;
    public int gridColor;
    public Map<String, Integer> tagLimits = new LinkedHashMap<>();
    public List<TalentNodeDefinition> nodes = new ArrayList<>();

    /**
     * Transient caches derived from nodes, kept out of serialization and rebuilt on demand.
     */
    private transient Map<String, TalentNodeDefinition> index;
    private transient List<TalentNodeDefinition> indexedList;

    /**
     * Builds a new insertion-ordered map on every call; with duplicate ids the later node wins.
     */
    public Map<String, TalentNodeDefinition> nodeMap() {
        Map<String, TalentNodeDefinition> result = new LinkedHashMap<>();
        for (TalentNodeDefinition node : nodes) result.put(node.id, node);
        return result;
    }

    /**
     * -1 can never equal a list size, so the first getNode call always builds the index.
     */
    private transient int indexedSize = -1;
    private transient Map<String, List<TalentNodeDefinition>> links;

    /** Nodes connected to the given node, in either direction. */
    public List<TalentNodeDefinition> linked(String id) {
        getNode(id); // refreshes the index (and drops cached links) if the node list changed
        if (links == null) {
            Map<String, List<TalentNodeDefinition>> map = new HashMap<>();
            for (TalentNodeDefinition node : nodes) {
                // Each connection is recorded in both directions: for A listing B, A is added
                // under B even if B is unknown, and B under A only if B is indexed. If A and B
                // list each other, each ends up twice in the other's list.
                for (String other : node.connections) {
                    map.computeIfAbsent(other, k -> new ArrayList<>()).add(node);
                    TalentNodeDefinition target = index.get(other);
                    if (target != null) map.computeIfAbsent(node.id, k -> new ArrayList<>()).add(target);
                }
            }
            links = map;
        }
        // Ids with no links get an immutable empty list; others get the cached list itself.
        return links.getOrDefault(id, List.of());
    }

    public TalentNodeDefinition getNode(String id) {
        // rebuild when the list is swapped or its size changes
        if (indexedList != nodes || indexedSize != nodes.size()) {
            index = nodeMap();
            links = null;
            indexedList = nodes;
            indexedSize = nodes.size();
        }
        TalentNodeDefinition hit = index.get(id);
        // A same-size in-place edit can leave the index stale, so a hit whose id no longer
        // matches, or a miss, falls back to a linear scan.
        if (hit != null && hit.id.equals(id)) return hit;
        for (TalentNodeDefinition node : nodes) {
            if (node.id.equals(id)) return node;
        }
        return null;
    }

    public TalentTreeDefinition copy() {
        TalentTreeDefinition copy = new TalentTreeDefinition();
        copy.id = id;
        copy.name = name;
        copy.backgroundTexture = backgroundTexture;
        copy.backgroundColor = backgroundColor;
        copy.gridColor = gridColor;
        copy.tagLimits = new LinkedHashMap<>(tagLimits);
        for (TalentNodeDefinition node : nodes) copy.nodes.add(node.copy());
        return copy;
    }

    public void copyFrom(TalentTreeDefinition source) {
        id = source.id;
        name = source.name;
        backgroundTexture = source.backgroundTexture;
        backgroundColor = source.backgroundColor;
        gridColor = source.gridColor;
        tagLimits = new LinkedHashMap<>(source.tagLimits);
        // A fresh list reference makes the next getNode rebuild the index and drop cached links.
        nodes = new ArrayList<>();
        for (TalentNodeDefinition node : source.nodes) nodes.add(node.copy());
    }
}

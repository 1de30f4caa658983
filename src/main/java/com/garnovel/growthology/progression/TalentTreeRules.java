/*
 * Answers talent-tree questions from a tree definition and a map of node id to rank: points spent,
 * whether a node can be reached or refunded, traversal along connections, exclusivity and tag
 * limits. canTraverse is the edge rule used by both isConnected and remainsConnectedAfterRefund. A
 * missing rank is read as 0 throughout. validationErrors checks the tree's own structure and does
 * not depend on any ranks.
 */
package com.garnovel.growthology.progression;

import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.data.TalentTreeDefinition;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

public final class TalentTreeRules {

    private TalentTreeRules() {
    }

    /**
     * Sums rank × cost over the tree's nodes, with negative ranks and costs counted as 0. Rank 2
     * at cost 3 adds 6, and ranks for ids not in the tree are ignored.
     */
    public static int spentPoints(TalentTreeDefinition tree, Map<String, Integer> ranks) {
        int spent = 0;
        for (TalentNodeDefinition node : tree.nodes) {
            spent += Math.max(0, ranks.getOrDefault(node.id, 0)) * Math.max(0, node.cost);
        }
        return spent;
    }

    /**
     * An unknown node is never connected. Otherwise a root or an already ranked node passes, or a
     * node one hop away that is a root or ranked and can be traversed into the target.
     */
    public static boolean isConnected(TalentTreeDefinition tree, Map<String, Integer> ranks, String nodeId) {
        TalentNodeDefinition target = tree.getNode(nodeId);
        if (target == null) {
            return false;
        }
        if (target.root || ranks.getOrDefault(nodeId, 0) > 0) {
            return true;
        }
        for (TalentNodeDefinition neighbor : tree.linked(nodeId)) {
            if (canTraverse(neighbor, target) && (neighbor.root || ranks.getOrDefault(neighbor.id, 0) > 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean remainsConnectedAfterRefund(TalentTreeDefinition tree, Map<String, Integer> ranks, String nodeId) {
        // Above rank 1 the node keeps a rank after the refund, so connectivity cannot change.
        if (ranks.getOrDefault(nodeId, 0) > 1) {
            return true;
        }

        // Breadth-first search from every root, passing only through ranked nodes and never
        // through the refunded node. Each dequeue scans all nodes, so the cost grows with the
        // square of the tree size.
        Set<String> reachable = new HashSet<>();
        ArrayDeque<TalentNodeDefinition> queue = new ArrayDeque<>();
        for (TalentNodeDefinition node : tree.nodes) {
            if (node.root) {
                reachable.add(node.id);
                queue.add(node);
            }
        }

        while (!queue.isEmpty()) {
            TalentNodeDefinition current = queue.removeFirst();
            for (TalentNodeDefinition candidate : tree.nodes) {
                if (candidate.id.equals(nodeId) || reachable.contains(candidate.id)) {
                    continue;
                }
                if (ranks.getOrDefault(candidate.id, 0) <= 0 || !canTraverse(current, candidate)) {
                    continue;
                }
                reachable.add(candidate.id);
                queue.add(candidate);
            }
        }

        // E.g. root R → A → B with A and B at rank 1: refunding A leaves B unreachable, so the
        // result is false.
        for (TalentNodeDefinition node : tree.nodes) {
            if (node.id.equals(nodeId) || ranks.getOrDefault(node.id, 0) <= 0) {
                continue;
            }
            if (!reachable.contains(node.id)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNeighbor(TalentNodeDefinition first, TalentNodeDefinition second) {
        return first.connections.contains(second.id) || second.connections.contains(first.id);
    }

    /**
     * An edge listed on the from side can always be traversed. An edge listed only on the to side
     * can be traversed unless the to node marks it "one_way", and a missing type counts as
     * "direct".
     */
    public static boolean canTraverse(TalentNodeDefinition from, TalentNodeDefinition to) {
        if (from.connections.contains(to.id)) {
            return true;
        }
        if (!to.connections.contains(from.id)) {
            return false;
        }
        return !"one_way".equals(to.connectionTypes.getOrDefault(from.id, "direct"));
    }

    /**
     * Returns the first listed conflicting id that has a rank, or null. Only this node's own
     * exclusiveWith list is read.
     */
    public static String activeExclusive(TalentNodeDefinition node, ToIntFunction<String> rank) {
        for (String conflict : node.exclusiveWith) {
            if (rank.applyAsInt(conflict) > 0) {
                return conflict;
            }
        }
        return null;
    }

    /**
     * For each tag that has a limit, counts the ranked nodes carrying it, including this node once
     * it is ranked. With limit 2 and two ranked tagged nodes, the tag is returned.
     */
    public static String fullTag(TalentTreeDefinition tree, TalentNodeDefinition node, ToIntFunction<String> rank) {
        for (String tag : node.tags) {
            Integer limit = tree.tagLimits.get(tag);
            if (limit == null) {
                continue;
            }
            long active = tree.nodes.stream()
                    .filter(entry -> rank.applyAsInt(entry.id) > 0)
                    .filter(entry -> entry.tags.contains(tag))
                    .count();
            if (active >= limit) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Gathers every problem instead of stopping at the first, and an empty list means no errors
     * were found. Connection targets are checked against the ids collected in the first pass.
     */
    public static List<String> validationErrors(TalentTreeDefinition tree) {
        List<String> errors = new ArrayList<>();
        if (tree == null || tree.nodes == null || tree.nodes.isEmpty()) {
            errors.add("tree has no nodes");
            return errors;
        }
        Set<String> ids = new HashSet<>();
        boolean root = false;
        for (TalentNodeDefinition node : tree.nodes) {
            if (node == null || node.id == null || node.id.isBlank()) {
                errors.add("node has no id");
                continue;
            }
            if (!ids.add(node.id)) {
                errors.add("duplicate node id: " + node.id);
            }
            root |= node.root;
            if (node.cost < 0 || node.maxRank < 1) {
                errors.add("invalid cost or rank: " + node.id);
            }
        }
        if (!root) {
            errors.add("tree has no root node");
        }
        for (TalentNodeDefinition node : tree.nodes) {
            if (node == null || node.connections == null) {
                continue;
            }
            for (String connection : node.connections) {
                if (!ids.contains(connection)) {
                    errors.add("unknown connection " + node.id + " -> " + connection);
                }
            }
        }
        return errors;
    }
}

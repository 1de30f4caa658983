/*
 * Mutable definition of one talent-tree node: display data, position, cost and rank limits,
 * requirements, and links to other nodes by id string through connections, connectionTypes and
 * exclusiveWith. copy creates a blank node and fills it through copyFrom, which assigns every
 * scalar field and replaces each collection with a new one.
 */
package com.garnovel.growthology.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TalentNodeDefinition {
	public String id = "";
	public String skillId = "";
	public String name = "";
	public String description = "";
	public String type = "minor";
	public String iconItem = "minecraft:paper";
	public String iconTexture = "";
	public String frameTexture = "";
	public String tooltipFrameTexture = "";
	public String backgroundTexture = "";
	public String shape = "auto";
	public int size = 0;
	public int iconSize = 0;
	public int borderColor = 0;
	public int fillColor = 0;
	public double x = 0.0D;
	public double y = 0.0D;
	public int cost = 1;
	public int maxRank = 1;
	public int requiredLevel = 0;
	public int requiredSpentPoints = 0;
	public boolean root = false;
	public List<String> connections = new ArrayList<>();
	/**
	 * A LinkedHashMap keeps insertion order, and copyFrom rebuilds it as a LinkedHashMap so copies
	 * keep that order too.
	 */
	public Map<String, String> connectionTypes = new LinkedHashMap<>();
	public List<String> exclusiveWith = new ArrayList<>();
	public List<String> requiredMods = new ArrayList<>();
	public List<String> requiredAttributes = new ArrayList<>();
	public List<String> tags = new ArrayList<>();
	public List<SkillEffect> effects = new ArrayList<>();

	public TalentNodeDefinition copy() {
		TalentNodeDefinition copy = new TalentNodeDefinition();
		copy.copyFrom(this);
		return copy;
	}

	public void copyFrom(TalentNodeDefinition source) {
		id = source.id;
		skillId = source.skillId;
		name = source.name;
		description = source.description;
		type = source.type;
		iconItem = source.iconItem;
		iconTexture = source.iconTexture;
		frameTexture = source.frameTexture;
		tooltipFrameTexture = source.tooltipFrameTexture;
		backgroundTexture = source.backgroundTexture;
		shape = source.shape;
		size = source.size;
		iconSize = source.iconSize;
		borderColor = source.borderColor;
		fillColor = source.fillColor;
		x = source.x;
		y = source.y;
		cost = source.cost;
		maxRank = source.maxRank;
		requiredLevel = source.requiredLevel;
		requiredSpentPoints = source.requiredSpentPoints;
		root = source.root;
		// String lists and the map are copied shallowly, which suffices because strings are
		// immutable; the mutable effects are copied one by one below so the two nodes share none.
		connections = new ArrayList<>(source.connections);
		connectionTypes = new LinkedHashMap<>(source.connectionTypes);
		exclusiveWith = new ArrayList<>(source.exclusiveWith);
		requiredMods = new ArrayList<>(source.requiredMods);
		requiredAttributes = new ArrayList<>(source.requiredAttributes);
		tags = new ArrayList<>(source.tags);
		effects = new ArrayList<>();
		for (SkillEffect effect : source.effects) effects.add(effect.copy());
	}
}

/*
 * Mutable skill definition holding display data, a level cap and lists of effects and milestones;
 * copy is deep, copying each effect and milestone, so editing the copy's lists or their entries
 * leaves the original untouched.
 */
package com.garnovel.growthology.data;

import java.util.ArrayList;
import java.util.List;

public final class SkillDefinition {
	public String id = "";
	public String name = "";
	public String description = "";
	public String category = "combat";
	public String iconItem = "minecraft:paper";
	public String iconTexture = "";
	public int maxLevel = 70;
	public List<SkillEffect> baseEffects = new ArrayList<>();
	public List<SkillMilestone> milestones = new ArrayList<>();

	/**
	 * The category is stored as its config string and parsed again on every call.
	 */
	public SkillCategory parsedCategory() {
		return SkillCategory.fromConfig(this.category);
	}

	public SkillDefinition copy() {
		SkillDefinition copy = new SkillDefinition();
		copy.id = this.id;
		copy.name = this.name;
		copy.description = this.description;
		copy.category = this.category;
		copy.iconItem = this.iconItem;
		copy.iconTexture = this.iconTexture;
		copy.maxLevel = this.maxLevel;
		for (SkillEffect effect : this.baseEffects) copy.baseEffects.add(effect.copy());
		for (SkillMilestone milestone : this.milestones) copy.milestones.add(milestone.copy());
		return copy;
	}
}

/*
 * Pairs a level and label with a list of effects; copy deep-copies each effect so the copy's list
 * and entries can change without touching the original.
 */
package com.garnovel.growthology.data;

import java.util.ArrayList;
import java.util.List;

public final class SkillMilestone {
	public int level = 1;
	public String label = "";
	public List<SkillEffect> effects = new ArrayList<>();

	public SkillMilestone copy() {
		SkillMilestone copy = new SkillMilestone();
		copy.level = this.level;
		copy.label = this.label;
		for (SkillEffect effect : this.effects) copy.effects.add(effect.copy());
		return copy;
	}
}

package com.garnovel.growthology.data;

import java.util.Locale;

/**
 * The skill categories, in tab order. A config category string is matched by name; anything
 * unknown falls back to COMBAT, the same default sanitize writes for a blank category.
 */
public enum SkillCategory {
	COMBAT("Combat"),
	SURVIVAL("Survival"),
	UTILITY("Utility"),
	ARCANA("Arcana");

	private final String displayName;

	SkillCategory(String displayName) {
		this.displayName = displayName;
	}

	public static SkillCategory fromConfig(String value) {
		if (value != null) {
			String key = value.trim().toUpperCase(Locale.ROOT);
			for (SkillCategory category : values()) {
				if (category.name().equals(key)) {
					return category;
				}
			}
		}
		return COMBAT;
	}

	/** English text, passed through Tr on the client. */
	public String displayName() {
		return this.displayName;
	}
}

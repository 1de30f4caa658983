/*
 * Mutable record of one condition with a default for each field, and a field-by-field copy; every
 * field is a primitive or a string, so the copy shares no mutable state.
 */
package com.garnovel.growthology.data;

public final class SkillCondition {
	public String type = "always";
	public String subject = "player";
	public String target = "";
	public double value = 0.0D;
	/**
	 * Double.MAX_VALUE as the default leaves the upper bound effectively open.
	 */
	public double maximum = Double.MAX_VALUE;
	public String comparison = "gte";
	public boolean negate = false;
	public double radius = 8.0D;
	public String entityType = "";
	public int minimumCount = 1;

	public SkillCondition copy() {
		SkillCondition copy = new SkillCondition();
		copy.type = this.type;
		copy.subject = this.subject;
		copy.target = this.target;
		copy.value = this.value;
		copy.maximum = this.maximum;
		copy.comparison = this.comparison;
		copy.negate = this.negate;
		copy.radius = this.radius;
		copy.entityType = this.entityType;
		copy.minimumCount = this.minimumCount;
		return copy;
	}
}

/*
 * Mutable multiplier parameters with defaults, including a minimum and maximum, and a copy that
 * duplicates each field; every field is a string or double, so the copy is fully independent.
 */
package com.garnovel.growthology.data;

public final class SkillMultiplier {
	public String type = "constant";
	public String subject = "player";
	public String target = "";
	public double scale = 1.0D;
	public double divisor = 1.0D;
	public double minimum = 0.0D;
	public double maximum = 1_000_000.0D;

	public SkillMultiplier copy() {
		SkillMultiplier copy = new SkillMultiplier();
		copy.type = this.type;
		copy.subject = this.subject;
		copy.target = this.target;
		copy.scale = this.scale;
		copy.divisor = this.divisor;
		copy.minimum = this.minimum;
		copy.maximum = this.maximum;
		return copy;
	}
}

/*
 * Mutable definition of one effect with its numeric tuning plus optional conditions and
 * multipliers. resolvedRegistryId and resolvedCommand fall back to target when their own field is
 * null or blank, so target can serve in either role. copy builds a fresh object and delegates to
 * copyFrom, which overwrites every field and rebuilds both lists from copies of the source's
 * entries.
 */
package com.garnovel.growthology.data;

import java.util.ArrayList;
import java.util.List;

public final class SkillEffect {
	public String kind = "attribute";
	public String target = "";
	public String registryId = "";
	public String command = "";
	public double amountPerLevel = 0.0D;
	public double amount = 0.0D;
	public String operation = "add_value";
	public String trigger = "passive";
	public double chance = 1.0D;
	public int cooldownTicks = 0;
	public int durationTicks = 100;
	public int activeDurationTicks = 0;
	public int amplifier = 0;
	public boolean stackDuration = false;
	public boolean stackAmplifier = false;
	public int maxDurationTicks = 0;
	public int maxAmplifier = 0;
	public double spellCritChanceBonus = 0.0D;
	public double spellCritDamageBonus = 0.0D;
	public double spellEffectDurationAdd = 0.0D;
	public int spellEffectAmplifierAdd = 0;
	public double spellCooldownDeduct = 0.0D;
	public double spellRangeAdd = 0.0D;
	public List<SkillCondition> conditions = new ArrayList<>();
	public List<SkillMultiplier> multipliers = new ArrayList<>();

	public String resolvedRegistryId() {
		return this.registryId == null || this.registryId.isBlank() ? this.target : this.registryId;
	}

	public String resolvedCommand() {
		return this.command == null || this.command.isBlank() ? this.target : this.command;
	}

	/**
	 * Linear in rank, with negative ranks treated as zero; amount 2.0 and amountPerLevel 0.5 give
	 * 2.0 + 0.5 * 4 = 4.0 at rank 4, and 2.0 at rank -3.
	 */
	public double valueAtRank(int rank) {
		return this.amount + this.amountPerLevel * Math.max(0, rank);
	}

	public SkillEffect copy() {
		SkillEffect copy = new SkillEffect();
		copy.copyFrom(this);
		return copy;
	}

	public void copyFrom(SkillEffect source) {
		kind = source.kind;
		target = source.target;
		registryId = source.registryId;
		command = source.command;
		amountPerLevel = source.amountPerLevel;
		amount = source.amount;
		operation = source.operation;
		trigger = source.trigger;
		chance = source.chance;
		cooldownTicks = source.cooldownTicks;
		durationTicks = source.durationTicks;
		activeDurationTicks = source.activeDurationTicks;
		amplifier = source.amplifier;
		stackDuration = source.stackDuration;
		stackAmplifier = source.stackAmplifier;
		maxDurationTicks = source.maxDurationTicks;
		maxAmplifier = source.maxAmplifier;
		spellCritChanceBonus = source.spellCritChanceBonus;
		spellCritDamageBonus = source.spellCritDamageBonus;
		spellEffectDurationAdd = source.spellEffectDurationAdd;
		spellEffectAmplifierAdd = source.spellEffectAmplifierAdd;
		spellCooldownDeduct = source.spellCooldownDeduct;
		spellRangeAdd = source.spellRangeAdd;
		// Fresh lists replace the old ones rather than being cleared, so lists obtained earlier
		// from this object keep their contents, and each entry is copied so the two effects share
		// no conditions or multipliers.
		conditions = new ArrayList<>();
		multipliers = new ArrayList<>();
		for (SkillCondition condition : source.conditions) conditions.add(condition.copy());
		for (SkillMultiplier multiplier : source.multipliers) multipliers.add(multiplier.copy());
	}
}

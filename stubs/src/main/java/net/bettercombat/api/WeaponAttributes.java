// Stand-in for Better Combat's WeaponAttributes: a weapon's category and handedness.
package net.bettercombat.api;

public record WeaponAttributes(String category, boolean two_handed) {
}

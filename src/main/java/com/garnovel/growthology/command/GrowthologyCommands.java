/*
 * Registers the /growthology command tree with a Brigadier dispatcher and turns each subcommand
 * into a call on GrowthService, CombatPower or SpellGrants, with replies sent back through the
 * command source. Apart from the player form of power and the spell subtree, the subcommands act
 * on the player returned by the source's method_9207. addxp, setlevel, talent, reload and the
 * whole spell subtree sit behind requires predicates that pass 2 to method_9259; power, get and
 * respec have none.
 */
package com.garnovel.growthology.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthProgressState;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.CombatPower;
import com.garnovel.growthology.runtime.SpellGrants;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class GrowthologyCommands {
    private GrowthologyCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Brigadier takes each executes lambda's int as the command result; the addxp, setlevel
        // and talent handlers return a fixed 1 whatever GrowthService did.
        dispatcher.register(class_2170.method_9247("growthology")
                .then(spellCommand())
                .then(class_2170.method_9247("power")
                        .executes(ctx -> power(ctx.getSource(), ctx.getSource().method_9207()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> power(ctx.getSource(), class_2186.method_9315(ctx, "player")))))
                .then(class_2170.method_9247("get").executes(ctx -> show(ctx.getSource(), ctx.getSource().method_9207())))
                .then(class_2170.method_9247("addxp").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 1_000_000)).executes(ctx -> {
                            // The integer argument already limits amount to 0..1,000,000, so
                            // addExperience never gets a negative value from here.
                            class_3222 player = ctx.getSource().method_9207();
                            GrowthService.addExperience(player, IntegerArgumentType.getInteger(ctx, "amount"));
                            return 1;
                        })))
                .then(class_2170.method_9247("setlevel").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 10_000)).executes(ctx -> {
                            GrowthService.setLevel(ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "level"));
                            return 1;
                        })))
                .then(class_2170.method_9247("talent").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("node", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(-100, 100)).executes(ctx -> {
                                    class_3222 player = ctx.getSource().method_9207();
                                    String nodeId = StringArgumentType.getString(ctx, "node");
                                    // The rank is read before and after handleTalentAction so the
                                    // reply shows the net change, e.g. rank 2 with amount 1 is
                                    // reported as "node: 2 -> 3" if the action applies in full.
                                    int before = GrowthService.getData(player).getTalentRank(nodeId);
                                    GrowthService.handleTalentAction(player, nodeId, IntegerArgumentType.getInteger(ctx, "amount"));
                                    int after = GrowthService.getData(player).getTalentRank(nodeId);
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(nodeId + ": " + before + " -> " + after), false);
                                    return 1;
                                }))))
                .then(class_2170.method_9247("respec").executes(ctx -> {
                    // respec has no requires predicate, so any player who can run /growthology can
                    // trigger GrowthService.respec on themselves.
                    GrowthService.respec(ctx.getSource().method_9207());
                    return 1;
                }))
                .then(class_2170.method_9247("reload").requires(source -> source.method_9259(2))
                        .executes(ctx -> {
                            // The config is reloaded first so the following syncPlayer runs
                            // against it; only the executing player is synced.
                            GarnovelGrowthologyMod.reloadConfig();
                            GrowthService.syncPlayer(ctx.getSource().method_9207());
                            ctx.getSource().method_9226(() -> class_2561.method_43470("Growthology config reloaded."), false);
                            return 1;
                        })));
    }

    private static int power(class_2168 source, class_3222 player) {
        CombatPower.Parts parts = CombatPower.compute(player);
        // place is the player's index in the key order of CombatPower.ranking plus one; indexOf
        // gives -1 when the method_5667 value is absent, so place becomes 0 and is shown as "-",
        // while index 2 is shown as "#3".
        int place = new ArrayList<>(CombatPower.ranking(player.method_5682()).keySet()).indexOf(player.method_5667()) + 1;
        source.method_9226(() -> class_2561.method_43469(
                "command.garnovel_growthology.power", player.method_5477(), parts.total(),
                        place > 0 ? "#" + place : "-", parts.gear(), parts.body(),
                                parts.talents(), parts.skills(), parts.world(),
                                        parts.tier(), parts.cls()), false);
        return parts.total();
    }

    /** /growthology spell grant|revoke|clear|list — admin commands for granted spells. */
    private static LiteralArgumentBuilder<class_2168> spellCommand() {
        // The requires predicate sits on the spell literal, so grant, revoke, clear and list all
        // inherit it; only grant offers suggestions, and only while SPELL_ENGINE is true,
        // otherwise an empty suggestion future is built.
        return class_2170.method_9247("spell").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("grant").then(class_2170.method_9244("players", class_2186.method_9308())
                        .then(class_2170.method_9244("spell", class_2232.method_9441())
                                .suggests((ctx, builder) -> SpellGrants.SPELL_ENGINE
                                        ? class_2172.method_9270(
                                                SpellGrants.Se.ids(ctx.getSource().method_9211()), builder)
                                        : builder.buildFuture())
                                .executes(ctx -> editSpell(ctx.getSource(), class_2186.method_9312(ctx, "players"),
                                        class_2232.method_9443(ctx, "spell"), true)))))
                .then(class_2170.method_9247("revoke").then(class_2170.method_9244("players", class_2186.method_9308())
                        .then(class_2170.method_9244("spell", class_2232.method_9441())
                                .executes(ctx -> editSpell(ctx.getSource(), class_2186.method_9312(ctx, "players"),
                                        class_2232.method_9443(ctx, "spell"), false)))))
                .then(class_2170.method_9247("clear").then(class_2170.method_9244("players", class_2186.method_9308())
                        .executes(ctx -> {
                            // Each target is emptied and passed to saveAndRefresh with its own
                            // message; the command returns 1 however many players matched.
                            for (class_3222 player : class_2186.method_9312(ctx, "players")) {
                                GrowthService.getData(player).getGrantedSpells().clear();
                                saveAndRefresh(player);
                                ctx.getSource().method_9226(() ->
                                        class_2561.method_43469("commands.garnovel_growthology.spell.cleared", player.method_5477()), true);
                            }
                            return 1;
                        })))
                .then(class_2170.method_9247("list").then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> {
                            class_3222 player = class_2186.method_9315(ctx, "player");
                            // With nothing granted, String.join yields an empty string and the
                            // list message is still sent.
                            String ids = String.join(", ", SpellGrants.grantedIds(GrowthService.getData(player)));
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43469("commands.garnovel_growthology.spell.list", player.method_5477(), ids), false);
                            return 1;
                        })));
    }

    /**
     * Returns 0 after an error message when SPELL_ENGINE is off or a grant fails the existence
     * check, otherwise the number of target players.
     */
    private static int editSpell(class_2168 source, Collection<class_3222> players,
            class_2960 spell, boolean grant) {
        if (!SpellGrants.SPELL_ENGINE) {
            source.method_9213(class_2561.method_43471("commands.garnovel_growthology.spell.no_engine"));
            return 0;
        }
        // Only grants are checked, so revoke skips the SpellGrants.Se.exists call entirely.
        if (grant && !SpellGrants.Se.exists(source.method_9211(), spell)) {
            source.method_9213(class_2561.method_43469("commands.garnovel_growthology.spell.unknown", spell.toString()));
            return 0;
        }
        for (class_3222 player : players) {
            GrowthPlayerData data = GrowthService.getData(player);
            String id = spell.toString();
            // add() returns true only for a newly granted id; then a copy of the equipped list
            // plus that id goes to the two-argument refresh. A repeated grant, a null equipped
            // list or any revoke falls to the else branch.
            if (grant && data.getGrantedSpells().add(id) && data.getEquippedSpells() != null) {
                // newly granted: refresh with the spell added to the equipped list
                ArrayList<String> equipped = new ArrayList<>(data.getEquippedSpells());
                equipped.add(id);
                SpellGrants.refresh(player, equipped);
            } else {
                // Removing an id that is absent changes nothing, yet saveAndRefresh still runs and
                // the message is still sent.
                if (!grant) data.getGrantedSpells().remove(id);
                saveAndRefresh(player);
            }
            source.method_9226(() -> class_2561.method_43469(grant
                    ? "commands.garnovel_growthology.spell.granted"
                    : "commands.garnovel_growthology.spell.revoked", spell.toString(), player.method_5477()), true);
        }
        // A selector matching three players returns 3, even if some already held the spell.
        return players.size();
    }

    /**
     * Calls method_80 on the server's GrowthProgressState, then the one-argument
     * SpellGrants.refresh; the clear handler and editSpell's else branch share this pair.
     */
    private static void saveAndRefresh(class_3222 player) {
        GrowthProgressState.get(player.method_5682()).method_80();
        SpellGrants.refresh(player);
    }

    private static int show(class_2168 source, class_3222 player) {
        GrowthPlayerData data = GrowthService.getData(player);
        // availablePoints is computed against whatever config getConfig returns at the time of the
        // call.
        source.method_9226(() -> class_2561.method_43470("Growthology level=" + data.getTotalLevel()
                + " xp=" + data.getExperience()
                + " availablePoints=" + data.getAvailablePoints(GarnovelGrowthologyMod.getConfig())), false);
        return data.getTotalLevel();
    }
}

/*
 * Record carrying a full snapshot of a player's growth state as one payload: levels, XP, point
 * budgets, skill and talent maps, attribute values, a config JSON and resets left. write and read
 * walk the fields in one fixed order, with each map and list preceded by its size. Any added or
 * moved field must therefore change in both methods together. The config JSON is compressed by
 * gzip, which caches its last result across calls, and restored by gunzip; both wrap IOException
 * in Netty's encoder and decoder exceptions.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GrowthSyncPayload(
        int totalLevel,
        int experience,
        int nextLevelXp,
        int skillPointBudget,
        int skillSpentPoints,
        int talentPointBudget,
        int talentSpentPoints,
        boolean worldologyMirrored,
        Map<String, Integer> skillLevels,
        Map<String, Integer> talentRanks,
        String playerName,
        String worldTierName,
        int enhancementTier,
        List<AttributeSnapshot> attributes,
        boolean canEditTree,
        String configJson,
        int resetsLeft
) implements class_8710 {
    public record AttributeSnapshot(String id, double baseValue, double value) {
    }

    public static final class_8710.class_9154<GrowthSyncPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.SYNC_PACKET_ID);
    public static final class_9139<class_9129, GrowthSyncPayload> CODEC = class_9139.method_56438(
            GrowthSyncPayload::write,
            GrowthSyncPayload::read
    );

    /**
     * The read order must mirror write exactly, since a mismatch shifts every later field and
     * misreads the rest of the buffer.
     */
    private static GrowthSyncPayload read(class_9129 buf) {
        int totalLevel = buf.method_10816();
        int experience = buf.method_10816();
        int nextLevelXp = buf.method_10816();
        int skillPointBudget = buf.method_10816();
        int skillSpentPoints = buf.method_10816();
        int talentPointBudget = buf.method_10816();
        int talentSpentPoints = buf.method_10816();
        boolean worldologyMirrored = buf.readBoolean();
        // Entry counts come from the buffer, and LinkedHashMap keeps the entries in the order the
        // sender's map iterated them.
        int skillEntries = buf.method_10816();
        Map<String, Integer> skillLevels = new LinkedHashMap<>();
        for (int i = 0; i < skillEntries; i++) {
            // put evaluates its arguments left to right, so the string key is read before its int
            // value, matching write.
            skillLevels.put(buf.method_19772(), buf.method_10816());
        }
        int talentEntries = buf.method_10816();
        Map<String, Integer> talentRanks = new LinkedHashMap<>();
        for (int i = 0; i < talentEntries; i++) {
            talentRanks.put(buf.method_19772(), buf.method_10816());
        }
        String playerName = buf.method_19772();
        String worldTierName = buf.method_19772();
        int enhancementTier = buf.method_10816();
        int attributeCount = buf.method_10816();
        List<AttributeSnapshot> attributes = new ArrayList<>();
        for (int i = 0; i < attributeCount; i++) {
            // Each attribute is read as its id, then baseValue, then value, the same order write
            // uses.
            attributes.add(new AttributeSnapshot(buf.method_19772(), buf.readDouble(), buf.readDouble()));
        }
        boolean canEditTree = buf.readBoolean();
        // The config JSON travels gzipped, at most 1 MiB compressed.
        String configJson = gunzip(buf.method_10803(1 << 20));
        int resetsLeft = buf.method_10816();
        return new GrowthSyncPayload(
                totalLevel, experience, nextLevelXp,
                skillPointBudget, skillSpentPoints,
                talentPointBudget, talentSpentPoints,
                worldologyMirrored,
                skillLevels, talentRanks,
                playerName, worldTierName, enhancementTier,
                attributes, canEditTree, configJson, resetsLeft
        );
    }

    private void write(class_9129 buf) {
        buf.method_10804(totalLevel);
        buf.method_10804(experience);
        buf.method_10804(nextLevelXp);
        buf.method_10804(skillPointBudget);
        buf.method_10804(skillSpentPoints);
        buf.method_10804(talentPointBudget);
        buf.method_10804(talentSpentPoints);
        buf.method_52964(worldologyMirrored);
        // Each map's size is written before its entries so read knows how many pairs follow;
        // values are unboxed, so the maps must hold no null values.
        buf.method_10804(skillLevels.size());
        for (Map.Entry<String, Integer> entry : skillLevels.entrySet()) {
            buf.method_10814(entry.getKey());
            buf.method_10804(entry.getValue());
        }
        buf.method_10804(talentRanks.size());
        for (Map.Entry<String, Integer> entry : talentRanks.entrySet()) {
            buf.method_10814(entry.getKey());
            buf.method_10804(entry.getValue());
        }
        buf.method_10814(playerName);
        buf.method_10814(worldTierName);
        buf.method_10804(enhancementTier);
        buf.method_10804(attributes.size());
        for (AttributeSnapshot attribute : attributes) {
            buf.method_10814(attribute.id());
            buf.method_52940(attribute.baseValue());
            buf.method_52940(attribute.value());
        }
        buf.method_52964(canEditTree);
        // The compressed bytes are written as one length-prefixed array, which read takes back
        // with method_10803 under the cap noted there.
        buf.method_10813(gzip(configJson));
        buf.method_10804(resetsLeft);
    }

    // The last compressed config is cached so that encoding the same JSON again reuses it.
    private static String lastJson;
    /**
     * lastJson and lastGzip are only assigned inside the synchronized gzip, so a caller of gzip
     * always sees a matching pair.
     */
    private static byte[] lastGzip;

    /**
     * Synchronized on the class so concurrent encoders cannot interleave the cache check and
     * update; json must be non-null because equals is called on it, and a cache hit returns the
     * same array object to every caller.
     */
    static synchronized byte[] gzip(String json) {
        if (json.equals(lastJson)) {
            return lastGzip;
        }
        // The starting capacity is one eighth of the character count, so an 80,000-character JSON
        // starts at 10,000 bytes; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(json.length() / 8);
        // Closing the GZIPOutputStream at the end of try-with-resources writes the gzip trailer,
        // which must happen before toByteArray is read below.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new EncoderException(e);
        }
        // The cache is updated only after compression succeeds, so an exception leaves the
        // previous pair in place.
        lastJson = json;
        lastGzip = out.toByteArray();
        return lastGzip;
    }

    /**
     * Decompresses the whole stream into memory without caching; bytes without a gzip header raise
     * an IOException that surfaces as a DecoderException.
     */
    static String gunzip(byte[] bytes) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

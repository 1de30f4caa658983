/*
 * Data holder for a transform choice: descriptive strings, a JSON modifier with per-school
 * overrides in insertion order, plus cooldown fraction and homing values.
 */
package com.garnovel.growthology.data;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TransformOption {
    public String id = "";
    public String category = "";
    public String name = "";
    public String description = "";

    public JsonObject modifier = new JsonObject();

    /** Modifier per spell school. */
    public Map<String, JsonObject> bySchool = new LinkedHashMap<>();

    public double cooldownFraction;

    public double homing;
}

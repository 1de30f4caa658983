/*
 * Plain data holder for a class entry: identifiers, a gear id list, and bonus values kept as raw
 * JSON elements in insertion order.
 */
package com.garnovel.growthology.data;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassDefinition {
    public String id = "";
    public String name = "";
    public List<String> gear = new ArrayList<>();
    public Map<String, JsonElement> bonus = new LinkedHashMap<>();
}

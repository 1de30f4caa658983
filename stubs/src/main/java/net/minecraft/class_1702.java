// Stand-in for Minecraft's HungerManager (intermediary class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** getFoodLevel */
    public int method_7586() { return foodLevel; }
    /** getSaturationLevel */
    public float method_7589() { return saturationLevel; }
    /** setFoodLevel */
    public void method_7580(int foodLevel) { this.foodLevel = Math.max(0, Math.min(20, foodLevel)); }

    /** add: food up to 20, saturation up to the food level */
    public void method_7585(int food, float saturationModifier) {
        this.foodLevel = Math.max(0, Math.min(this.foodLevel + food, 20));
        this.saturationLevel = Math.max(0.0F, Math.min(this.saturationLevel + food * saturationModifier * 2.0F, this.foodLevel));
    }
}

// Stand-in for the game's player hunger data: plain, not the real code.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5;

    /** Eats: adds food (at most 20) and saturation of food * modifier * 2 (at most the food level). */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturation = Math.min(saturation + food * saturationModifier * 2f, foodLevel);
    }
}

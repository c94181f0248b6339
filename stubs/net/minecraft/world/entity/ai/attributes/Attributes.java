// Stand-in for the game's built-in attributes: plain, not the real code.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("attribute.name.max_health", 20);
    public static final Attribute f_22277_ = new Attribute("attribute.name.follow_range", 32);
    public static final Attribute f_22278_ = new Attribute("attribute.name.knockback_resistance", 0);
    /**
     * The game's default is 0.7, not 0.1.
     */
    public static final Attribute f_22279_ = new Attribute("attribute.name.movement_speed", 0.1);
    /**
     * The game's default is 2, not 1.
     */
    public static final Attribute f_22281_ = new Attribute("attribute.name.attack_damage", 1);
    public static final Attribute f_22284_ = new Attribute("attribute.name.armor", 0);
    public static final Attribute f_22288_ = new Attribute("attribute.name.jump_strength", 0.7);
}

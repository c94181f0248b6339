// Stand-in for the game's built-in items: plain, not the real code.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** f_41852_ is the empty item (minecraft:air); the others are plain items registered under their field names. */
public class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_150998_ = register("f_150998_");
    public static final Item f_41996_ = register("f_41996_");
    public static final Item f_42110_ = register("f_42110_");
    public static final Item f_42116_ = register("f_42116_");
    public static final Item f_42153_ = register("f_42153_");
    public static final Item f_42518_ = register("f_42518_");
    public static final Item f_42679_ = register("f_42679_");

    private static Item register(String name) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}

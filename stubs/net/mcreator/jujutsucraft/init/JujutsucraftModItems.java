// Stand-in for the host mod's item registry: plain, not the real code.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.procedures.DeathPaintingPlayerFinishesUsingItemProcedure;
import net.mcreator.jujutsucraft.procedures.SukunaFingerFoodEatenProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "jujutsucraft");
    public static final RegistryObject<Item> MAHORAGA_WHEEL_HELMET = REGISTRY.register("mahoraga_wheel_helmet", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SUKUNA_FINGER = REGISTRY.register("sukuna_finger", () -> new Eaten(SukunaFingerFoodEatenProcedure::execute));
    public static final RegistryObject<Item> DEATH_PAINTING = REGISTRY.register("death_painting", () -> new Eaten(DeathPaintingPlayerFinishesUsingItemProcedure::execute));

    /** Eaten in 32 ticks of use; one of the stack goes and, on the server, the host's procedure runs on the eater. */
    static class Eaten extends Item {
        interface Procedure { void execute(LevelAccessor world, double x, double y, double z, Entity entity); }
        private final Procedure eaten;

        Eaten(Procedure eaten) { super(new Item.Properties()); this.eaten = eaten; }

        @Override public int m_8105_(ItemStack stack) { return 32; }
        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
            stack.m_41774_(1);
            if (!level.m_5776_()) eaten.execute(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
            return stack;
        }
    }
}

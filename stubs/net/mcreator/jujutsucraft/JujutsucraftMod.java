// Stand-in for the host mod's main class: plain, not the real code.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.init.JujutsucraftModBlocks;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import java.util.Map;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public JujutsucraftMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JujutsucraftModMobEffects.REGISTRY.register(bus);
        JujutsucraftModBlocks.REGISTRY.register(bus);
        JujutsucraftModItems.REGISTRY.register(bus);
        JujutsucraftModParticleTypes.REGISTRY.register(bus);
        JujutsucraftModEntities.REGISTRY.register(bus);
        // The host mod's own English for the keys of its lang file that the add-on (and this stand-in's skill list) reads.
        MutableComponent.LANGUAGE.putAll(Map.of("jujutsu.message.long_press", "Long press", "jujutsu.technique.attack1", "Attack 1",
                "jujutsu.technique.attack2", "Attack 2", "jujutsu.technique.attack3", "Attack 3", "jujutsu.technique.domain_expansion", "Domain Expansion", "jujutsu.technique.cancel_domain", "Cancel Domain"));
    }
}

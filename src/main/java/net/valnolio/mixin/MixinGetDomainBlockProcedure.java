/*
 * Runs after the original domain-block lookup finishes and, for custom domain numbers of 200 or
 * more, overwrites the block ids kept in the entity's persistent data. It reads the domain number,
 * lets the switch pick the inside and floor block ids, and writes back only non-empty results, so
 * numbers with no case here keep what the original produced.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.procedures.GetDomainBlockProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GetDomainBlockProcedure.class, remap = false)
public class MixinGetDomainBlockProcedure {

    /**
     * TAIL placement means these writes land after the original body runs, so any value it stored
     * under the same keys is replaced, not the reverse.
     */
    @Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
    private static void valnolio_addCustomDomainBlocks(Entity entity, CallbackInfo ci) {
        if (entity == null) return;

        // 1. Setup helper variables
        double domain_num = entity.getPersistentData().m_128459_("skill_domain") > 0
                ? entity.getPersistentData().m_128459_("skill_domain")
                : entity.getPersistentData().m_128459_("select");

        // 2. Initialize result strings (default to empty)
        String inside = "";
        String floor = "";
        // outside is assigned in no case, so domain_outside is never written here and keeps its
        // existing value.
        String outside = "";

        // 3. Define our own Cases
        if (domain_num >= 200) {
            // skill_domain wins when above zero, otherwise select is used: skill_domain 0 with
            // select 225 gives 225. The cast truncates, so 216.9 selects case 216. A number such
            // as 219 matches nothing, both strings stay empty and nothing is written.
            switch ((int) domain_num) {
                case 200 -> {
                    inside = "jujutsucraft:domain_blood";
                    floor = "jujutsucraft:domain_blood";
                }

                // 2250 uses the same block ids as 225.
                case 225, 2250 -> {
                    inside = "jujutsucraft:coffinofthe_ironmountain_2";
                    floor = "jujutsucraft:coffinofthe_ironmountain_2";
                }

                case 226 -> {
                    inside = "jujutsucraft:domain_white";
                    floor = "jujutsucraft:domain_planks";
                }

                case 216 -> {
                    inside = "jujutsucraft:block_universe";
                    floor = "jujutsucraft:domain_dark_stone";
                }

                case 217 -> {
                    inside = "jujutsucraft:block_universe";
                    floor = "jujutsucraft:domain_planks";
                }

                case 218 -> {inside = "jujutsucraft:block_universe";
                    floor = "jujutsucraft:domain_dark_stone";}

                case 223 -> {
                    inside = "jujutsucraft:block_universe";
                    floor = "jujutsucraft:block_universe";
                }
            }
        }

        // 4. Write data to entity if we found a custom definition
        // (If no custom case matched, we do nothing, and the original code handles standard domains)
        if (!inside.isEmpty()) entity.getPersistentData().m_128359_("domain_inside", inside);
        // The isEmpty checks stop unmatched numbers from writing empty ids over the original
        // values.
        if (!floor.isEmpty()) entity.getPersistentData().m_128359_("domain_floor", floor);
        if (!outside.isEmpty()) entity.getPersistentData().m_128359_("domain_outside", outside);
    }
}

// Stand-in for the host mod's DomainExpansionOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each tick of DOMAIN_EXPANSION: on the first the user holds it, the domain's shell is built around the user (GetDomainBlock names its
 * blocks; DomainExpansionBattle.placeBlockSafe places them): a floor of radius 16 below its feet and a dome of two
 * layers, "domain_inside" then "domain_outside"; later, one hole in the shell a tick is refilled
 * (DomainHoleOnTickUpdate.placeBlockSafe). The domain's power (1 + amplifier) goes to "DomainPower", then the domain
 * acts (DomainActive). When the effect ends, removeShell puts back the blocks the shell replaced.
 */
public class DomainExpansionOnEffectActiveTickProcedure {
    private static final Map<Entity, Map<BlockPos, String>> SHELLS = new HashMap<>();
    private static final Map<Entity, Map<BlockPos, BlockState>> REPLACED = new HashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        MobEffectInstance effect = living.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        Map<BlockPos, String> shell = SHELLS.get(entity);
        if (shell == null && effect != null) build(world, entity);
        else if (shell != null) shell.entrySet().stream().filter(e -> world.m_8055_(e.getKey()).m_60795_()).findFirst()
                .ifPresent(e -> DomainHoleOnTickUpdateProcedure.placeBlockSafe(world, e.getKey(), e.getValue()));
        double domainPower1 = 1 + (effect == null ? 0 : effect.m_19564_());
        entity.getPersistentData().m_128347_("DomainPower", domainPower1);
        DomainActiveProcedure.execute(world, x, y, z, entity);
    }

    private static void build(LevelAccessor world, Entity entity) {
        GetDomainBlockProcedure.execute(entity);
        Map<BlockPos, String> shell = new LinkedHashMap<>();
        Map<BlockPos, BlockState> replaced = new HashMap<>();
        BlockPos centre = entity.m_20183_();
        for (int dx = -18; dx <= 18; dx++) for (int dy = -1; dy <= 18; dy++) for (int dz = -18; dz <= 18; dz++) {
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            String part = dy == -1 ? (d < 16 ? "domain_floor" : null) : d >= 16 && d < 17 ? "domain_inside" : d >= 17 && d < 18 ? "domain_outside" : null;
            if (part == null) continue;
            BlockPos pos = centre.m_7918_(dx, dy, dz);
            replaced.put(pos, world.m_8055_(pos));
            shell.put(pos, entity.getPersistentData().m_128461_(part));
            DomainExpansionBattleProcedure.placeBlockSafe(world, pos, shell.get(pos));
        }
        SHELLS.put(entity, shell);
        REPLACED.put(entity, replaced);
    }

    /** The domain is over: every shell block still standing gives way to the block it replaced. */
    public static void removeShell(LevelAccessor world, Entity entity) {
        Map<BlockPos, String> shell = SHELLS.remove(entity);
        if (shell == null) return;
        REPLACED.remove(entity).forEach((pos, old) -> {
            if (String.valueOf(ForgeRegistries.BLOCKS.getKey(world.m_8055_(pos).m_60734_())).equals(shell.get(pos))) world.m_7731_(pos, old, 3);
        });
    }
}

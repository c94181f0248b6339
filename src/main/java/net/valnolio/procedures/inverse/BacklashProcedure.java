/*
 * Releases part of a player's stored Inverse damage as a charged area attack. The fraction
 * released equals chargeRatio. The attack settings are written into the player's persistent data,
 * and then RangeAttackProcedure runs at the player's position. Sound, particles, a screenshake for
 * nearby clients, a particle packet and a 60-tick cooldown effect follow.
 */
package net.valnolio.procedures.inverse;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.BacklashParticlePacket;

import team.lodestar.lodestone.network.screenshake.ScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Implements Inverse Technique: Backlash (Charged)
 * Higher charge = stronger range attack
 */
public class BacklashProcedure {
    
    /**
     * chargeRatio is used directly as the release fraction and also scales range, knockback, sound
     * pitch and screenshake.
     */
    public static void execute(ServerLevel world, Player player, float chargeRatio, int selectedSlot) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
            IOmegaPlayerData omegaData = (IOmegaPlayerData) data;
            float storedDamage = omegaData.getInverseStoredDamage();
            
            // When no damage is stored, nothing is released, spent or shown.
            if (storedDamage <= 0) return;
            
            // All further work, including lowering the stored damage, runs only when the player
            // also carries this capability.
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(playerData -> {
                // Calculate release ratio
                float damageToRelease = storedDamage * chargeRatio;
                // Example: 40 stored with chargeRatio 0.5 releases 20 and leaves 20, while a ratio
                // of 1 empties the store.
                float remaining = storedDamage - damageToRelease;
                
                // The store is lowered before the attack runs, so each call consumes the released
                // part once.
                omegaData.setInverseStoredDamage(remaining);
                
                // --- Execute ---
            // Damage
            player.getPersistentData().m_128347_("Damage", (double)(damageToRelease));
            
            // Range scaling: Base 6 + 4 * charge
            double range = 6.0 + (4.0 * chargeRatio);
            // Range grows from 6 at zero charge to 10 at full charge; at 0.5 it is 8, and
            // knockback below is 1.5.
            player.getPersistentData().m_128347_("Range", range);
            
            // Knockback scaling
            player.getPersistentData().m_128347_("knockback", 1.0 + (1.0 * chargeRatio));
            
            player.getPersistentData().m_128347_("effect", 1.0);
            // These keys are all set before the call below, which receives only the world, the
            // position and the player.
            player.getPersistentData().m_128379_("swing", true);
            
            // Reuse logic from RangeAttack
            RangeAttackProcedure.execute(world, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
            
            // Visual/Sound Effects
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2f, 0.5f + (0.5f * chargeRatio));
            world.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 5, 1, 1, 1, 0);
            
            // Screenshake based on charge
            ScreenshakePacket packet = new ScreenshakePacket(10 + (int)(10 * chargeRatio))
                    .setIntensity(1.5f * chargeRatio, 0.0f)
                    .setEasing(Easing.SINE_OUT);
                    
            // The shake lasts 10 plus 10 times the charge and peaks at 1.5 times the charge, so
            // half charge gives 15 and 0.75. It goes to players within 24 blocks in the same
            // dimension.
            LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() ->
                new PacketDistributor.TargetPoint(player.m_20185_(), player.m_20186_(), player.m_20189_(), 24, world.m_46472_())), packet);
            // The packet carries the player's entity id and the charge ratio to tracking clients
            // and to the player.
            PacketHandler.sendToTrackingAndSelf(new BacklashParticlePacket(player.m_19879_(), chargeRatio), player);
            // Brief cooldown after the release
            player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 60, 0));
            });
        });
    }
}

/*
 * Fires a charged air blast from a living entity. It scales damage by the number of stolen
 * techniques and by the charge, plays sounds and particles, and writes the blast's position,
 * velocity, damage and scale into the entity's persistent data. It then queues one
 * processBlastTick per blast tick. Each queued tick reads that shared state back, moves the blast
 * two steps, and uses the entity's "Damage", "Range", "knockback" and block keys as inputs for the
 * range attack, knockback and block-destroy procedures. The state lives on the entity, so a second
 * execute on the same entity overwrites the state that ticks queued by an earlier blast still
 * read.
 */
package net.valnolio.procedures.allforone;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class AirCannonProcedure {

    /**
     * These keys hold the travelling blast's state on the caster's persistent data. execute writes
     * all of them, and each processBlastTick reads them and moves the position forward.
     */
    private static final String NBT_AC_X = "OmegaAirCannon_X";
    private static final String NBT_AC_Y = "OmegaAirCannon_Y";
    private static final String NBT_AC_Z = "OmegaAirCannon_Z";
    private static final String NBT_AC_DX = "OmegaAirCannon_DX";
    private static final String NBT_AC_DY = "OmegaAirCannon_DY";
    private static final String NBT_AC_DZ = "OmegaAirCannon_DZ";
    private static final String NBT_AC_DMG = "OmegaAirCannon_Damage";
    private static final String NBT_AC_SCALE = "OmegaAirCannon_Scale";

    public static void execute(ServerLevel world, LivingEntity entity, float chargeRatio, int id) {
        if (entity == null) return;

        // Swing main hand
        entity.m_21011_(InteractionHand.MAIN_HAND, true);

        // 1. Calculate Power Scaling
        // Formula: Base Power * (1 + (Number_Of_Techniques * 0.15)) * (Charge_Scaling)
        int techniqueCount = 0;
        // Players take the count from their capability, and a missing capability gives 0. Other
        // entities take it from the size of the "omega_afo_stolen_list" list tag, read with
        // element type 3, which is the NBT int tag.
        if (entity instanceof Player player) {
            techniqueCount = player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                    .map(data -> data.getAllForOneTechniques().size())
                    .orElse(0);
        } else if (entity.getPersistentData().m_128441_("omega_afo_stolen_list")) {
            techniqueCount = entity.getPersistentData().m_128437_("omega_afo_stolen_list", 3).size();
        }

        // Each stolen technique adds 15% to the power.
        double techniqueMultiplier = 1.0 + (techniqueCount * 0.15);
        // Charge scaling: 80% (no charge) to 250% (max charge)
        double chargeMultiplier = 0.8 + (1.7 * chargeRatio);
        
        // Example: with 2 techniques and chargeRatio 1.0, 1.3 * 2.5 = 3.25, so finalDamage is the
        // configured base times 3.25.
        double totalPowerScale = techniqueMultiplier * chargeMultiplier;
        
        double baseDamage = (double) OmegaConfigs.AllForOne.AIR_CANNON_DAMAGE.get();
        double finalDamage = baseDamage * totalPowerScale;
        
        // The size is read once here, and every queued tick reuses it to scale ranges and
        // particles.
        double entitySize = ReturnEntitySizeProcedure.execute(entity);

        // Sound
        float soundPitch = 1.2f - (0.5f * chargeRatio); // Low charge = high pitch (screech), Max charge = low pitch (boom)
        world.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")), SoundSource.NEUTRAL, 2.0f, soundPitch);
        // An explosion sound is layered on top only when chargeRatio is above 0.8.
        if (chargeRatio > 0.8) {
             world.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, 1.0f, 0.8f);
        }

        // Visuals Start (at Cursor/Look)
        Vec3 lookVec = entity.m_20154_();
        // The blast starts one block in front of the eyes, along the look vector.
        Vec3 eyePos = entity.m_146892_();
        // Start origin: A bit in front of player so it's visible
        final Vec3 startPos = eyePos.m_82549_(lookVec.m_82490_(1.0));
        
        // Initial Muzzle Flash
        world.m_8767_(ParticleTypes.f_123813_, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_, 2 + (int)(3 * chargeRatio), 0.1, 0.1, 0.1, 0.0);
        
        // Initial shockwave
        for(int i=0; i<5 + (int)(10 * chargeRatio); i++) {
            // Count 0 makes the three offsets act as this particle's motion direction, scaled by
            // speed 1.0. The loop runs 5 + floor(10 * chargeRatio) times, which is 15 at full
            // charge.
            world.m_8767_(ParticleTypes.f_123796_, 
                startPos.f_82479_, 
                startPos.f_82480_, 
                startPos.f_82481_, 
                0, 
                lookVec.f_82479_ * (0.5 + chargeRatio), 
                lookVec.f_82480_ * (0.5 + chargeRatio), 
                lookVec.f_82481_ * (0.5 + chargeRatio), 
                1.0);
        }

        // Above 0.9 charge, the screenshake packet is sent to players within 48 blocks in the same
        // dimension as the blast origin.
        if (chargeRatio > 0.9) {
            // Huge explosion visuals at source
            world.m_8767_(ParticleTypes.f_123747_, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_, 1, 0, 0, 0, 0);
            world.m_8767_(ParticleTypes.f_123812_, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_, 1, 0, 0, 0, 0);
            PositionedScreenshakePacket packet = new PositionedScreenshakePacket(15, new Vec3(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_), 10.0f, 30.0f,
                    Easing.CIRC_OUT);
            packet.setIntensity(1.5f, 0f);
            LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_, 48, world.m_46472_())), packet);
        }

        // Launch Logic
        double speed = 3.0 + (1.5 * chargeRatio); // Faster when charged
        
        // The stored delta is one step of movement, and each tick applies it twice. At full charge
        // the speed is 4.5 blocks per step.
        entity.getPersistentData().m_128347_(NBT_AC_X, startPos.f_82479_);
        entity.getPersistentData().m_128347_(NBT_AC_Y, startPos.f_82480_);
        entity.getPersistentData().m_128347_(NBT_AC_Z, startPos.f_82481_);
        entity.getPersistentData().m_128347_(NBT_AC_DX, lookVec.f_82479_ * speed);
        entity.getPersistentData().m_128347_(NBT_AC_DY, lookVec.f_82480_ * speed);
        entity.getPersistentData().m_128347_(NBT_AC_DZ, lookVec.f_82481_ * speed);
        entity.getPersistentData().m_128347_(NBT_AC_DMG, finalDamage);
        entity.getPersistentData().m_128347_(NBT_AC_SCALE, totalPowerScale);

        // Cooldown
        // Base cooldown + charge time increase
        int cooldown = 20 + (int)(40 * chargeRatio);
        // The cooldown runs from 20 ticks with no charge to 60 ticks at full charge.
        entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), cooldown, 0));

        // Blast Propagation Loop (Server Side)
        // Runs for 6 to 12 ticks depending on charge
        int blastDuration = 6 + (int)(6 * chargeRatio); 
        
        // The count is 6 at no charge and 12 at full charge. Each index is passed both as the
        // delay to queueServerWork and as the tick number, which controls the damage decay.
        for(int i = 0; i < blastDuration; i++) {
            final int tick = i;
            // entitySize is captured at fire time and does not change during the blast.
            ValnolioOmegaMod.queueServerWork(tick, () -> processBlastTick(world, entity, tick, entitySize));
        }
    }

    /**
     * This tick does nothing once m_6084_ is false for the caster, so any remaining queued ticks
     * are skipped too.
     */
    private static void processBlastTick(ServerLevel world, LivingEntity entity, int tick, double entitySize) {
         if (!entity.m_6084_()) return;

         // Current State
         double scale = entity.getPersistentData().m_128459_(NBT_AC_SCALE);
         double damage = entity.getPersistentData().m_128459_(NBT_AC_DMG);
         
         // Decay damage over time
         if (tick > 0) damage *= 0.95;
         // Damage drops 5% on every tick after tick 0 and never goes below 5. It is written back,
         // so the decay compounds: 40 becomes 38, then 36.1.
         if (damage < 5.0) damage = 5.0;
         entity.getPersistentData().m_128347_(NBT_AC_DMG, damage);

         // Move Blast (2 steps per tick)
         for(int j=0; j<2; j++) {
             // Position is re-read on each of the two steps, so the second step starts where the
             // first one ended.
             double x = entity.getPersistentData().m_128459_(NBT_AC_X);
             double y = entity.getPersistentData().m_128459_(NBT_AC_Y);
             double z = entity.getPersistentData().m_128459_(NBT_AC_Z);
             double dx = entity.getPersistentData().m_128459_(NBT_AC_DX);
             double dy = entity.getPersistentData().m_128459_(NBT_AC_DY);
             double dz = entity.getPersistentData().m_128459_(NBT_AC_DZ);
             
             double nextX = x + dx;
             double nextY = y + dy;
             double nextZ = z + dz;
             
             entity.getPersistentData().m_128347_(NBT_AC_X, nextX);
             entity.getPersistentData().m_128347_(NBT_AC_Y, nextY);
             entity.getPersistentData().m_128347_(NBT_AC_Z, nextZ);

             // Example: with scale 3.25 and entitySize 1, the range is 4 + 4 * 1.625 = 10.5.
             double range = (4.0 + 4.0 * (scale/2.0)) * entitySize;
             double finalDamage = damage;
             
             // These shared keys are the inputs RangeAttackProcedure reads from the entity, and
             // they overwrite whatever values were there before.
             entity.getPersistentData().m_128347_("Damage", finalDamage);
             entity.getPersistentData().m_128347_("Range", range);
             entity.getPersistentData().m_128347_("knockback", 1.5 * scale);
             entity.getPersistentData().m_128379_("attack", true);
             
             // Execute damage
             RangeAttackProcedure.execute(world, nextX, nextY, nextZ, entity);
             
             // 2. Knockback (Separate logic for better force application)
             entity.getPersistentData().m_128347_("Range", range);
             // Knockback is raised to 2.0 * scale just before KnockbackProcedure runs, which
             // replaces the 1.5 * scale value used by the range attack.
             entity.getPersistentData().m_128347_("knockback", 2.0 * scale); // Stronger knockback
             KnockbackProcedure.execute(world, nextX, nextY, nextZ, entity);

             // 3. Block Destruction (Real Blocks)
             boolean mobGriefing = world.m_46469_().m_46207_(GameRules.f_46132_);
             // Blocks are broken only when the game rule read into mobGriefing is true.
             if (mobGriefing) {
                 // Role 1: Small Core (High chance to destroy) - r=2
                 entity.getPersistentData().m_128347_("BlockRange", (2.0 * scale) * entitySize); 
                 entity.getPersistentData().m_128347_("BlockDamage", 5.0 * scale); 
                 entity.getPersistentData().m_128379_("noParticle", true);
                 BlockDestroyAllDirectionProcedure.execute(world, nextX, nextY, nextZ, entity);

                 // Role 2: Huge Outer Radius (Low chance to destroy) - r=5
                 entity.getPersistentData().m_128347_("BlockRange", (5.0 * scale) * entitySize); 
                 entity.getPersistentData().m_128347_("BlockDamage", 0.5); 
                 // Note: noParticle is already true
                 BlockDestroyAllDirectionProcedure.execute(world, nextX, nextY, nextZ, entity);
             }
         }
         
         // Visual Trail: draw the segment from the current position one step ahead
         double cx = entity.getPersistentData().m_128459_(NBT_AC_X);
         double cy = entity.getPersistentData().m_128459_(NBT_AC_Y);
         double cz = entity.getPersistentData().m_128459_(NBT_AC_Z);
         double cdx = entity.getPersistentData().m_128459_(NBT_AC_DX);
         double cdy = entity.getPersistentData().m_128459_(NBT_AC_DY);
         double cdz = entity.getPersistentData().m_128459_(NBT_AC_DZ);
         
         // simulated global particle count for this "large" orb
         double particleCount = 10.0 * scale * entitySize;

         ParticleGeneratorProcedure.execute(world, entitySize * 0.3 * scale, particleCount, 20.0, 2.0, 
            cx, cx + cdx, 
            cy, cy + cdy, 
            cz, cz + cdz, 
            "minecraft:cloud");

         // Blast Effects (Explosion particles at big scale)
         if (scale > 2.0) {
             // Extra particles appear only when scale is above 2.0, with a count of floor(5 *
             // scale), which is 16 at 3.25.
             world.m_8767_(ParticleTypes.f_123797_, cx, cy, cz, (int)(5 * scale), 1.0, 1.0, 1.0, 0.5);
         }
    }
}

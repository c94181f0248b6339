/*
 * Spawns one clone of the caster, either in front of the caster or, when splitting, next to an
 * existing clone. It first checks cursed energy and a clone limit, then charges the cost. Next it
 * copies the caster's identity onto the new entity: persistent tags, owner UUID, faction tag, the
 * capability data with its clan, trait and soul hooks, equipment, active effects, and abilities
 * tied to the caster's advancements. Last, it picks an initial target, adds the entity to the
 * level and plays spawn effects.
 */
package net.valnolio.procedures.mitosis;

import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SetTagCursedSpritCurseUsersProcedure;
import net.mcreator.jujutsucraft.procedures.SetTagCursedSpritProcedure;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valnolio.api.OmegaPermissionsAPI;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.OmegaEntity;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.OmegaEntities;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

public class SummonOmegaProcedure {
    public static void execute(ServerLevel level, LivingEntity caster, boolean isSplit) {
        // The split and summon costs are separate config values, and both the check and the
        // deduction use the cost picked here.
        double cost = isSplit ? OmegaConfigs.Mitosis.SPLIT_COST.get() : OmegaConfigs.Mitosis.SUMMON_COST.get();
        int maxClones = OmegaConfigs.Mitosis.MAX_CLONES.get();

        // Only players with the variables capability are checked. Other casters, or players
        // without it, skip both the check and the later deduction.
        if (caster instanceof Player player) {
            var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (vars != null) {
                if (vars.PlayerCursePower < cost) {
                    player.m_5661_(Component.m_237113_("Not enough Cursed Energy.").m_130940_(ChatFormatting.RED),
                            true);
                    return;
                }
            }
        }

        UUID ownerId = caster.m_20148_();
        // Only clones within 128 blocks in each direction count toward the limit and serve as
        // split parents or target sources.
        List<OmegaEntity> clones = level.m_6443_(OmegaEntity.class,
                new AABB(caster.m_20182_(), caster.m_20182_()).m_82400_(128.0),
                e -> e.getPersistentData().m_128403_("OmegaOwnerUUID")
                        && e.getPersistentData().m_128342_("OmegaOwnerUUID").equals(ownerId));

        // The check uses >=, so with MAX_CLONES at 3 and 3 clones nearby, the summon stops here.
        // Because the deduction comes later, no energy has been spent at this point.
        if (clones.size() >= maxClones) {
            if (caster instanceof Player p)
                p.m_5661_(Component.m_237113_("Max clones reached.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        if (caster instanceof Player player) {
            var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (vars != null) {
                // The deduction happens only after both the energy check and the limit check have
                // passed. syncPlayerVariables then pushes the new value.
                vars.PlayerCursePower -= cost;
                vars.syncPlayerVariables(player);
            }
        }

        double spawnX, spawnY, spawnZ;
        // A split with no existing clone falls back to the in-front placement. The split offset is
        // (random − 0.5) × 2, which lies in [−1, 1) on X and Z. For example, a random value of
        // 0.75 gives +0.5.
        if (isSplit && !clones.isEmpty()) {
            OmegaEntity parent = clones.get(level.f_46441_.m_188503_(clones.size()));
            spawnX = parent.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 2.0;
            spawnY = parent.m_20186_();
            spawnZ = parent.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 2.0;
        } else {
            // Only the horizontal view components are used, scaled by 2. A caster looking straight
            // along +X gets the clone 2 blocks ahead at the same Y.
            Vec3 view = caster.m_20154_();
            spawnX = caster.m_20185_() + view.f_82479_ * 2.0;
            spawnY = caster.m_20186_();
            spawnZ = caster.m_20189_() + view.f_82481_ * 2.0;
        }

        OmegaEntity omega = OmegaEntities.OMEGA.get().m_20615_(level);
        if (omega != null) {
            // The clone faces the caster's yaw with zero pitch.
            omega.m_7678_(spawnX, spawnY, spawnZ, caster.m_146908_(), 0.0f);
            omega.m_6518_(level, level.m_6436_(omega.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);

            // A stored value of 0.0 counts as unset, so the caster gets a random friend_num in [0,
            // 1) once. Later clones then reuse that same value.
            if (caster.getPersistentData().m_128459_("friend_num") == 0.0)
                caster.getPersistentData().m_128347_("friend_num", Math.random());

            // The caster's value is written to all three friend_num keys on the clone, so the
            // clone and the owner share one value.
            double friendNum = caster.getPersistentData().m_128459_("friend_num");
            omega.getPersistentData().m_128347_("friend_num", friendNum);
            omega.getPersistentData().m_128347_("friend_num2", friendNum);
            omega.getPersistentData().m_128347_("friend_num_worker", friendNum);
            omega.getPersistentData().m_128359_("OWNER_UUID", caster.m_20149_());

            // Link ownership to the caster
            omega.setOwnerUUID(ownerId);
            // Ownership is stored two ways: OWNER_UUID holds the string form, and OmegaOwnerUUID
            // holds the UUID tag. The OmegaOwnerUUID tag is the one every clone lookup in these
            // procedures filters on.
            omega.getPersistentData().m_128362_("OmegaOwnerUUID", ownerId);
            omega.getPersistentData().m_128379_("IsMitosisClone", true);

            // CursedSpirit takes precedence over CurseUser. A caster with neither tag gets the
            // sorcerer tagging.
            if (caster.getPersistentData().m_128471_("CursedSpirit")) {
                SetTagCursedSpritProcedure.execute(level, omega);
                omega.getPersistentData().m_128379_("CursedSpirit", true);
            } else if (caster.getPersistentData().m_128471_("CurseUser")) {
                SetTagCursedSpritCurseUsersProcedure.execute(level, omega);
                omega.getPersistentData().m_128379_("CurseUser", true);
            } else {
                SetTagJujutsuSorcererProcedure.execute(level, omega.m_20185_(), omega.m_20186_(), omega.m_20189_(),
                        omega);
                omega.getPersistentData().m_128379_("JujutsuSorcerer", true);
            }
            if (caster instanceof Player)
                omega.getPersistentData().m_128379_("Player", true);

            // The copy runs only when both the caster and the clone have the data capability.
            // Otherwise none of this block runs.
            caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(ownerCapability -> {
                IOmegaPlayerData ownerCap = (IOmegaPlayerData) ownerCapability;
                omega.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(omegaCapability -> {
                    IOmegaPlayerData omegaCap = (IOmegaPlayerData) omegaCapability;

                    // Copy the owner's data
                    omegaCap.copyFrom(ownerCap);

                    // Apply mirrored clan, traits and souls
                    if (!omegaCap.getClanName().isEmpty())
                        ClanRegistry.getClan(omegaCap.getClanName())
                                .ifPresent(clan -> clan.onAdd(omega, omegaCap));

                    // Each tag's string form is used as a registry key. IDs that are not
                    // registered are skipped because of ifPresent.
                    for (Tag t : omegaCap.getTraits())
                        TraitRegistry.getTrait(t.m_7916_())
                                .ifPresent(trait -> trait.onAdd(omega, omegaCap));

                    for (Tag t : omegaCap.getPhysicalTraits())
                        PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_())
                                .ifPresent(trait -> trait.onAdd(omega, omegaCap));

                    for (Tag t : omegaCap.getAbsorbedSouls())
                        SoulRegistry.getSoul(t.m_7916_())
                                .ifPresent(soul -> soul.onAbsorb(omega, omegaCap));

                    // Explicitly mirror the capability NBT data to the entity data immediately
                    OmegaCapabilityEvents.mirrorCapabilityToNbt(omega, omegaCap);

                    // Sync clan name and zenkai stacks to clients
                    PacketHandler.sendToTrackingAndSelf(
                            new SyncOmegaNbtPacket(omega.m_19879_(), "omega_clanName", omegaCap.getClanName()), omega);
                    PacketHandler.sendToTrackingAndSelf(
                            new SyncOmegaNbtPacket(omega.m_19879_(), "omega_zenkaiStacks", omegaCap.getZenkaiStacks()),
                            omega);
                });
            });

            // Each non-empty slot gets its own copy of the stack, and its drop chance is set to 0.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = caster.m_6844_(slot);
                if (!stack.m_41619_()) {
                    omega.m_8061_(slot, stack.m_41777_());
                    omega.m_21409_(slot, 0.0f);
                }
            }

            // Copy the caster's active effects
            for (MobEffectInstance effect : caster.m_21220_())
                omega.m_7292_(new MobEffectInstance(effect));

            // Grant the clone abilities matching the caster's advancements
            if (caster instanceof ServerPlayer serverPlayer) {
                // Either reverse cursed technique advancement grants RCT, but output is allowed
                // only with the second one.
                boolean hasRCT1 = hasAdvancement(serverPlayer, "jujutsucraft:reverse_cursed_technique_1");
                boolean hasRCT2 = hasAdvancement(serverPlayer, "jujutsucraft:reverse_cursed_technique_2");
                if (hasRCT1 || hasRCT2) {
                    boolean canOutputRCT = hasRCT2;
                    OmegaPermissionsAPI.grantRCT(omega, canOutputRCT);
                }
                boolean hasBlackFlash = hasAdvancement(serverPlayer, "jujutsucraft:black_flash");
                if (hasBlackFlash)
                    OmegaPermissionsAPI.grantBlackFlash(omega);

                boolean hasSoulPerception = hasAdvancement(serverPlayer, "jujutsucraft:observation_of_the_soul");
                if (hasSoulPerception)
                    OmegaPermissionsAPI.grantSoulPerception(omega);

                boolean hasSimpleDomain = hasAdvancement(serverPlayer, "jujutsucraft:mastery_simple_domain");
                if (hasSimpleDomain)
                    OmegaPermissionsAPI.grantSimpleDomain(omega);

                boolean hasFallingBlossom = hasAdvancement(serverPlayer, "jujutsucraft:mastery_falling_blossom_emotion");
                if (hasFallingBlossom)
                    OmegaPermissionsAPI.grantFallingBlossom(omega);

                boolean hasDomainAmplification = hasAdvancement(serverPlayer, "jujutsucraft:mastery_domain_amplification");
                if (hasDomainAmplification)
                    OmegaPermissionsAPI.grantDomainAmplification(omega);
            }

            // Target what the owner last hit or was hurt by, or fall back to other clones' targets
            LivingEntity initialTarget = caster.m_21214_();
            // When the first candidate is missing or dead, the second getter is tried.
            if (initialTarget == null || !initialTarget.m_6084_())
                initialTarget = caster.m_21188_();
            if (initialTarget == null || clones.isEmpty()) {
                // Uses the first existing clone whose target is alive.
                for (OmegaEntity existing : clones) {
                    if (existing.m_5448_() != null && existing.m_5448_().m_6084_()) {
                        initialTarget = existing.m_5448_();
                        break;
                    }
                }
            }
            // The clone never targets its own owner, and a dead candidate leaves it without a
            // target.
            if (initialTarget != null && initialTarget.m_6084_() && !initialTarget.m_20148_().equals(ownerId))
                omega.m_6710_(initialTarget);

            // The entity is added only after all setup above.
            level.m_7967_(omega);

            // The particles and sound use the spawn point, not the caster's position.
            level.m_8767_(ParticleTypes.f_123765_, spawnX, spawnY + 1, spawnZ, 10, 0.5, 0.5, 0.5, 0.1);
            level.m_6263_(null, spawnX, spawnY, spawnZ, SoundEvents.f_12388_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Looks up the advancement by ID through the server. An unknown ID gives false. Otherwise the
     * result is whether the player's progress on it is done.
     */
    private static boolean hasAdvancement(ServerPlayer player, String advancementId) {
        Advancement adv = player.m_20194_().m_129889_().m_136041_(new ResourceLocation(advancementId));
        return adv != null && player.m_8960_().m_135996_(adv).m_8193_();
    }
}

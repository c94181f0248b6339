/*
 * Defines the Shinka clan's behaviour through the IClan hooks. Most numeric getters scale linearly
 * with the capability's Zenkai stack count, so every such bonus grows as stacks rise. The per-tick
 * hook refreshes flat attribute modifiers and cleanses effects once per second on the server,
 * using fixed UUIDs so each refresh replaces its modifiers rather than piling them up. A lethal
 * hit triggers a revive with a cooldown effect, a shockwave and one added Zenkai stack, which is
 * the only place in this class that stacks increase. Reaching the configured milestone offers a
 * clickable choice of the two specializations, and onSpecialize gates that choice.
 */
package net.valnolio.clans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.api.IClan;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.config.OmegaClanConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.ShinkaVisualsPacket;
import net.valnolio.registry.EffectRegistry;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class ShinkaClan implements IClan {
    /**
     * Fixed UUIDs let applyAttribute find and replace this clan's own modifiers. Strength and
     * Zenkai damage sit on the same attribute under different UUIDs, so they add together, and
     * base armor and Guardian armor do the same.
     */
    private static final java.util.UUID SHINKA_STRENGTH_UUID = java.util.UUID.fromString("a1b2c3d4-e5f6-a7b8-c9d0-111111111111");
    private static final UUID SHINKA_ARMOR_UUID = UUID.fromString("a1b2c3d4-e5f6-a7b8-c9d0-222222222222");
    private static final UUID SHINKA_ZENKAI_HEALTH_UUID = UUID.fromString("f1e2d3c4-b5a6-7890-1b2c-3d4e5f6a7b8c");
    private static final UUID SHINKA_ZENKAI_DAMAGE_UUID = UUID.fromString("d1c2b3a4-e5f6-7890-1c2d-3e4f5a6b7c8d");
    private static final UUID SHINKA_GUARDIAN_ARMOR_UUID = UUID.fromString("b2c3d4e5-f6a7-8b9c-0d1e-2f3a4b5c6d7e");

    @Override
    public String getClanId() {
        return "Shinka";
    }
    @Override public boolean hasGodKi() { return true; }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Shinka").m_130940_(ChatFormatting.DARK_PURPLE);
    }

    @Override
    public List<String> getSpecializationIds() {
        return Arrays.asList("Destroyer", "Guardian");
    }

    @Override
    public List<String> getDefaultPhysicalTraits() {
        return List.of("Vessel");
    }

    @Override
    public List<Component> getTooltip() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_("↑ Shinka Physiology (Base Strength/Armor)").m_130940_(ChatFormatting.GREEN));
        list.add(Component.m_237113_("↑ Zenkai Evolution (Grows stronger near death)").m_130940_(ChatFormatting.GREEN));
        list.add(Component.m_237113_("↑ Biomass Assimilation (Heal on kill)").m_130940_(ChatFormatting.GREEN));
        list.add(Component.m_237113_("↑ Primal Roar (Auto-revive shockwave)").m_130940_(ChatFormatting.GREEN));
        return list;
    }

    @Override
    public float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) {
        // Grows by 2.5% per Zenkai stack, e.g. 10 stacks give 1.0 + 0.25 = 1.25; zero stacks leave
        // the radius unchanged.
        return 1.0f + (cap.getZenkaiStacks() * 0.025f);
    }

    @Override
    public float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        return cap.getZenkaiStacks() * 0.25f;
    }

    @Override
    public float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) {
        // The reciprocal form shrinks the drain instead of letting it go negative: 10 stacks give
        // 1 / 1.5 ≈ 0.667, and the result stays above zero for any non-negative stack count.
        return 1.0f / (1.0f + (cap.getZenkaiStacks() * 0.05f));
    }

    @Override
    public float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        return cap.getZenkaiStacks() * 0.25f;
    }

    @Override
    public float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) {
        return 1.0f + (cap.getZenkaiStacks() * 0.05f);
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) {
        // Guardian adds the configured boost on top of the stack scaling, e.g. 4 stacks and a
        // boost of 0.2 give 1.1 + 0.2 = 1.3; the specialization match ignores case.
        float mult = 1.0f + (cap.getZenkaiStacks() * 0.025f);
        if ("Guardian".equalsIgnoreCase(cap.getZenkaiSpecialization())) {
            mult += OmegaClanConfigs.SHINKA.GUARDIAN_RCT_BOOST_PERCENT.get().floatValue();
        }
        return mult;
    }

    @Override
    public float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) {
        // Same reciprocal shape as the drain multiplier, so fatigue falls towards zero but never
        // reaches it as stacks grow.
        return 1.0f / (1.0f + (cap.getZenkaiStacks() * 0.05f));
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // The same multiplier applies whether or not the hit counts as a weapon hit.
        return 1.0f + (cap.getZenkaiStacks() * 0.025f);
    }

    @Override
    public double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Adds 0.1 per stack, so 10 stacks add 1.0 to the chance bonus.
        return cap.getZenkaiStacks() * 0.1;
    }

    @Override
    public void onAdd(LivingEntity entity, IOmegaPlayerData capability) {
        // Protection is set when the clan is added and cleared on removal, and onEntityTick
        // re-asserts it every tick while the clan is enabled.
        capability.setTechniqueProtected(true);
    }

    @Override
    public void onRemove(LivingEntity entity, IOmegaPlayerData capability) {
        capability.setTechniqueProtected(false);
    }

    @Override
    public boolean onSpecialize(LivingEntity entity, String specId, IOmegaPlayerData capability) {
        // With specialization disabled the call always fails, with no message. Otherwise the stack
        // count must reach the milestone before the default IClan handling runs.
        if (OmegaClanConfigs.SHINKA.ZENKAI_SPECIALIZATION_ENABLED.get()) {
            if (capability.getZenkaiStacks() < OmegaClanConfigs.SHINKA.ZENKAI_SPECIALIZATION_MILESTONE.get()) {
                if (entity instanceof Player player) {
                    player.m_213846_(Component.m_237113_("You have not evolved enough to specialize.").m_130940_(ChatFormatting.RED));
                }
                return false;
            }
            return IClan.super.onSpecialize(entity, specId, capability);
        }
        return false;
    }

    @Override
    public void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {
        // A disabled clan gets none of its buffs, as ShinkaClanEvents removes them.
        if (!OmegaClanConfigs.SHINKA.ENABLED.get()) return;
        // Re-setting protection every tick undoes anything that cleared it within one tick.
        if (!capability.isTechniqueProtected()) {
            capability.setTechniqueProtected(true);
        }

        // Environment mastery runs every tick on both logical sides, before the once-per-second
        // gate, once stacks reach the configured requirement.
        if (OmegaClanConfigs.SHINKA.ENV_MASTERY_ENABLED.get()) {
            if (capability.getZenkaiStacks() >= OmegaClanConfigs.SHINKA.ENV_MASTERY_STACK_REQ.get()) {
                entity.m_20301_(entity.m_6062_());
                entity.m_146917_(0);
                if (entity.m_6060_()) entity.m_20095_();
            }
        }

        // Attribute refresh and cleansing run server-side once per second
        if (entity.m_9236_().f_46443_ || entity.f_19797_ % 20 != 0) return;

        // The base bonuses come straight from config, so a config change reaches the entity within
        // 20 ticks; a value of zero or less removes the modifier.
        applyAttribute(entity, Attributes.f_22281_, SHINKA_STRENGTH_UUID, "Shinka Strength", OmegaClanConfigs.SHINKA.STRENGTH_BONUS.get());
        applyAttribute(entity, Attributes.f_22284_, SHINKA_ARMOR_UUID, "Shinka Armor", OmegaClanConfigs.SHINKA.ARMOR_BONUS.get());

        // Zenkai modifiers are refreshed before cleansing, and both read the current stack count,
        // so a stack gained in onEntityHurt takes effect at the next 20-tick boundary.
        applyZenkaiAttributes(entity, capability);
        handleMetabolicAdaptation(entity, capability);
    }

    @Override
    public void onKill(LivingDeathEvent event, LivingEntity killer, IOmegaPlayerData capability) {
        // Kill handling checks the clan's master switch itself rather than relying on the tick
        // hook.
        if (event.getEntity() == null || !OmegaClanConfigs.SHINKA.ENABLED.get()) return;

        double healPercent = OmegaClanConfigs.SHINKA.BIOMASS_HEAL_PERCENT.get();
        if (healPercent > 0) {
            // The heal scales with the victim's max health and is then capped, e.g. a 100-max
            // victim at a 0.5 setting gives 50, which a killer with 20 max health has cut to 4.
            float maxHp = event.getEntity().m_21233_();
            // Heal is capped at 20% of the killer's own max health
            float healAmount = maxHp * (float) healPercent;
            healAmount = Math.min(healAmount, killer.m_21233_() * 0.2f);
            killer.m_5634_(healAmount);

            if (killer instanceof Player player) {
                player.m_36324_().m_38707_(2, 1.0f);
            }

            // Particles are spawned only when the killer's level is a ServerLevel, that is, on the
            // server side.
            if (killer.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123750_, killer.m_20185_(), killer.m_20186_() + 1.0, killer.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    // Removes harmful effects, with more kinds covered as Zenkai stacks grow
    private void handleMetabolicAdaptation(LivingEntity entity, IOmegaPlayerData capability) {
        int stacks = capability.getZenkaiStacks();
        // Below 4 stacks nothing is cleansed. The thresholds 4, 7 and 10 each widen the set, and
        // the checks are cumulative, so at 10 stacks all three groups apply.
        if (stacks < 4) return;

        // Matches are collected first and removed after the loop, because removing during the loop
        // would change the active-effect collection while it is being traversed.
        List<MobEffect> toRemove = new ArrayList<>();

        for (MobEffectInstance instance : entity.m_21220_()) {
            MobEffect effect = instance.m_19544_();

            // Only effects in the HARMFUL category are considered at any tier.
            if (effect.m_19483_() == MobEffectCategory.HARMFUL) {
                boolean cleanse = false;

                if (stacks >= 4) {
                    if (effect == MobEffects.f_19597_ ||
                            effect == MobEffects.f_19599_ ||
                            effect == MobEffects.f_19613_ ||
                            effect == MobEffects.f_19612_ ||
                            effect == MobEffects.f_19604_) {
                        cleanse = true;
                    }
                }

                if (stacks >= 7) {
                    if (effect == MobEffects.f_19614_ ||
                            effect == MobEffects.f_19615_ ||
                            effect == MobEffects.f_19610_) {
                        cleanse = true;
                    }
                }

                if (stacks >= 10) {
                    // At 10 stacks, any harmful effect whose registry path contains "unstable" is
                    // cleansed, whatever its namespace. Effects with no registry key are skipped.
                    ResourceLocation regName = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                    if (regName != null) {
                        String path = regName.m_135815_();
                        if (path.contains("unstable")) {
                            cleanse = true;
                        }
                    }
                }
                if (cleanse) {
                    toRemove.add(effect);
                }
            }
        }

        for (MobEffect effect : toRemove) {
            entity.m_21195_(effect);
        }
    }

    @Override
    public void onEntityHurt(LivingHurtEvent event, LivingEntity entity, IOmegaPlayerData cap) {
        // Both the clan switch and the awakening switch must be on for the revive to be
        // considered.
        if (!OmegaClanConfigs.SHINKA.ENABLED.get() || !OmegaClanConfigs.SHINKA.AWAKENING_ENABLED.get()) return;

        // Only hits that would take health to zero or below qualify, e.g. at 6 health a 6-damage
        // hit triggers the revive and a 5.9 hit does not.
        if (entity.m_21223_() - event.getAmount() <= 0) {

            // Two damage types are exempt, so the revive never cancels them and they land
            // normally.
            if (event.getSource().m_276093_(DamageTypes.f_268724_) ||
                    event.getSource().m_276093_(DamageTypes.f_286979_)) {
                return;
            }

            // Primal Roar: cancel lethal damage, restore health and knock back nearby entities
            if (!entity.m_21023_(EffectRegistry.COOLDOWN_CLAN_ANATOMY.get())) {
                // Cancelling the event discards the lethal hit entirely, and health is then set to
                // the configured fraction of max health.
                event.setCanceled(true);
                entity.m_21153_((float)(entity.m_21233_() * OmegaClanConfigs.SHINKA.AWAKENING_HEALTH_RESTORE_PERCENT.get()));

                // Minutes convert to ticks at 20 per second, e.g. 5 minutes give 5 × 60 × 20 =
                // 6000 ticks. While this cooldown effect is present the revive is skipped and the
                // hit lands normally.
                int cooldownTicks = OmegaClanConfigs.SHINKA.AWAKENING_COOLDOWN_MINUTES.get() * 60 * 20;
                entity.m_7292_(new MobEffectInstance(EffectRegistry.COOLDOWN_CLAN_ANATOMY.get(), cooldownTicks, 0));

                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 1.5f, 0.8f);
                // The visuals packet goes to the entity and every client tracking it, while the
                // sound plays at its position with no player excluded.
                PacketHandler.sendToTrackingAndSelf(new ShinkaVisualsPacket(entity.m_19879_(), ShinkaVisualsPacket.Type.AWAKENING), entity);

                if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                    double radius = 10.0;
                    double knockbackStrength = OmegaClanConfigs.SHINKA.AWAKENING_ROAR_KNOCKBACK.get();
                    float roarDamage = OmegaClanConfigs.SHINKA.AWAKENING_ROAR_DAMAGE.get().floatValue();

                    serverLevel.m_8767_(ParticleTypes.f_235902_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 1, 0, 0, 0, 0.0);
                    serverLevel.m_8767_(ParticleTypes.f_123812_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 2, 0, 0, 0, 0.0);

                    // The screenshake lasts 40 ticks and is sent only to clients within 64 blocks
                    // in the same dimension.
                    PositionedScreenshakePacket packet = new PositionedScreenshakePacket(40, entity.m_20182_(), 20.0f, 40.0f, Easing.CIRC_OUT);
                    packet.setIntensity(2.0f, 0f);
                    LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64.0, serverLevel.m_46472_())), packet);

                    // Targets come from the entity's bounding box grown by the radius, so the area
                    // is a box rather than a sphere; the entity itself is excluded.
                    List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), e -> e != entity && e.m_6084_());

                    for (LivingEntity target : nearby) {
                        double dx = target.m_20185_() - entity.m_20185_();
                        double dz = target.m_20189_() - entity.m_20189_();
                        // Knockback uses the horizontal offset from the roaring entity. Each
                        // target then takes the configured damage from a source built from the
                        // entity, plus a 60-tick effect at amplifier 2.
                        target.m_147240_(knockbackStrength, -dx, -dz);
                        target.m_6469_(entity.m_269291_().m_269285_(entity), roarDamage);
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                    }
                }

                if (entity instanceof Player player) {
                    player.m_213846_(Component.m_237113_("Primal Roar: Your bloodline screams for survival.").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
                }

                if (OmegaClanConfigs.SHINKA.ZENKAI_ENABLED.get()) {
                    // Stacks rise by one per revive and are clamped to the configured maximum. At
                    // the cap, next equals the current count, so nothing is stored and no message
                    // is sent.
                    int next = Math.min(cap.getZenkaiStacks() + 1, OmegaClanConfigs.SHINKA.ZENKAI_MAX_STACKS.get());
                    if (next > cap.getZenkaiStacks()) {
                        cap.setZenkaiStacks(next);
                        // The new count is written both to the capability and to the entity's
                        // persistent data under omega_zenkaiStacks, so the two stay equal on each
                        // increase.
                        entity.getPersistentData().m_128405_("omega_zenkaiStacks", next);

                        if (entity instanceof Player player) {
                            player.m_213846_(Component.m_237113_("You have evolved. (Zenkai: " + next + ")").m_130940_(ChatFormatting.LIGHT_PURPLE));

                            // The path menu appears only when stacks land exactly on the milestone
                            // and no path has been chosen, which is the moment onSpecialize starts
                            // accepting the request. A later revive past the milestone does not
                            // show the menu again.
                            if (OmegaClanConfigs.SHINKA.ZENKAI_SPECIALIZATION_ENABLED.get() &&
                                    next == OmegaClanConfigs.SHINKA.ZENKAI_SPECIALIZATION_MILESTONE.get() &&
                                    cap.getZenkaiSpecialization().isEmpty()) {

                                player.m_213846_(Component.m_237113_("You have reached the pinnacle of basic evolution.").m_130940_(ChatFormatting.GOLD));
                                player.m_213846_(Component.m_237113_("You may now choose an Evolutionary Path:").m_130940_(ChatFormatting.GOLD));

                                double dMult = OmegaClanConfigs.SHINKA.DESTROYER_DAMAGE_MULTIPLIER.get();
                                Component dTooltip = Component.m_237113_("Path of the Destroyer").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                                        .m_7220_(Component.m_237113_("\n● " + dMult + "x Zenkai Damage Multiplier").m_130940_(ChatFormatting.GRAY))
                                        .m_7220_(Component.m_237113_("\n● Focuses purely on offensive power.").m_130940_(ChatFormatting.DARK_GRAY));

                                double gArmor = OmegaClanConfigs.SHINKA.GUARDIAN_ARMOR_BONUS.get();
                                // The RCT boost is stored as a fraction, so it is scaled by 100
                                // for display and, like the armor value, truncated to a whole
                                // number, e.g. 0.25 shows as 25%.
                                double gRct = OmegaClanConfigs.SHINKA.GUARDIAN_RCT_BOOST_PERCENT.get() * 100.0;
                                Component gTooltip = Component.m_237113_("Path of the Guardian").m_130944_(ChatFormatting.BLUE, ChatFormatting.BOLD)
                                        .m_7220_(Component.m_237113_("\n● +" + (int)gArmor + " Flat Armor").m_130940_(ChatFormatting.GRAY))
                                        .m_7220_(Component.m_237113_("\n● +" + (int)gRct + "% RCT Efficiency").m_130940_(ChatFormatting.GRAY))
                                        .m_7220_(Component.m_237113_("\n● Focuses on survival and regeneration.").m_130940_(ChatFormatting.DARK_GRAY));

                                // Each option runs the specialize command for the clicking player
                                // and shows the matching tooltip on hover.
                                player.m_213846_(Component.m_237113_("1. [Destroyer] - Overwhelming Power")
                                        .m_130938_(style -> style
                                                .m_131140_(ChatFormatting.RED)
                                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/omega clan specialize @s Destroyer"))
                                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, dTooltip))));

                                player.m_213846_(Component.m_237113_("2. [Guardian] - Unbreakable Defense")
                                        .m_130938_(style -> style
                                                .m_131140_(ChatFormatting.BLUE)
                                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/omega clan specialize @s Guardian"))
                                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, gTooltip))));
                            }
                        }
                    }
                }
            }
        }
    }

    private void applyZenkaiAttributes(LivingEntity entity, IOmegaPlayerData cap) {
        int stacks = cap.getZenkaiStacks();
        String spec = cap.getZenkaiSpecialization();
        // Health and damage grow linearly with stacks, e.g. 6 stacks at 2.0 per stack give +12.
        // Destroyer multiplies only the damage bonus, and Guardian adds flat armor.
        double hpBonus = stacks * OmegaClanConfigs.SHINKA.ZENKAI_HEALTH_BONUS_PER_STACK.get();
        double dmgBonus = stacks * OmegaClanConfigs.SHINKA.ZENKAI_DAMAGE_BONUS_PER_STACK.get();
        double armorBonus = "Guardian".equalsIgnoreCase(spec) ? OmegaClanConfigs.SHINKA.GUARDIAN_ARMOR_BONUS.get() : 0.0;
        if ("Destroyer".equalsIgnoreCase(spec)) {
            dmgBonus *= OmegaClanConfigs.SHINKA.DESTROYER_DAMAGE_MULTIPLIER.get();
        }
        // All three modifiers are re-applied on every refresh; a zero bonus, such as the armor
        // bonus for a non-Guardian, removes any earlier modifier.
        applyAttribute(entity, Attributes.f_22276_, SHINKA_ZENKAI_HEALTH_UUID, "Shinka Zenkai HP", hpBonus);
        applyAttribute(entity, Attributes.f_22281_, SHINKA_ZENKAI_DAMAGE_UUID, "Shinka Zenkai Dmg", dmgBonus);
        applyAttribute(entity, Attributes.f_22284_, SHINKA_GUARDIAN_ARMOR_UUID, "Shinka Guardian Armor", armorBonus);
    }

    // Replaces the modifier with the given UUID; non-positive values just remove it
    private void applyAttribute(LivingEntity entity, Attribute attribute, UUID uuid, String name, double value) {
        // Entities without this attribute are skipped and receive no modifier.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            // Removing before adding keeps at most one modifier per UUID, and because each refresh
            // builds a new modifier, a changed value replaces the old one.
            instance.m_22120_(uuid);
            if (value > 0) {
                instance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.ADDITION));
            }
        }
    }
}

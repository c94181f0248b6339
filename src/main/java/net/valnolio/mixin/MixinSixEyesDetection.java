package net.valnolio.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.OmegaVisualsPacket;
import net.valnolio.network.client.ShinkaVisualsPacket;
import net.valnolio.registry.OmegaGameRules;
import net.valnolio.util.GodKiHelper;
import net.valnolio.util.SixEyesUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SixEyesOnEffectActiveTickProcedure.class, remap = true)
public class MixinSixEyesDetection {

    /**
     * Defines the "Blindfold" tag: namespace "forge", path "blindfold".
     */
    @Unique
    private static final TagKey<Item> BLINDFOLD_TAG = ItemTags.create(new ResourceLocation("forge", "blindfold"));

    /**
     * [PART 1]: Detection and Visualization
     * Runs before the original Six Eyes logic to send custom visuals to ServerPlayers.
     * If the player is wearing a Blindfold, no custom visuals are sent.
     */
    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void omega$injectCustomSixEyesLogic(LevelAccessor world, double x, double y, double z, Entity viewer, CallbackInfo ci) {
        // Only ServerPlayer viewers get packets. This injector cannot cancel, so the original
        // procedure runs after it in every case.
        if (viewer == null || !(viewer instanceof ServerPlayer serverPlayer)) return;

        // 1. Blindfold Check: If Viewer is wearing a blindfold, return immediately.
        ItemStack headItem = serverPlayer.m_6844_(EquipmentSlot.HEAD);
        // Only the head slot is checked against the tag.
        if (headItem.m_204117_(BLINDFOLD_TAG)) {
            return;
        }

        // 2. 50% Chance Check: visuals are only sent on half of the ticks
        if (Math.random() >= 0.5) {
            // Drawn independently on each call, so successive ticks are not guaranteed to
            // alternate.
            return;
        }

        // 3. Viewer God Ki and Gamerule state
        boolean viewerHasGodKi = viewer instanceof LivingEntity le && GodKiHelper.hasGodKi(le);
        // Read once per call rather than once per target.
        boolean customRule = world.m_6106_().m_5470_().m_46207_(OmegaGameRules.OMEGA_CUSTOM_CURSED_ENERGY);

        // 4. Proximity Search
        AABB area = new AABB(viewer.m_20182_(), viewer.m_20182_()).m_82400_(16.0);
        // The box reaches 16 blocks on each side of the viewer's position, a 32-block cube.
        List<Entity> targets = world.m_45976_(Entity.class, area);

        for (Entity target : targets) {
            // The viewer never receives its own aura from here.
            if (target == viewer || (target instanceof Player p && p.m_5833_())) continue;

            // 5. God Ki Filter
            boolean targetHasGodKi = target instanceof LivingEntity le && GodKiHelper.hasGodKi(le);
            // A viewer with God Ki perceives every target. A viewer without it perceives only God
            // Ki targets.
            boolean canViewerPerceive = (targetHasGodKi || viewerHasGodKi);

            // 6. Routing Logic
            if (canViewerPerceive) {
                // Same priority as MixinChargeParticle: the Sukuna effect first, then Shinka
                // stacks, then the Six Eyes type.
                if (targetHasGodKi) {
                    // Check Sukuna Effect
                    boolean hasSukunaEffect = false;
                    // Always true here, because targetHasGodKi already requires a LivingEntity.
                    if (target instanceof LivingEntity) {
                        hasSukunaEffect = ((LivingEntity) target).m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
                    }

                    if (hasSukunaEffect) {
                        PacketHandler.sendToPlayer(new ShinkaVisualsPacket(target.m_19879_(), ShinkaVisualsPacket.Type.AURA_SUKUNA), serverPlayer);
                        continue;
                    }

                    // A God Ki target without the capability gets no packet.
                    target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                        if ("Shinka".equalsIgnoreCase(cap.getClanName())) {
                            int stacks = cap.getZenkaiStacks();
                            ShinkaVisualsPacket.Type type = ShinkaVisualsPacket.Type.AURA;
                            // Same thresholds as MixinChargeParticle: 5 gives AURA_MID, 10 gives
                            // AURA_MAX.
                            if (stacks >= 10) type = ShinkaVisualsPacket.Type.AURA_MAX;
                            else if (stacks >= 5) type = ShinkaVisualsPacket.Type.AURA_MID;
                            PacketHandler.sendToPlayer(new ShinkaVisualsPacket(target.m_19879_(), type), serverPlayer);
                        } else {
                            OmegaVisualsPacket.VisualType visualType = SixEyesUtil.getVisualTypeForEntity(target);
                            PacketHandler.sendToPlayer(new OmegaVisualsPacket(target.m_19879_(), visualType), serverPlayer);
                        }
                    });
                } else if (customRule) {
                    // Reached only for a non-God-Ki target seen by a God Ki viewer, and only while
                    // the gamerule is on.
                    OmegaVisualsPacket.VisualType visualType = SixEyesUtil.getVisualTypeForEntity(target);
                    PacketHandler.sendToPlayer(new OmegaVisualsPacket(target.m_19879_(), visualType), serverPlayer);
                }
            }
        }
    }

    /**
     * [PART 2]: Safety Filter
     * Modifies the list of detected entities before the original code processes them.
     */
    @ModifyVariable(method = "execute", at = @At("STORE"), ordinal = 0, remap = false)
    private static List<Entity> omega$filterEntitiesList(List<Entity> list) {
        // Applies to the first List<Entity> local stored in execute. An empty list must return
        // early because the level is taken from its first element.
        if (list == null || list.isEmpty()) return list;

        // We need a level instance to check the Gamerule. We can get it from the first item in the list.
        Level level = list.get(0).m_9236_();

        // Check if the custom cursed energy Gamerule is ON
        boolean customRule = level.m_46469_().m_46207_(OmegaGameRules.OMEGA_CUSTOM_CURSED_ENERGY);

        if (customRule) {
            // RULE IS ON: Return an empty list so the original logic finds nothing.
            // (The vision still works because Part 1 already sent the packets).
            return new ArrayList<>();
        }

        // RULE IS OFF: Filter out God Ki users.
        // Allow regular Cursed Energy entities to pass through normally.
        return list.stream()
                .filter(e -> {
                    if (e instanceof Player p && p.m_5833_()) return false;
                    if (e instanceof LivingEntity le) {
                        // Return TRUE only if they DO NOT have God Ki (i.e., standard CE users)
                        return !GodKiHelper.hasGodKi(le);
                    }
                    return true; // Allow non-living entities (items, projectiles) to pass
                })
                .collect(Collectors.toList());
    }
}

/*
 * Soul shards carry one soul id in their item tag and hand it to the player's capability when
 * used. createShard builds a filled stack. The use handler, on the server, reads the id back and
 * rejects a soul already held or a body without the VESSEL physical trait. Otherwise it records
 * the soul, runs the soul's onAbsorb, mirrors the capability to NBT and spends one shard. The
 * tooltip reads the same tag key and resolves it through SoulRegistry for name, colour and buff
 * lines.
 */
package net.valnolio.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.registry.ItemRegistry;
import net.valnolio.registry.SoulRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoulShardItem extends Item {

    /**
     * The single key written by createShard and read by both the use handler and the tooltip; a
     * stack without it counts as an empty shard in both places.
     */
    public static final String SOUL_ID_TAG = "SoulID";

    public SoulShardItem(Properties properties) {
        super(properties);
    }

    /**
     * The id is stored without any SoulRegistry check. An unknown id still gets recorded on use,
     * because addSoul runs before the registry lookup and only onAbsorb is skipped.
     */
    public static ItemStack createShard(String soulId) {
        ItemStack stack = new ItemStack(ItemRegistry.SOUL_SHARD.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(SOUL_ID_TAG, soulId);
        stack.m_41751_(tag);
        return stack;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Grant logic runs only on the server side and for a ServerPlayer; the other side falls
        // straight through to the return with the stack unchanged.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            CompoundTag tag = stack.m_41783_();

            if (tag != null && tag.m_128441_(SOUL_ID_TAG)) {
                String soulId = tag.m_128461_(SOUL_ID_TAG);

                // If the capability is absent nothing happens at all: no message, no damage, and
                // the shard is kept.
                serverPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {

                    // 1. Already Owned Check
                    if (cap.hasSoul(soulId)) {
                        serverPlayer.m_213846_(Component.m_237113_("You have already absorbed this soul.").m_130940_(ChatFormatting.RED));

                        return;
                    }

                    // 2. Vessel Requirement Check
                    if (!cap.hasPhysicalTrait("VESSEL")) {
                        serverPlayer.m_213846_(Component.m_237113_("Your body cannot contain this soul.").m_130940_(ChatFormatting.RED));

                        // A body without VESSEL is also hurt for 10.0f before the early return,
                        // and the shard is not consumed.
                        serverPlayer.m_6469_(serverPlayer.m_269291_().m_269425_(), 10.0f);
                        return;
                    }

                    // 3. Success - Absorb
                    cap.addSoul(soulId);

                    // Trigger onAbsorb logic
                    SoulRegistry.getSoul(soulId).ifPresent(soul -> {
                        soul.onAbsorb(serverPlayer, cap);
                    });

                    // Mirroring comes after both addSoul and onAbsorb, so the NBT copy also holds
                    // whatever onAbsorb changed.
                    OmegaCapabilityEvents.mirrorCapabilityToNbt(serverPlayer, cap);

                    serverPlayer.m_213846_(Component.m_237113_("Soul absorbed.").m_130940_(ChatFormatting.GREEN));

                    // Only the success path reaches here, so one shard is removed per absorb, and
                    // none when this player check fails.
                    if (!player.m_7500_()) {
                        stack.m_41774_(1);
                    }
                });
            } else {
                serverPlayer.m_213846_(Component.m_237113_("This shard is empty.").m_130940_(ChatFormatting.GRAY));
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(SOUL_ID_TAG)) {
            String soulId = tag.m_128461_(SOUL_ID_TAG);
            // A registered soul gives a line coloured with the soul's colour, then a blank spacer
            // and a buff header only when it has buffs. An unregistered id is shown raw in grey.
            SoulRegistry.getSoul(soulId).ifPresentOrElse(soul -> {
                tooltip.add(Component.m_237113_("Soul: ").m_7220_(soul.getDisplayName()).m_130938_(style -> style.m_178520_(soul.getColor())));
                
                List<Component> buffs = soul.getTooltip();
                if (!buffs.isEmpty()) {
                    tooltip.add(Component.m_237113_(""));
                    tooltip.add(Component.m_237113_("Buffs:").m_130940_(ChatFormatting.GRAY));
                    tooltip.addAll(buffs);
                }
            }, () -> {
                tooltip.add(Component.m_237113_("Unknown Soul ID: " + soulId).m_130940_(ChatFormatting.GRAY));
            });
        } else {
            tooltip.add(Component.m_237113_("Empty").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}

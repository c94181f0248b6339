/*
 * Capsules hold one grant, stored as a type string and an id in the stack tag, and apply it to the
 * player on use. The static helpers read and write those two keys and are shared by the use
 * handler, the tooltip and the animation controller. On the server, use dispatches on the type.
 * Clans, traits and physical traits go into the Omega player capability and are mirrored to NBT.
 * Numeric technique ids go into the JujutsuCraft player variables as the primary or secondary
 * technique. A success flag decides whether one capsule is spent, and the tooltip and animation
 * both show closed or open from hasContent.
 */
package net.valnolio.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SelectedProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.valnolio.api.IClan;
import net.valnolio.api.IPhysicalTrait;
import net.valnolio.api.ITrait;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.client.renderer.item.TechniqueCapsuleRenderer;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.ItemRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.TraitRegistry;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.AllForOneHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TechniqueCapsuleItem extends Item implements GeoItem {

    /**
     * The instance cache is built once per item and handed back by getAnimatableInstanceCache for
     * GeckoLib to track animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public static final String TAG_CONTENT_TYPE = "CapsuleType";
    public static final String TAG_CONTENT_ID = "ContentId";

    /**
     * These strings are the case labels of the use switch and the tooltip chain; any other stored
     * type reaches the default branch and consumes nothing.
     */
    public static final String TYPE_CLAN = "Clan";
    public static final String TYPE_TRAIT = "Trait";
    public static final String TYPE_PHYSICAL_TRAIT = "PhysicalTrait";
    public static final String TYPE_TECHNIQUE = "Technique";

    public TechniqueCapsuleItem(Properties properties) {
        super(properties);
    }

    /**
     * Content is decided by the id key alone, so a stack with an id but no type still counts as
     * filled and plays the closed animation.
     */
    public static boolean hasContent(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(TAG_CONTENT_ID);
    }

    /**
     * Returns "" when the stack has no tag at all, which matches no case label and so lands in the
     * default branch.
     */
    public static String getContentType(ItemStack stack) {
        if (!stack.m_41782_()) return "";

        return stack.m_41783_().m_128461_(TAG_CONTENT_TYPE);
    }

    public static String getContentId(ItemStack stack) {
        if (!stack.m_41782_()) return "";

        return stack.m_41783_().m_128461_(TAG_CONTENT_ID);
    }

    /**
     * Neither value is validated here; unknown clan, trait or physical-trait ids and non-numeric
     * technique ids are only rejected when the capsule is used.
     */
    public static ItemStack createCapsule(String type, String id) {
        ItemStack stack = new ItemStack(ItemRegistry.TECHNIQUE_CAPSULE.get());
        CompoundTag tag = stack.m_41784_();

        tag.m_128359_(TAG_CONTENT_TYPE, type);
        tag.m_128359_(TAG_CONTENT_ID, id);

        return stack;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Returns before any grant when this level flag is set; all real work happens in the
        // ServerPlayer branch below.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // An empty capsule gets a fail result and stays in the hand unchanged.
        if (!hasContent(stack)) {
            player.m_5661_(Component.m_237113_("This capsule is empty.").m_130940_(ChatFormatting.RED), true);

            return InteractionResultHolder.m_19100_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            String type = getContentType(stack);
            String id = getContentId(stack);
            // Stays false unless a branch below sets it, and at the end it alone (with the player
            // check) decides whether the capsule is spent.
            boolean success = false;

            switch (type) {
                case TYPE_CLAN -> {
                    if (ClanRegistry.hasClan(id)) {
                        // Joining a clan resets zenkai stacks to 0 and the specialization to "".
                        // The state is mirrored to NBT first, then the new clan name and the 0
                        // stacks are sent to tracking players and to the player.
                        serverPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                            cap.setClanName(id);
                            cap.setZenkaiStacks(0);
                            cap.setZenkaiSpecialization("");

                            OmegaCapabilityEvents.mirrorCapabilityToNbt(serverPlayer, cap);

                            PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(serverPlayer.m_19879_(), "omega_clanName", id), serverPlayer);
                            PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(serverPlayer.m_19879_(), "omega_zenkaiStacks", 0), serverPlayer);
                        });

                        Component clanName = ClanRegistry.getClan(id).map(IClan::getDisplayName).orElse(Component.m_237113_(id));

                        serverPlayer.m_5661_(Component.m_237113_("You have joined the ").m_7220_(clanName).m_130940_(ChatFormatting.GREEN), true);

                        // Set from the registry check alone, so the capsule is spent even if the
                        // capability was absent.
                        success = true;
                    } else {
                        serverPlayer.m_5661_(Component.m_237113_("Unknown Clan ID: " + id).m_130940_(ChatFormatting.RED), true);
                    }
                }
                case TYPE_TRAIT -> {
                    if (TraitRegistry.getTrait(id).isPresent()) {
                        serverPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                            // Trait ids are stored uppercased while the registry is queried with
                            // the raw id; for example "swift" is looked up as "swift" but stored
                            // and checked as "SWIFT".
                            String tagId = id.toUpperCase();
                            if (!cap.hasTrait(tagId)) {
                                cap.getTraits().add(StringTag.m_129297_(tagId));

                                // onAdd runs before mirroring, so its changes reach the NBT copy
                                // in the same step.
                                TraitRegistry.getTrait(id).ifPresent(t -> t.onAdd(serverPlayer, cap));

                                OmegaCapabilityEvents.mirrorCapabilityToNbt(serverPlayer, cap);

                                serverPlayer.m_5661_(Component.m_237113_("You have acquired the trait: " + id).m_130940_(ChatFormatting.GOLD), true);
                            } else {
                                serverPlayer.m_5661_(Component.m_237113_("You already have this trait.").m_130940_(ChatFormatting.YELLOW), true);
                            }
                        });

                        // Also set when the player already had the trait, so a duplicate use still
                        // consumes the capsule.
                        success = true;
                    } else {
                        serverPlayer.m_5661_(Component.m_237113_("Unknown Trait ID: " + id).m_130940_(ChatFormatting.RED), true);
                    }
                }
                case TYPE_PHYSICAL_TRAIT -> {
                    if (PhysicalTraitRegistry.getPhysicalTrait(id).isPresent()) {
                        serverPlayer.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                            String tagId = id.toUpperCase();
                            if (!cap.hasPhysicalTrait(tagId)) {
                                cap.getPhysicalTraits().add(StringTag.m_129297_(tagId));

                                // onAdd runs on the next tick, from TraitEventHandler, as after the command.
                                OmegaCapabilityEvents.mirrorCapabilityToNbt(serverPlayer, cap);

                                serverPlayer.m_5661_(Component.m_237113_("You have acquired the physical trait: " + id).m_130940_(ChatFormatting.RED), true);
                            } else {
                                serverPlayer.m_5661_(Component.m_237113_("You already have this physical trait.").m_130940_(ChatFormatting.YELLOW), true);
                            }
                        });
                        // As with traits, success only needs the id to be registered, and it is
                        // also set when the trait was already held.
                        success = true;
                    } else {
                        serverPlayer.m_5661_(Component.m_237113_("Unknown Physical Trait ID: " + id).m_130940_(ChatFormatting.RED), true);
                    }
                }
                case TYPE_TECHNIQUE -> {
                    try {
                        // A non-numeric id throws here, skips the whole branch and leaves success
                        // false, so the capsule is kept.
                        int techId = Integer.parseInt(id);

                        // The lambda cannot assign the local success flag, so it reports through
                        // this holder, read after ifPresent returns.
                        AtomicBoolean applied = new AtomicBoolean(false);

                        serverPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                            // 1. Check if Primary Technique is empty (0.0)
                            if (vars.PlayerCurseTechnique == 0.0) {
                                // GRANT AS PRIMARY TECHNIQUE

                                // Run technique reset actions
                                ValnolioOmegaAPI.executeOnTechniqueResetActions(serverPlayer);

                                // Set Primary Technique
                                vars.PlayerCurseTechnique = techId;
                                vars.PlayerCurseTechnique2 = techId; // Keep secondary synced or same

                                // Reset State
                                vars.PlayerSelectCurseTechnique = 0.0;
                                vars.SecondTechnique = false;
                                vars.PlayerFlag_A = true;
                                vars.PlayerFlag_B = false;

                                // Calculate Max Cursed Energy
                                switch (techId) {
                                    // Only these three ids get their own base value; every other
                                    // id uses 200.0, as 2202 does.
                                    case 2202 -> vars.PlayerCursePowerFormer = 200.0;
                                    case 2250 -> vars.PlayerCursePowerFormer = 250.0;
                                    case 2270 -> vars.PlayerCursePowerFormer = 400.0;
                                    default -> vars.PlayerCursePowerFormer = 200.0;   // Fallback
                                }

                                // Math.round rounds half up: at PlayerLevel 3, (2 + 3) / 1.1 =
                                // 4.545 gives 5, so id 2270 yields 400 * 5 = 2000; at level 0, 2 /
                                // 1.1 = 1.818 gives 2, so the fallback yields 200 * 2 = 400.
                                double levelFactor = Math.round((2.0 + vars.PlayerLevel) / 1.1);
                                double maxPower = vars.PlayerCursePowerFormer * levelFactor;

                                vars.PlayerCursePowerMAX = maxPower;
                                // Current power is filled to the new maximum rather than kept.
                                vars.PlayerCursePower = maxPower;

                                // SelectedProcedure runs with the player's position before the
                                // sync, so whatever it changes is part of the same sync.
                                SelectedProcedure.execute(level, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer);

                                vars.syncPlayerVariables(serverPlayer);

                                // Advancement Logic
                                TechniqueRegistry.getTechnique(techId).ifPresent(t -> {
                                    // When the technique is registered and its advancement exists
                                    // but the progress check fails, every criterion the progress
                                    // lists is awarded. An id with no registry entry or no
                                    // advancement just skips this step.
                                    ResourceLocation advId = t.getAdvancementId();
                                    Advancement adv = serverPlayer.m_20194_().m_129889_().m_136041_(advId);

                                    if (adv != null) {
                                        AdvancementProgress ap = serverPlayer.m_8960_().m_135996_(adv);

                                        if (!ap.m_8193_()) {
                                            for (String criteria : ap.m_8219_()) {
                                                serverPlayer.m_8960_().m_135988_(adv, criteria);
                                            }
                                        }
                                    }
                                });

                                String name = AllForOneHelper.getTechniqueName(techId);
                                serverPlayer.m_5661_(Component.m_237113_("You have acquired: " + name).m_130940_(ChatFormatting.LIGHT_PURPLE), true);

                                applied.set(true);

                            } else {
                                // 2. Primary is taken, try as SECONDARY
                                if ((int) vars.PlayerCurseTechnique == techId || (int) vars.PlayerCurseTechnique2 == techId) {
                                    serverPlayer.m_5661_(Component.m_237113_("You already possess this technique.").m_130940_(ChatFormatting.RED), true);
                                    return;
                                }

                                // Grant Secondary
                                vars.PlayerCurseTechnique2 = techId;
                                // This persistent flag is set on every secondary grant and never
                                // cleared here.
                                serverPlayer.getPersistentData().m_128379_("omega:granted_secondary_technique", true);

                                vars.syncPlayerVariables(serverPlayer);

                                TechniqueRegistry.getTechnique(techId).ifPresent(t -> {
                                    ResourceLocation advId = t.getAdvancementId();
                                    Advancement adv = serverPlayer.m_20194_().m_129889_().m_136041_(advId);

                                    if (adv != null) {
                                        AdvancementProgress ap = serverPlayer.m_8960_().m_135996_(adv);

                                        if (!ap.m_8193_()) {
                                            for (String criteria : ap.m_8219_()) {
                                                serverPlayer.m_8960_().m_135988_(adv, criteria);
                                            }
                                        }
                                    }
                                });

                                String name = AllForOneHelper.getTechniqueName(techId);
                                serverPlayer.m_5661_(Component.m_237113_("You have acquired Secondary Technique: " + name).m_130940_(ChatFormatting.GOLD), true);
                                serverPlayer.m_5661_(Component.m_237113_("Press 'Switch Technique' to use it.").m_130940_(ChatFormatting.GRAY), false);

                                applied.set(true);
                            }
                        });

                        // True only when one of the two grant paths finished; the duplicate path
                        // and an absent capability both leave it false.
                        success = applied.get();

                    } catch (NumberFormatException e) {
                        serverPlayer.m_5661_(Component.m_237113_("Invalid Technique ID: " + id).m_130940_(ChatFormatting.RED), true);
                    }
                }
                default -> serverPlayer.m_5661_(Component.m_237113_("Unknown content type: " + type).m_130940_(ChatFormatting.RED), true);
            }

            // Spent only on success and only when this player check fails, one capsule per use.
            if (success && !player.m_7500_()) {
                stack.m_41774_(1);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        if (hasContent(stack)) {
            String type = getContentType(stack);
            String id = getContentId(stack);

            // Grey and the raw id are the defaults. Clans replace the id with their display name
            // and technique ids with a looked-up name; traits and physical traits only change the
            // colour and add buffs.
            ChatFormatting color = ChatFormatting.GRAY;
            String displayId = id;
            List<Component> buffs = new ArrayList<>();

            if (TYPE_CLAN.equals(type)) {
                color = ChatFormatting.AQUA;

                Optional<IClan> opt = ClanRegistry.getClan(id);

                if (opt.isPresent()) {
                    displayId = opt.get().getDisplayName().getString();
                    buffs.addAll(opt.get().getTooltip());
                }
            } else if (TYPE_TRAIT.equals(type)) {
                color = ChatFormatting.GOLD;

                Optional<ITrait> opt = TraitRegistry.getTrait(id);

                if (opt.isPresent()) {
                    buffs.addAll(opt.get().getTooltip());
                }
            } else if (TYPE_PHYSICAL_TRAIT.equals(type)) {
                color = ChatFormatting.RED;

                Optional<IPhysicalTrait> opt = PhysicalTraitRegistry.getPhysicalTrait(id);

                if (opt.isPresent()) {
                    buffs.addAll(opt.get().getTooltip());
                }
            } else if (TYPE_TECHNIQUE.equals(type)) {
                color = ChatFormatting.LIGHT_PURPLE;
                try {
                    int techId = Integer.parseInt(id);
                    displayId = AllForOneHelper.getTechniqueName(techId);
                } catch (NumberFormatException e) {
                    // A non-numeric technique id is shown as typed, which matches the use handler
                    // rejecting it.
                    displayId = id;
                }
            }

            tooltip.add(Component.m_237113_("Type: " + type).m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237113_("Contains: ").m_7220_(Component.m_237113_(displayId).m_130940_(color)));
            // This state text matches the closed animation that hasContent selects in the
            // controller.
            tooltip.add(Component.m_237113_("State: Closed (Contained)").m_130940_(ChatFormatting.BLUE));

            if (!buffs.isEmpty()) {
                tooltip.add(Component.m_237113_(""));
                tooltip.add(Component.m_237113_("Buffs:").m_130940_(ChatFormatting.GRAY));
                tooltip.addAll(buffs);
            }
        } else {
            tooltip.add(Component.m_237113_("State: Open (Empty)").m_130940_(ChatFormatting.GRAY));
        }

        // The translated description is appended in both the filled and the empty case, always as
        // the last line.
        tooltip.add(Component.m_237115_("item.omega.technique_capsule.desc").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private TechniqueCapsuleRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and then reused for every later
                // render.
                if (renderer == null) {
                    renderer = new TechniqueCapsuleRenderer();
                }

                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller reads the stack each time it evaluates, so filling or emptying a capsule
        // switches between the closed and open loops; the 5 is the transition length passed to
        // GeckoLib.
        controllers.add(new AnimationController<>(this, "controller", 5, event -> {
            ItemStack stack = event.getData(DataTickets.ITEMSTACK);

            if (hasContent(stack)) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.technique_capsule.closed"));
            } else {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.technique_capsule.open"));
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}

/*
 * Casts a veil after a held charge. On use, the server checks that the player has completed the
 * omega innates/veil_unlocked advancement, then the shared cnt3 counter is reset and the use
 * starts. While the item is held, the client counts cnt3 up to 60 ticks with sounds and a
 * shrinking bar. On release, the server measures the held time from the use duration, rechecks the
 * advancement, and spawns an OmegaVeilManagerEntity at the player, sized by a gamerule. cnt3 also
 * drives the GeckoLib controller's choice between the casting and idle loops.
 */
package net.valnolio.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.valnolio.client.renderer.item.OmegaVeilItemRenderer;
import net.valnolio.entity.OmegaVeilManagerEntity;
import net.valnolio.registry.OmegaGameRules;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OmegaVeilItem extends Item implements GeoItem {
    /**
     * Per-item GeckoLib animation state, created once and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OmegaVeilItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW;
    }

        /**
         * Release measures the charge as this value minus the remaining ticks, so the long
         * duration puts no practical limit on the hold.
         */
        @Override
        public int m_8105_(ItemStack pStack) {
            return 72000; // Standard long duration
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
    
            // Check Innate Barrier Techniques progress
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                 // A missing advancement is treated the same as an incomplete one. The denied use
                 // returns fail before the counter reset and before the item starts being used,
                 // and the client makes no check.
                 Advancement adv = serverPlayer.m_20194_().m_129889_().m_136041_(new ResourceLocation("omega", "innates/veil_unlocked"));
                 if (adv == null || !serverPlayer.m_8960_().m_135996_(adv).m_8193_()) {
                     player.m_5661_(Component.m_237113_("You lack the knowledge to cast a Veil.").m_130940_(ChatFormatting.RED), true);
                     return InteractionResultHolder.m_19100_(stack);
                 }
            }
            // Charge restarts at 0 on every new use, on both sides.
            player.getPersistentData().m_128347_("cnt3", 0);
    
            // Starts the hold so the tick and release handlers below get called. The consume
            // result keeps the stack in hand.
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
    
    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // Only the client side updates cnt3 here, and the animation controller reads this same
        // value.
        if (level.f_46443_ && livingEntity instanceof Player player) {
            double cnt3 = player.getPersistentData().m_128459_("cnt3");

            // Charging Logic (60 ticks = 3 seconds)
            if (cnt3 < 60) {
                cnt3++;
                player.getPersistentData().m_128347_("cnt3", cnt3);
                
                // cnt3 passes 10, 20 and so on up to 60 during the charge, so the sound plays six
                // times.
                if (cnt3 % 10 == 0) {
                    level.m_5594_(player, player.m_20183_(), SoundEvents.f_12215_.get(), SoundSource.PLAYERS, 0.5f, 1.5f);
                }

                // Visual Feedback: Power Bar
                double power = Math.round((60.0 - cnt3) / (60.0 / 20.0));
                // power is (60 - cnt3) / 3 rounded. cnt3 = 30 gives 10 squares on each side of the
                // message, while cnt3 = 59 rounds 0.33 down to none, so the bar shrinks as the
                // charge fills.
                StringBuilder str = new StringBuilder(Component.m_237115_("jujutsu.message.long_press").getString());
                for (int i = 0; i < power; i++) {
                    str.insert(0, "\u25A0");
                    str.append("\u25A0");
                }
                player.m_5661_(Component.m_237113_(str.toString()).m_130940_(ChatFormatting.YELLOW), true);
            } else {
                // Shown on every tick once the charge has reached 60, until release.
                player.m_5661_(Component.m_237113_("\u00A7l[ VEIL READY ]").m_130940_(ChatFormatting.DARK_PURPLE), true);
            }
        }
    }

        @Override
        public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeCharged) {
            if (!level.f_46443_ && livingEntity instanceof ServerPlayer player) {
                // timeCharged is the remaining use ticks. Releasing with 71930 left gives 72000 -
                // 71930 = 70 held ticks, enough to cast, while anything under 60 ends with the
                // interrupted message.
                double cnt3 = this.m_8105_(stack) - timeCharged;
    
                if (cnt3 >= 60) {
                    // Check advancement again on release
                    Advancement adv = player.m_20194_().m_129889_().m_136041_(new ResourceLocation("omega", "innates/veil_unlocked"));
                    // The advancement is required at release as well as at use, and a missing one
                    // blocks the cast just like an incomplete one.
                    if (adv != null && player.m_8960_().m_135996_(adv).m_8193_()) {
                        spawnVeil(level, player, stack);
                    } else {
                         player.m_5661_(Component.m_237113_("You lack the knowledge to cast a Veil.").m_130940_(ChatFormatting.RED), true);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("Casting interrupted.").m_130940_(ChatFormatting.RED), true);
                }
            }
            // Reset, on both sides
            livingEntity.getPersistentData().m_128347_("cnt3", 0);
        }
        /**
         * Reads the radius gamerule as an integer widened to double and stores it under Range in
         * the manager's persistent data. The player's position goes under the x, y and z _pos_doma
         * keys before the entity is added to the level.
         */
        private void spawnVeil(Level level, Player player, ItemStack stack) {
            // Get Range from Gamerule
            double range = level.m_46469_().m_46215_(OmegaGameRules.OMEGA_VEIL_RADIUS);

        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

            // Spawn Manager
        OmegaVeilManagerEntity veil = new OmegaVeilManagerEntity(level, player);
        veil.m_6034_(x, y, z);

        // Save Location for Alignment
        veil.getPersistentData().m_128347_("x_pos_doma", x);
        veil.getPersistentData().m_128347_("y_pos_doma", y);
        veil.getPersistentData().m_128347_("z_pos_doma", z);

        veil.getPersistentData().m_128347_("Range", range);

        level.m_7967_(veil);
        
        if (!player.m_7500_()) stack.m_41774_(1);
        
        player.m_5661_(Component.m_237113_("Emerge from darkness, blacker than darkness. Purify that which is impure.").m_130940_(ChatFormatting.DARK_PURPLE), true);
        // The null player argument sends the sound to every nearby listener, including the caster.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 0.8f);
    }
    
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            // The renderer is created on the first getCustomRenderer call and reused afterwards by
            // this extension object.
            consumer.accept(new IClientItemExtensions() {
                private OmegaVeilItemRenderer renderer;
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null)
                        renderer = new OmegaVeilItemRenderer();
                    return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses 0 transition ticks. It loops casting while the rendered entity has a
        // positive cnt3, and otherwise loops idle, including when the render data carries no
        // entity.
        controllers.add(new AnimationController<>(this, "controller", 0, event -> {
            Entity entity = event.getData(DataTickets.ENTITY);
            if (entity != null && entity.getPersistentData().m_128459_("cnt3") > 0) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_veil.casting"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_veil.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}

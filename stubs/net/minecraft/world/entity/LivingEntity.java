// Stand-in for the game's living entity: plain, not the real code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, lastHurt;
    private boolean dead;
    private int deathTime;
    public float f_20883_, f_20885_, f_20886_;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.get(type));
        health = m_21233_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22146_(a).m_22135_(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    /**
     * No heal event is posted here, unlike Forge, where LivingHealEvent can change or cancel the
     * amount.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }
    @Override public boolean m_6087_() { return !m_213877_() && !m_5833_(); }

    /** Hurt: attack event (cancel = no damage), the 10 ticks after a hit only take what exceeds it, hurt event (amount may change), health, death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Armour, enchantments, resistance and absorption do not reduce the damage here, and
        // Forge's later damage event is not posted.
        if (m_213877_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_) return false; // the client never applies damage; the server's copy takes it
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            float full = amount;
            amount -= lastHurt;
            lastHurt = full;
        } else { lastHurt = amount; f_19802_ = 20; }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) { lastHurtByMob = attacker; attacker.lastHurtMob = this; }
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    @Override public void revive() { super.revive(); dead = false; deathTime = 0; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    /** Arm swing: an animation only, nothing to do here. */
    public void m_21011_(InteractionHand hand, boolean sendToSelf) {}

    /** Pushes away from the direction (dx, dz) with the given strength, less by knockback resistance. */
    public void m_147240_(double strength, double dx, double dz) {
        // Forge's knockback event is not posted here, so listeners cannot change or cancel the
        // push.
        strength *= 1 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        Vec3 away = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ / 2 - away.f_82479_, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_, m.f_82481_ / 2 - away.f_82481_);
    }

    /** Starts using the item in the hand for its use duration (ticks down in m_8119_). */
    public void m_6672_(InteractionHand hand) {
        // Forge's item-use start event is not posted, so the duration cannot be changed or the use
        // cancelled.
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack; usedHand = hand; useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    public boolean isUsingItem() { return !useItem.m_41619_(); }
    /** Lets go of the item being used. */
    public void releaseUsingItem() {
        if (!isUsingItem()) return;
        ItemStack stack = useItem;
        useItem = ItemStack.f_41583_;
        stack.m_41720_().m_5551_(stack, m_9236_(), this, useItemRemaining);
    }

    public void m_6667_(DamageSource source) {
        // Only marks the entity dead; the game also drops loot, credits the killer and broadcasts
        // the death.
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (m_21224_()) {
            // Dying: a mob leaves the level 20 ticks later; a player stays until the host respawns it.
            if (++deathTime >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
            return;
        }
        if (f_19802_ > 0) f_19802_--;
        if (isUsingItem()) tickUsingItem();
        if (!f_19794_) travel();
        for (MobEffectInstance inst : new ArrayList<>(effects.values())) {
            if (effects.get(inst.m_19544_()) != inst) continue;
            // Expiry posts no Forge event here, unlike the game, which fires
            // MobEffectEvent.Expired before the removal.
            if (!inst.tick(this) && effects.get(inst.m_19544_()) == inst) {
                effects.remove(inst.m_19544_());
                inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
            }
        }
    }

    /** Jumps: upward speed 0.42, then Forge's jump event, which may change it. */
    public void m_6135_() {
        // Ignores the jump-boost effect, block jump factors and the sprint push that the game
        // adds.
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_, 0.42, m.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Moves by the motion, then gravity (0.08 down, 0.98 drag) and friction (0.91 in air, 0.546 on ground). */
    private void travel() {
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        double f = m_20096_() ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * f, (m.f_82480_ - 0.08) * 0.98, m.f_82481_ * f);
    }

    private void tickUsingItem() {
        if (m_21120_(usedHand) != useItem) { useItem = ItemStack.f_41583_; return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) {
            ItemStack stack = useItem;
            useItem = ItemStack.f_41583_;
            m_21008_(usedHand, stack.m_41720_().m_5922_(stack, m_9236_(), this));
        }
    }

    /** Adds an effect (then its m_6385_); one already held is merged, and if that changed it, m_6386_ and m_6385_ run again. */
    public boolean m_7292_(MobEffectInstance inst) {
        // Forge's applicable and added effect events are not posted, so nothing can veto or
        // observe the effect.
        MobEffectInstance old = effects.get(inst.m_19544_());
        if (old != null) {
            int oldAmplifier = old.m_19564_();
            if (!old.update(inst)) return false;
            old.m_19544_().m_6386_(this, attributes, oldAmplifier);
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        effects.put(inst.m_19544_(), inst);
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
        return true;
    }
    public boolean m_21195_(MobEffect effect) {
        // Forge's remove event is not posted, so the removal cannot be cancelled.
        MobEffectInstance inst = effects.remove(effect);
        if (inst == null) return false;
        effect.m_6386_(this, attributes, inst.m_19564_());
        return true;
    }
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        for (MobEffect e : new ArrayList<>(effects.keySet())) m_21195_(e);
        return any;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
}

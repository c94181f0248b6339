// Stand-in for the game's status effect: plain, not the real code.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;

public class MobEffect {
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    /** Called each tick while m_6584_ says so. */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }
    /** Called when the effect is added to an entity. */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {}
    /** Called when the effect ends or is removed. */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {}

    public MobEffectCategory m_19483_() { return category; }
    public List<ItemStack> getCurativeItems() { return new ArrayList<>(); }
}

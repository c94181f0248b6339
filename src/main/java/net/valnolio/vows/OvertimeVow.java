/*
 * A binding vow that changes the damage multiplier by time of day: 1.2 at night and 0.8 otherwise,
 * for weapon and non-weapon hits alike.
 */
package net.valnolio.vows;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IBindingVow;
import net.valnolio.capability.IOmegaPlayerData;

public class OvertimeVow implements IBindingVow {

    @Override
    public String getVowId() {
        return "Overtime";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Overtime").m_130940_(ChatFormatting.GOLD);
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("Limits power during the day, but grants a 120% power boost during the night.");
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // Night spans ticks 13000 to 23000 of the day cycle
        long time = entity.m_9236_().m_46468_() % 24000L;
        // Both ends count as night, so world time 37000 wraps to 13000 and returns 1.2, while
        // 12999 returns 0.8.
        if (time >= 13000 && time <= 23000) {
            return 1.2f;
        }
        return 0.8f;
    }
}

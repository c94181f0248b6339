/*
 * Turns a set of stat values into colored tooltip lines, one per stat that differs from its
 * neutral value. buildTooltip passes each stat to addStat in a fixed order, with flags saying how
 * to read it. addStat skips neutral values and picks green with an up arrow for a benefit or red
 * with a down arrow for a drawback. It then formats the number as a multiplier, a percentage or a
 * flat signed value.
 */
package net.valnolio.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class TooltipHelper {

    /**
     * Lines come out in the order below: flat attributes, then damage and cost, then domain, then
     * RCT and guard. The flags in each call are (isMultiplier, isPercentage, invertedGood), and
     * the float arguments widen to double in addStat.
     */
    public static List<Component> buildTooltip(float simpleDomainRadius, float simpleDomainLevel, float daDrain, float daLevel, float domainMult, float rctEff, float rctFatigue, float guardDmg, float guardDur, float dmgMult, float wpnDmgMult, float techCost, double bfChance, float hp, float armor, float attack, float speed, float kbResist) {
        List<Component> list = new ArrayList<>();
        
        addStat(list, "Max Health", hp, false, false, false);
        addStat(list, "Armor", armor, false, false, false);
        addStat(list, "Attack Damage", attack, false, false, false);
        addStat(list, "Speed", speed, false, true, false);
        addStat(list, "Knockback Resistance", kbResist, false, true, false);
        
        addStat(list, "Damage", dmgMult, true, false, false);
        addStat(list, "Weapon Damage", wpnDmgMult, true, false, false);
        // bfChance is a fraction shown as a percentage, so 0.05 gives "↑ +5% Black Flash Chance".
        addStat(list, "Black Flash Chance", bfChance, false, true, false);
        // Lower cost is the benefit, so invertedGood is set: techCost 0.8 shows in green as "↑
        // x0.80 CE Cost".
        addStat(list, "CE Cost", techCost, true, false, true);

        addStat(list, "Domain Power", domainMult, true, false, false);
        addStat(list, "Simple Domain Radius", simpleDomainRadius, true, false, false);
        addStat(list, "Simple Domain Level", simpleDomainLevel, false, false, false);
        addStat(list, "Domain Amp Drain", daDrain, true, false, true);
        addStat(list, "Domain Amp Level", daLevel, false, false, false);
        
        addStat(list, "RCT Efficiency", rctEff, true, false, false);
        addStat(list, "RCT Fatigue", rctFatigue, true, false, true);
        addStat(list, "Guard Damage Taken", guardDmg, true, false, true);
        addStat(list, "Guard Duration", guardDur, true, false, false);
        
        return list;
    }

    private static void addStat(List<Component> list, String name, double value, boolean isMultiplier, boolean isPercentage, boolean invertedGood) {
        // A multiplier of exactly 1 or 0, or a flat or percentage value of 0, adds no line, so the
        // list can be shorter than the number of stats.
        if (isMultiplier && value == 1.0f) return;
        if (isMultiplier && value == 0.0f) return;
        if (!isMultiplier && value == 0.0) return;
        
        // Multipliers are judged against 1 and other values against 0. invertedGood flips the
        // result, so both the color and the arrow mark a benefit rather than the direction of the
        // number.
        boolean positive = isMultiplier ? (value > 1.0f) : (value > 0.0f);
        if (invertedGood) positive = !positive;
        
        ChatFormatting color = positive ? ChatFormatting.GREEN : ChatFormatting.RED;
        String prefix = positive ? "↑ " : "↓ ";
        
        if (isMultiplier) {
            // Only an exact 1 is skipped, so 1.004 still adds a line, which reads "x1.00".
            list.add(Component.m_237113_(prefix + "x" + String.format("%.2f", value) + " " + name).m_130940_(color));
        } else if (isPercentage) {
            // Negative values get no added sign because the format already prints the minus: armor
            // -2 gives "↓ -2.0 Armor" in red.
            String sign = value > 0 ? "+" : "";
            list.add(Component.m_237113_(prefix + sign + String.format("%.0f", value * 100) + "% " + name).m_130940_(color));
        } else {
            String sign = value > 0 ? "+" : "";
            list.add(Component.m_237113_(prefix + sign + String.format("%.1f", value) + " " + name).m_130940_(color));
        }
    }

}

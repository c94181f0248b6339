/*
 * Gives an entity the Vessel physical trait: while it is applied, fixed-UUID attribute modifiers
 * add 4 armor and 0.2 knockback resistance, and for players a cursed-energy variable in the
 * jujutsucraft player capability rises by 200. onRemove strips the modifiers by UUID and lowers
 * that variable again, so calls should come in add/remove pairs. The combat hooks return constants
 * that do not depend on the entity or capability. The tooltip comes from TooltipHelper plus two
 * extra lines.
 */
package net.valnolio.traits;

import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.valnolio.api.IPhysicalTrait;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.util.TooltipHelper;

public class VesselTrait implements IPhysicalTrait {
    /**
     * Fixed UUIDs let onRemove find exactly these modifiers, and let addAttribute see that one is
     * already present so it is not added twice.
     */
    private static final UUID VESSEL_ARMOR_UUID = UUID.fromString("f4e5d6c7-b8a9-11eb-bcbc-0242ac130002");
    private static final UUID VESSEL_KB_RESIST_UUID = UUID.fromString("a1b2c3d4-e5f6-11eb-bcbc-0242ac130002");
    private static final AttributeModifier VESSEL_ARMOR_MODIFIER = new AttributeModifier(VESSEL_ARMOR_UUID, "Vessel Trait Armor", 4.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier VESSEL_KB_RESIST_MODIFIER = new AttributeModifier(VESSEL_KB_RESIST_UUID, "Vessel Trait KB Resistance", 0.2, AttributeModifier.Operation.ADDITION);
    @Override
    public String getPhysicalTraitId() {
        return "Vessel";
    }

    @Override
    public List<Component> getTooltip() {
        // The 0.8, 1.25, 1.2, 1.1, 4.0 and 0.2 here are the same values the hooks and modifiers in
        // this class use, so a change on one side leaves the tooltip out of step unless both
        // change.
        List<Component> list = TooltipHelper.buildTooltip(
                1.0f, 0f, 1.0f, 0, 1.0f, 1.0f, 1.0f,
                0.8f, 1.25f, 1.2f, 1.1f,
                1.0f,
                0.0, 0f, 4.0f, 0f, 0f, 0.2f);
        // Both lines go in green after whatever TooltipHelper built.
        list.add(Component.m_237113_("↑ x1.25 Attack Speed").m_130940_(ChatFormatting.GREEN));
        list.add(Component.m_237113_("↑ +200 Max Cursed Energy").m_130940_(ChatFormatting.GREEN));
        return list;
    }

    @Override
    public void onAdd(LivingEntity entity, IOmegaPlayerData capability) {
        addAttribute(entity, Attributes.f_22284_, VESSEL_ARMOR_MODIFIER);
        addAttribute(entity, Attributes.f_22278_, VESSEL_KB_RESIST_MODIFIER);
        if (entity instanceof Player player) {
            // If the player has no such capability, ifPresent skips the change, and the modifiers
            // stay applied anyway.
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                vars.PlayerCursePowerFormer += 200;
                vars.syncPlayerVariables(player);
            });
        }
    }

    @Override
    public void onRemove(LivingEntity entity, IOmegaPlayerData capability) {
        removeAttribute(entity, Attributes.f_22284_, VESSEL_ARMOR_UUID);
        removeAttribute(entity, Attributes.f_22278_, VESSEL_KB_RESIST_UUID);
        if (entity instanceof Player player) {
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                // Clamped at zero: with 150 stored, 150 - 200 gives 0 rather than -50, so a later
                // onAdd then lands on 200, not 350.
                vars.PlayerCursePowerFormer = Math.max(0.0, vars.PlayerCursePowerFormer - 200);
                vars.syncPlayerVariables(player);
            });
        }
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // Weapon hits get x1.1 and all other hits get x1.2.
        return isWeapon ? 1.1f : 1.2f;
    }

    @Override
    public float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) {
        return 0.8f;
    }

    @Override
    public float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) {
        return 1.25f;
    }

    @Override
    public double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) {
        return -0.125;
    }

    private void addAttribute(LivingEntity entity, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // A null instance means the entity has no such attribute and nothing is added; the UUID
        // lookup stops a second onAdd from stacking the bonus.
        if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) {
            instance.m_22125_(modifier);
        }
    }

    private void removeAttribute(LivingEntity entity, Attribute attribute, UUID uuid) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // Removing by UUID needs only the ID, so it works even if the modifier was never added.
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}

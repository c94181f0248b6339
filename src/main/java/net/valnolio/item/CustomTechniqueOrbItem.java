/*
 * Turns a configured orb stack into the player's active technique. On use, every old skill slot
 * from 1 to 20 is wiped from the player's persistent data. The stack's NBT is then copied in: the
 * name, the domain flag, the skill count and the per-slot skill fields. Next, the jujutsucraft
 * player-variables capability is set to a fixed technique marker and a recalculated cursed-energy
 * pool, SelectedProcedure runs, and the variables are synced. The stack is shrunk by one unless
 * m_7500_ holds, and the tooltip reads the same stack keys.
 */
package net.valnolio.item;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SelectedProcedure;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomTechniqueOrbItem extends Item {

    public CustomTechniqueOrbItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Everything below runs on the server only, and the client falls through to the shared
        // return with the stack untouched.
        if (!level.f_46443_ && player instanceof ServerPlayer) {

            CompoundTag stackTag = stack.m_41783_();
            // An orb counts as configured only when the name key is present. An orb with skills
            // but no name is rejected with a red action-bar message and a fail result, and it is
            // not consumed.
            if (stackTag == null || !stackTag.m_128441_("omega_custom_tech_name")) {
                player.m_5661_(Component.m_237113_("This orb is empty.").m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Transfer Data
            CompoundTag playerNbt = player.getPersistentData();

            String techName = stackTag.m_128461_("omega_custom_tech_name");
            playerNbt.m_128359_("omega_custom_tech_name", techName);

            // A missing domain key reads as false, which also skips the slot 20 copy below.
            boolean hasDomain = stackTag.m_128471_("omega_custom_tech_has_domain");
            playerNbt.m_128379_("omega_custom_tech_has_domain", hasDomain);

            // Clear old skills
            for(int i=1; i<=20; i++) {
                // All six fields of slots 1 to 20 are removed first because the copy below writes
                // only the keys the stack has. Without this, a technique with fewer skills, or
                // with no domain, would keep the previous one's fields.
                playerNbt.m_128473_("omega_custom_tech_skill_id_" + i);
                playerNbt.m_128473_("omega_custom_tech_skill_name_" + i);
                playerNbt.m_128473_("omega_custom_tech_skill_cost_" + i);
                playerNbt.m_128473_("omega_custom_tech_skill_cd_" + i);
                playerNbt.m_128473_("omega_custom_tech_skill_def_cd_" + i);
                playerNbt.m_128473_("omega_custom_tech_skill_is_phys_" + i);
            }

            // Copy new skills
            int count = stackTag.m_128441_("omega_custom_tech_skill_count") ? stackTag.m_128451_("omega_custom_tech_skill_count") : 0;
            // A missing count key gives 0, which still overwrites the player's count and copies no
            // numbered slots.
            playerNbt.m_128405_("omega_custom_tech_skill_count", count);

            for (int i = 1; i <= count; i++) {
                copySkillSlot(stackTag, playerNbt, i);
            }

            // Copy Domain (Slot 20) if exists
            if (hasDomain) {
                // Slot 20 holds the domain, and it is copied separately because the loop above
                // only reaches slot count.
                copySkillSlot(stackTag, playerNbt, 20);
            }

            // Activate Technique
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(capability -> {
                // If the capability is absent, this block never runs, yet the NBT written above
                // stays and the stack is still shrunk below.
                JujutsucraftModVariables.PlayerVariables variables = capability;
                // Both technique fields get the same 9999.0 marker, and the second-technique flag
                // is cleared.
                variables.PlayerCurseTechnique = 9999.0;
                variables.PlayerCurseTechnique2 = 9999.0;
                variables.PlayerSelectCurseTechnique = 0.0;
                variables.SecondTechnique = false;

                variables.PlayerCursePowerFormer = 300.0;
                variables.PlayerFlag_A = true;
                variables.PlayerFlag_B = false;

                // Recalculate MAX and CURRENT based on the Former value
                double levelFactor = Math.round((2 + variables.PlayerLevel) / 1.1);
                // levelFactor is (2 + PlayerLevel) / 1.1 rounded. For PlayerLevel 0 that gives
                // 1.82, rounded to 2, so MAX becomes 300 * 2 = 600 and current power is refilled
                // to that value.
                variables.PlayerCursePowerMAX = variables.PlayerCursePowerFormer * levelFactor; 
                variables.PlayerCursePower = variables.PlayerCursePowerMAX;

                // The sync comes after SelectedProcedure, so the client receives the variables as
                // they stand once it has run.
                SelectedProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
                variables.syncPlayerVariables(player);
                
                player.m_5661_(Component.m_237113_("You have acquired custom technique: " + techName).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            });

            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Copies the six fields of one slot, each only if the source has that key, keeping their NBT
     * types: int id and cd, double cost, string name, boolean def_cd and is_phys. Absent keys stay
     * absent on the target because the caller has already removed them.
     */
    private void copySkillSlot(CompoundTag source, CompoundTag target, int slot) {
        String prefix = "omega_custom_tech_skill_";
        String id = prefix + "id_" + slot;
        String name = prefix + "name_" + slot;
        String cost = prefix + "cost_" + slot;
        String cd = prefix + "cd_" + slot;
        String defCd = prefix + "def_cd_" + slot;
        String isPhys = prefix + "is_phys_" + slot;

        if (source.m_128441_(id)) target.m_128405_(id, source.m_128451_(id));
        if (source.m_128441_(name)) target.m_128359_(name, source.m_128461_(name));
        if (source.m_128441_(cost)) target.m_128347_(cost, source.m_128459_(cost));
        if (source.m_128441_(cd)) target.m_128405_(cd, source.m_128451_(cd));
        if (source.m_128441_(defCd)) target.m_128379_(defCd, source.m_128471_(defCd));
        if (source.m_128441_(isPhys)) target.m_128379_(isPhys, source.m_128471_(isPhys));
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        CompoundTag tag = pStack.m_41783_();
        if (tag != null && tag.m_128441_("omega_custom_tech_name")) {
            pTooltipComponents.add(Component.m_237113_("Technique: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(tag.m_128461_("omega_custom_tech_name")).m_130940_(ChatFormatting.GOLD)));

            boolean hasDomain = tag.m_128471_("omega_custom_tech_has_domain");
            if (hasDomain) {
                pTooltipComponents.add(Component.m_237113_("Domain Expansion: Enabled").m_130940_(ChatFormatting.DARK_PURPLE));
            }

            pTooltipComponents.add(Component.m_237113_("Skills:").m_130940_(ChatFormatting.GRAY));
            // Skills are listed from slot 1 up to the stored count. A slot with no name key is
            // skipped, and slot 20 shows only if count reaches 20.
            int count = tag.m_128441_("omega_custom_tech_skill_count") ? tag.m_128451_("omega_custom_tech_skill_count") : 0;
            for(int i=1; i<=count; i++) {
                String skillName = tag.m_128441_("omega_custom_tech_skill_name_" + i) ? tag.m_128461_("omega_custom_tech_skill_name_" + i) : null;
                if (skillName != null) {
                    pTooltipComponents.add(Component.m_237113_(" - " + skillName).m_130940_(ChatFormatting.DARK_GRAY));
                }
            }
        } else {
            // Stacks with no tag, or no name key, show only this hint.
            pTooltipComponents.add(Component.m_237113_("Empty - Use Builder to configure").m_130940_(ChatFormatting.DARK_GRAY));
        }
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}

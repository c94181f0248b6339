/*
 * Registers an operator-only `/omega setmobai` command that tags a non-player living entity with a
 * named AI type, reports that tag, or clears it. The chosen name is stored under the
 * persistent-data key "omega.custom_ai". When the name has a technique ID (from AllForOneHelper's
 * map, or the fixed 2270 for "all_might"), the entity also gets PlayerCurseTechnique and
 * JujutsuSorcerer values and, for IDs 1, 2 and 2270, a matching effect. Both the set and view
 * paths reject players and non-living targets before doing anything. clearAI undoes everything the
 * set path writes, and the set path calls it first, so switching types never leaves an earlier
 * type's effect behind.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.util.AllForOneHelper;

public class OmegaSetAICommand {

    /**
     * Names accepted even without a technique mapping. "clear" is in the set so it appears in
     * suggestions, though executeSetAI handles it before any validity check. Names here with no
     * technique ID, other than sukuna and gojo, receive only the stored tag.
     */
    private static final Set<String> AI_TYPES = new HashSet<>();

    static {
        // Base AI types
        AI_TYPES.add("clear");
        AI_TYPES.add("all_might");

        // Additional named AI types
        AI_TYPES.addAll(Arrays.asList(
                "choso", "dagon", "megumi", "toji", "geto", "gojo", "hakari", "hana_kurusu", "hanami",
                "higuruma", "ino_takuma", "inumaki", "ishigori", "itadori", "jogo", "kashimo",
                "kurourushi", "kusakabe", "mahito", "mahoraga", "mei_mei", "miguel", "nanami",
                "nishimiya", "nobara_kugisaki", "yuta", "sukuna", "takaba", "todo", "yuki_tsukumo",
                "uro_takako", "uraume", "yaga", "yorozu", "junpei", "chojuro_zenin",
                "jinichi_zenin", "maki_zenin", "naoya", "ogi_zenin", "agito", "panda"
        ));
    }

    // Suggestions include both the manual list and the technique map values
    private static final SuggestionProvider<CommandSourceStack> AI_SUGGESTIONS = (context, builder) -> {
        // Copying into a HashSet drops names that appear both here and among the technique map
        // values. Sorting gives suggestions a fixed natural string order, which HashSet iteration
        // alone does not define.
        Set<String> suggestions = new HashSet<>(AI_TYPES);
        suggestions.addAll(AllForOneHelper.TECHNIQUE_ID_TO_AI_MAP.values());
        return SharedSuggestionProvider.m_82981_(suggestions.stream().sorted(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the setmobai node, so it guards both the view branch and the
        // set branch below it.
        dispatcher.register(
                Commands.m_82127_("omega")
                        .then(Commands.m_82127_("setmobai")
                                .requires(source -> source.m_6761_(2)) // Requires OP level 2

                                // View Command: /omega setmobai view <target>
                                .then(Commands.m_82127_("view")
                                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                .executes(context -> {
                                                    Entity target = EntityArgument.m_91452_(context, "target");
                                                    return executeViewAI(context.getSource(), target);
                                                })
                                        )
                                )

                                // Set Command: /omega setmobai <target> <ai_type>
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .then(Commands.m_82129_("ai_type", StringArgumentType.string())
                                                .suggests(AI_SUGGESTIONS)
                                                .executes(context -> {
                                                    Entity target = EntityArgument.m_91452_(context, "target");
                                                    String aiType = StringArgumentType.getString(context, "ai_type");
                                                    return executeSetAI(context.getSource(), target, aiType);
                                                })
                                        )
                                )
                        )
        );
    }

    /**
     * Returns 1 whether or not a tag exists, so only a player or non-living target counts as
     * failure. The value shown is exactly what executeSetAI stored, which is already lowercased.
     */
    private static int executeViewAI(CommandSourceStack source, Entity target) {
        if (!(target instanceof LivingEntity) || target instanceof Player) {
            source.m_81352_(Component.m_237113_("Target must be a non-player living entity."));
            return 0;
        }

        LivingEntity livingTarget = (LivingEntity) target;

        if (livingTarget.getPersistentData().m_128441_("omega.custom_ai")) {
            String aiType = livingTarget.getPersistentData().m_128461_("omega.custom_ai");
            Component message = Component.m_237113_(livingTarget.m_7755_().getString() + "'s current AI is: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(aiType).m_130940_(ChatFormatting.GREEN));
            source.m_288197_(() -> message, false);
        } else {
            Component message = Component.m_237113_(livingTarget.m_7755_().getString() + " does not have a custom AI.")
                    .m_130940_(ChatFormatting.YELLOW);
            source.m_288197_(() -> message, false);
        }
        return 1;
    }


    /**
     * Returns 1 for clear or any recognised name, and 0 otherwise. Matching ignores case: "Gojo"
     * becomes "gojo" before every check and is stored in that form, while the error message
     * repeats the input as typed.
     */
    private static int executeSetAI(CommandSourceStack source, Entity target, String aiType) {
        if (!(target instanceof LivingEntity) || target instanceof Player) {
            source.m_81352_(Component.m_237113_("Target must be a non-player living entity."));
            return 0;
        }

        LivingEntity livingTarget = (LivingEntity) target;
        String aiKey = aiType.toLowerCase();

        // Checked before validation, so clear needs no technique mapping, and it leaves no tag
        // behind.
        if ("clear".equals(aiKey)) {
            clearAI(livingTarget);
            source.m_288197_(() -> Component.m_237113_("Cleared custom AI from " + livingTarget.m_7755_().getString()), true);
            return 1;
        }

        boolean isValid = AI_TYPES.contains(aiKey) || AllForOneHelper.TECHNIQUE_ID_TO_AI_MAP.containsValue(aiKey);

        if (isValid) {
            // Clearing first removes the effects and technique keys of any earlier type, so
            // switching from gojo to all_might does not leave SIX_EYES on the entity.
            clearAI(livingTarget);
            livingTarget.getPersistentData().m_128359_("omega.custom_ai", aiKey);

            int techniqueId = 0;
            if (aiKey.equals("all_might")) {
                techniqueId = 2270;
            } else {
                // Reverse lookup returning the first map key whose value equals the name. If
                // several IDs map to one name, the map's iteration order picks the winner; an
                // unmapped name yields 0.
                techniqueId = AllForOneHelper.TECHNIQUE_ID_TO_AI_MAP.entrySet().stream()
                        .filter(entry -> entry.getValue().equals(aiKey))
                        .map(Map.Entry::getKey)
                        .findFirst()
                        .orElse(0);
            }

            // A zero ID skips the technique keys. The effects for IDs 1, 2 and 2270 use amplifiers
            // 19, 0 and 3, all with duration -1. The two fallback branches below still give sukuna
            // and gojo their effect when the map has no ID for them, but without
            // PlayerCurseTechnique or JujutsuSorcerer.
            if (techniqueId > 0) {
                livingTarget.getPersistentData().m_128347_("PlayerCurseTechnique", (double) techniqueId);
                livingTarget.getPersistentData().m_128347_("JujutsuSorcerer", 1.0);

                if (techniqueId == 1) {
                    livingTarget.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), -1, 19, false, false, true));
                } else if (techniqueId == 2) {
                    livingTarget.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIX_EYES.get(), -1, 0, false, false, true));
                } else if (techniqueId == 2270) {
                    livingTarget.m_7292_(new MobEffectInstance(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get(), -1, 3, false, false, true));
                }
            }
            else if (aiKey.equals("sukuna")) livingTarget.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), -1, 19, false, false, true));
            else if (aiKey.equals("gojo")) livingTarget.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIX_EYES.get(), -1, 0, false, false, true));

            // Reached for every valid name, including names that received only the tag.
            source.m_288197_(() -> Component.m_237113_("Applied " + aiKey + " AI to " + livingTarget.m_7755_().getString()), true);
            return 1;
        }

        source.m_81352_(Component.m_237113_("Unknown AI type: " + aiType));
        return 0;
    }

    /**
     * Clears any custom AI state from a living entity.
     */
    public static void clearAI(LivingEntity livingTarget) {
        // Removes every key and effect executeSetAI can write, plus TECHNIQUE_STOLEN, which the
        // set path never applies.
        livingTarget.getPersistentData().m_128473_("omega.custom_ai");

        livingTarget.m_21195_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
        livingTarget.m_21195_(JujutsucraftModMobEffects.SIX_EYES.get());
        livingTarget.m_21195_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
        livingTarget.m_21195_(EffectRegistry.TECHNIQUE_STOLEN.get());

        // These keys are removed even if the entity got them from somewhere other than this
        // command.
        livingTarget.getPersistentData().m_128473_("PlayerCurseTechnique");
        livingTarget.getPersistentData().m_128473_("JujutsuSorcerer");
    }
}

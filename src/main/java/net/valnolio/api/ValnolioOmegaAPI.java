/*
 * Gathers the extension points that other code plugs into. Technique, clan, trait, physical trait,
 * soul and binding vow registrations are passed straight through to their registries. It also
 * keeps its own static lists of global modifiers, technique-reset callbacks and second-technique
 * blockers, which the register methods fill and the execute, getter and block checks read.
 */
package net.valnolio.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.valnolio.registry.BindingVowRegistry;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.techniques.TechniqueLogicRegistry;
import net.valnolio.techniques.TechniqueRegistry;

public class ValnolioOmegaAPI {

    private static final List<Consumer<ServerPlayer>> onTechniqueResetActions = new ArrayList<>();
    private static final List<IOmegaGlobalModifier> GLOBAL_MODIFIERS = new ArrayList<>();

    public static void registerGlobalModifier(IOmegaGlobalModifier modifier) {
        GLOBAL_MODIFIERS.add(modifier);
    }

    /**
     * Returns the backing list itself rather than a copy, so callers see modifiers registered
     * later and share any change they make.
     */
    public static List<IOmegaGlobalModifier> getGlobalModifiers() {
        return GLOBAL_MODIFIERS;
    }

    public static void  registerOnTechniqueResetAction(Consumer<ServerPlayer> action) {
        onTechniqueResetActions.add(action);
    }

    /**
     * Runs every callback in registration order with the same player. A callback added twice runs
     * twice, and an exception from one callback stops those after it.
     */
    public static void executeOnTechniqueResetActions(ServerPlayer player) {
        onTechniqueResetActions.forEach(action -> action.accept(player));
    }

    public static void registerTechnique(ITechnique technique) {
        TechniqueRegistry.addTechnique(technique);
    }

    public static void registerLogicHandler(int techniqueId, ITechniqueLogicHandler handler) {
        TechniqueLogicRegistry.addHandler(techniqueId, handler);
    }

    /**
     * Registers the technique before its handler and keys the handler by
     * technique.getTechniqueId(), which ties the two together without the caller passing the id
     * separately.
     */
    public static void registerCompleteTechnique(ITechnique technique, ITechniqueLogicHandler handler) {
        registerTechnique(technique);
        registerLogicHandler(technique.getTechniqueId(), handler);
    }
    public static void registerClan(IClan clan) {
        ClanRegistry.registerStaticClan(clan);
    }

    public static void registerTrait(ITrait trait) {
        TraitRegistry.registerTrait(trait);
    }
    public static void registerPhysicalTrait(IPhysicalTrait physicalTrait) {
        PhysicalTraitRegistry.registerPhysicalTrait(physicalTrait);
    }
    public static void registerSoul(ISoul soul) {
        SoulRegistry.registerSoul(soul);
    }
    public static void registerBindingVow(IBindingVow vow) {
        BindingVowRegistry.registerVow(vow);
    }

    private static final List<Predicate<Player>> secondTechniqueBlockers = new ArrayList<>();

    public static void registerSecondTechniqueBlocker(Predicate<Player> blocker) {
        secondTechniqueBlockers.add(blocker);
    }

    /**
     * Returns true as soon as any blocker matches and skips the rest. With no blockers registered
     * the result is false, so the second technique is allowed by default.
     */
    public static boolean shouldBlockSecondTechnique(Player player) {
        for (Predicate<Player> blocker : secondTechniqueBlockers) {
            if (blocker.test(player)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Maps technique ids to logic handlers and routes skill selection and execution to them.
 * register() fills the shared static map; the handle methods then look up the id and return false
 * when no handler exists. Execution first posts a cast event on the Forge bus, and a cancelled
 * event short-circuits the handler.
 */
package net.valnolio.techniques;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.event.TechniqueCastEvent;
import net.valnolio.procedures.allforone.AllForOneLogicHandler;
import net.valnolio.procedures.hazenoki.HazenokiLogicHandler;
import net.valnolio.procedures.inverse.InverseLogicHandler;
import net.valnolio.procedures.mitosis.MitosisLogicHandler;
import net.valnolio.procedures.oneforall.OneForAllLogicHandler;
import net.valnolio.procedures.overdrive.OverdriveLogicHandler;
import net.valnolio.techniques.custom.CustomTechniqueLogicHandler;

public class TechniqueLogicRegistry {
    private static final Map<Integer, ITechniqueLogicHandler> LOGIC_HANDLERS = new HashMap<>();

    public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega technique logic handlers...");

        addHandler(2202, new InverseLogicHandler());
        addHandler(2250, new HazenokiLogicHandler());
        addHandler(2260, new OverdriveLogicHandler());
        addHandler(2219, new AllForOneLogicHandler());
        addHandler(2270, new OneForAllLogicHandler());
        addHandler(2280, new MitosisLogicHandler());
        // Ids here mirror technique ids in TechniqueRegistry, e.g. 2219 equals
        // AllForOneTechnique.TECHNIQUE_ID.
        addHandler(9999, new CustomTechniqueLogicHandler());

        ValnolioOmegaMod.LOGGER.info("Registered {} technique logic handlers.", LOGIC_HANDLERS.size());
    }

    public static void addHandler(int techniqueId, ITechniqueLogicHandler handler) {
        // Replaces any handler already stored under the id without warning, unlike
        // TechniqueRegistry.addTechnique.
        LOGIC_HANDLERS.put(techniqueId, handler);
    }

    private static Optional<ITechniqueLogicHandler> getHandler(int techniqueId) {
        return Optional.ofNullable(LOGIC_HANDLERS.get(techniqueId));
    }

    public static boolean handleSkillSelection(Player player, int techniqueId, int newSkill) {
        return getHandler(techniqueId).map(handler -> handler.selectSkill(player, newSkill)).orElse(false);
    }

    public static boolean handleSkillExecution(ServerLevel level, LivingEntity caster, int techniqueId, int currentSkill, boolean isCharged) {
        // A cancelled event returns true as if handled and the handler never runs; the event
        // carries the skill number, not the technique id.
        if (MinecraftForge.EVENT_BUS.post(new TechniqueCastEvent(caster, currentSkill))) {
            return true;
        }
        return getHandler(techniqueId).map(handler -> handler.executeSkill(level, caster, currentSkill, isCharged)).orElse(false);
    }

    /**
     * True only for ids added through addHandler, so it reflects handler registration rather than
     * TechniqueRegistry data.
     */
    public static boolean isOmegaTechnique(int techniqueId) {
        return LOGIC_HANDLERS.containsKey(techniqueId);
    }
}

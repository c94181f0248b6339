/*
 * Drives per-tick behaviour for non-player living entities whose persistent data holds an
 * "omega.custom_ai" key, choosing one AI procedure by that key's string value. Forge calls
 * onLivingTick for every living entity on every tick. A series of early returns filters out the
 * client side, players, untagged entities and those with the puppet override set. The survivors
 * get their level and current position handed to exactly one procedure. The persistent data is the
 * only state shared with the rest of the mod, so any code that sets or clears the key switches an
 * entity's AI on or off from the next tick.
 */
package net.valnolio.event;

import net.mcreator.jujutsucraft.procedures.AIChosoProcedure;
import net.mcreator.jujutsucraft.procedures.AIDagonProcedure;
import net.mcreator.jujutsucraft.procedures.AIEightHandledSwrodDivergentSilaDivineGeneralMahoragaProcedure;
import net.mcreator.jujutsucraft.procedures.AIFushiguroMegumiProcedure;
import net.mcreator.jujutsucraft.procedures.AIFushiguroTojiProcedure;
import net.mcreator.jujutsucraft.procedures.AIGetoSchoolDaysProcedure;
import net.mcreator.jujutsucraft.procedures.AIGojoSchoolDaysProcedure;
import net.mcreator.jujutsucraft.procedures.AIHakariProcedure;
import net.mcreator.jujutsucraft.procedures.AIHanaKurusuProcedure;
import net.mcreator.jujutsucraft.procedures.AIHanamiProcedure;
import net.mcreator.jujutsucraft.procedures.AIHigurumaProcedure;
import net.mcreator.jujutsucraft.procedures.AIInoTakumaProcedure;
import net.mcreator.jujutsucraft.procedures.AIInumakiTogeProcedure;
import net.mcreator.jujutsucraft.procedures.AIIshigoriRyuProcedure;
import net.mcreator.jujutsucraft.procedures.AIItadoriYujiProcedure;
import net.mcreator.jujutsucraft.procedures.AIJogoProcedure;
import net.mcreator.jujutsucraft.procedures.AIKashimoHajimeProcedure;
import net.mcreator.jujutsucraft.procedures.AIKugisakiNobaraProcedure;
import net.mcreator.jujutsucraft.procedures.AIKurourushiProcedure;
import net.mcreator.jujutsucraft.procedures.AIKusakabeAtsuyaProcedure;
import net.mcreator.jujutsucraft.procedures.AIMahitoProcedure;
import net.mcreator.jujutsucraft.procedures.AIMeiMeiProcedure;
import net.mcreator.jujutsucraft.procedures.AIMergedBeastAgitoProcedure;
import net.mcreator.jujutsucraft.procedures.AIMiguelProcedure;
import net.mcreator.jujutsucraft.procedures.AINanamiKentoProcedure;
import net.mcreator.jujutsucraft.procedures.AINishimiyaProcedure;
import net.mcreator.jujutsucraft.procedures.AIOkkotsuProcedure;
import net.mcreator.jujutsucraft.procedures.AIPandaProcedure;
import net.mcreator.jujutsucraft.procedures.AISukunaProcedure;
import net.mcreator.jujutsucraft.procedures.AITakabaFumihikoProcedure;
import net.mcreator.jujutsucraft.procedures.AITakakoUroProcedure;
import net.mcreator.jujutsucraft.procedures.AITodoProcedure;
import net.mcreator.jujutsucraft.procedures.AITsukumoYukiProcedure;
import net.mcreator.jujutsucraft.procedures.AIUraumeProcedure;
import net.mcreator.jujutsucraft.procedures.AIYagaProcedure;
import net.mcreator.jujutsucraft.procedures.AIYorozuProcedure;
import net.mcreator.jujutsucraft.procedures.AIYoshinoJunpeiProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninChojuroProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninJinichiProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninMakiProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninNaoyaProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninOgiProcedure;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.procedures.oneforall.AIOneForAllProcedure;

/**
 * Custom AI Event Handler
 * Handles custom AI execution for all entities with the "omega.custom_ai" tag in persistent data
 * 
 * Entities with "omega.custom_ai" tag will have their custom AI controlled by this system.
 * The tag value determines which AI procedure runs (e.g., "itadori", "gojo", "geto", etc.)
 * Players and entities with "omega_puppet_override" are skipped.
 */
@Mod.EventBusSubscriber(modid = "omega")
public class OmegaCustomAIEvents {

    /**
     * Main tick handler for all entities with custom AI
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // The event supplies the entity itself, so every check and the chosen procedure act on
        // this single entity.
        LivingEntity entity = event.getEntity();

        // Only run AI server-side
        if (entity.m_9236_().m_5776_()) {
            // The living tick event fires in both the client and the server copy of a level, and
            // the level's client-side flag tells them apart. Without this return, each procedure
            // would also run against the client copy.
            return;
        }

        // Skip players
        if (entity instanceof Player) {
            // Players are excluded even when the key was written onto them, so tagging a player
            // has no effect here.
            return;
        }

        // Skip entities without custom_ai tag
        if (!entity.getPersistentData().m_128441_("omega.custom_ai")) {
            // This checks only that the key is present, not what kind of tag it is. A present but
            // unrecognised value still reaches the switch and falls into the default case.
            return;
        }

        // Skip entities with puppet override
        if (entity.getPersistentData().m_128471_("omega_puppet_override")) {
            // The override key is read as a boolean, so its presence alone does not skip the
            // entity; it must hold true. A missing key reads as false and the AI still runs.
            return;
        }

        // Get the AI type from the persistent data tag
        String aiType = entity.getPersistentData().m_128461_("omega.custom_ai");

        // Get common parameters for AI procedures
        LevelAccessor world = entity.m_9236_();
        // Position is copied into plain doubles once, before dispatch. The procedure therefore
        // receives where the entity stood at the start of this tick, even if it moves the entity
        // while running.
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        // Execute the appropriate AI procedure based on tag value
        switch (aiType) {
            // Matching is exact and case-sensitive, so "Itadori" or "itadori " lands in the
            // default case. At most one procedure runs per tick. Keys do not always mirror class
            // names: "yuta" selects the Okkotsu procedure, and "uro_takako" selects
            // AITakakoUroProcedure.
            case "itadori" -> AIItadoriYujiProcedure.execute(world, x, y, z, entity);
            case "gojo" -> AIGojoSchoolDaysProcedure.execute(world, x, y, z, entity);
            case "geto" -> AIGetoSchoolDaysProcedure.execute(world, x, y, z, entity);
            case "megumi" -> AIFushiguroMegumiProcedure.execute(world, x, y, z, entity);
            case "inumaki" -> AIInumakiTogeProcedure.execute(world, x, y, z, entity);
            case "nanami" -> AINanamiKentoProcedure.execute(world, x, y, z, entity);
            case "nobara_kugisaki" -> AIKugisakiNobaraProcedure.execute(world, x, y, z, entity);
            case "mahito" -> AIMahitoProcedure.execute(world, x, y, z, entity);
            case "hakari" -> AIHakariProcedure.execute(world, x, y, z, entity);
            case "ishigori" -> AIIshigoriRyuProcedure.execute(world, x, y, z, entity);
            case "miguel" -> AIMiguelProcedure.execute(world, x, y, z, entity);
            case "nishimiya" -> AINishimiyaProcedure.execute(world, x, y, z, entity);
            case "takaba" -> AITakabaFumihikoProcedure.execute(world, x, y, z, entity);
            case "hana_kurusu" -> AIHanaKurusuProcedure.execute(world, x, y, z, entity);
            case "uraume" -> AIUraumeProcedure.execute(world, x, y, z, entity);
            case "uro_takako" -> AITakakoUroProcedure.execute(world, x, y, z, entity);
            case "kusakabe" -> AIKusakabeAtsuyaProcedure.execute(world, x, y, z, entity);
            case "ino_takuma" -> AIInoTakumaProcedure.execute(world, x, y, z, entity);
            case "jogo" -> AIJogoProcedure.execute(world, x, y, z, entity);
            case "kashimo" -> AIKashimoHajimeProcedure.execute(world, x, y, z, entity);
            case "agito" -> AIMergedBeastAgitoProcedure.execute(world, x, y, z, entity);
            case "mei_mei" -> AIMeiMeiProcedure.execute(world, x, y, z, entity);
            case "kurourushi" -> AIKurourushiProcedure.execute(world, x, y, z, entity);
            case "junpei" -> AIYoshinoJunpeiProcedure.execute(world, x, y, z, entity);
            case "todo" -> AITodoProcedure.execute(world, x, y, z, entity);
            case "yaga" -> AIYagaProcedure.execute(world, x, y, z, entity);
            case "higuruma" -> AIHigurumaProcedure.execute(world, x, y, z, entity);
            case "maki_zenin" -> AIZeninMakiProcedure.execute(world, x, y, z, entity);
            case "chojuro_zenin" -> AIZeninChojuroProcedure.execute(world, x, y, z, entity);
            case "jinichi_zenin" -> AIZeninJinichiProcedure.execute(world, x, y, z, entity);
            case "ogi_zenin" -> AIZeninOgiProcedure.execute(world, x, y, z, entity);
            case "naoya" -> AIZeninNaoyaProcedure.execute(world, x, y, z, entity);
            // This case is keyed by the given name, while the procedure class uses the family
            // name.
            case "yuta" -> AIOkkotsuProcedure.execute(world, x, y, z, entity);
            case "yorozu" -> AIYorozuProcedure.execute(world, x, y, z, entity);
            case "yuki_tsukumo" -> AITsukumoYukiProcedure.execute(world, x, y, z, entity);
            case "toji" -> AIFushiguroTojiProcedure.execute(world, x, y, z, entity);
            case "choso" -> AIChosoProcedure.execute(world, x, y, z, entity);
            case "sukuna" -> AISukunaProcedure.execute(world, x, y, z, entity);
            // This AI is selected with the short key "mahoraga".
            case "mahoraga" -> AIEightHandledSwrodDivergentSilaDivineGeneralMahoragaProcedure.execute(world, x, y, z, entity);
            // Unlike every other case, this procedure comes from this mod's own oneforall package
            // rather than the jujutsucraft procedures.
            case "all_might" -> AIOneForAllProcedure.execute(world, x, y, z, entity);
            case "panda" -> AIPandaProcedure.execute(world, x, y, z, entity);
            case "hanami" -> AIHanamiProcedure.execute(world, x, y, z, entity);
            case "dagon" -> AIDagonProcedure.execute(world, x, y, z, entity);
            // Unknown values fail silently with no log, so a misspelt key simply leaves the entity
            // without custom AI. A new AI type needs its own case added above.
            default -> {
                // Unknown AI type - do nothing
            }
        }
    }
}

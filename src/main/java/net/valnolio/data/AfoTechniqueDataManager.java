/*
 * Loads All For One technique mappings from JSON files in the afo_mappings data folder on each
 * resource reload and writes them into static lookup maps on AllForOneHelper. Each apply first
 * clears all existing mappings. It then parses each file into an AfoTechniqueDataFile, and every
 * technique fills the name, icon, AI profile, skill and mob maps keyed by technique id. A file
 * that fails to parse is logged and skipped without stopping the others.
 */
package net.valnolio.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.util.AllForOneHelper;

public class AfoTechniqueDataManager extends SimpleJsonResourceReloadListener {

    /**
     * The superclass uses this instance to read each file into a JsonElement before apply, and
     * apply reuses it to map those elements onto the data classes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static final String FOLDER_NAME = "afo_mappings";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AfoTechniqueDataManager instance;

    private AfoTechniqueDataManager() {
        super(GSON, FOLDER_NAME);
    }

    public static AfoTechniqueDataManager getInstance() {
        if (instance == null) {
            instance = new AfoTechniqueDataManager();
        }
        return instance;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonElementMap, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        ValnolioOmegaMod.LOGGER.info("Loading All For One technique mappings from JSON...");
        AllForOneHelper.clearAllMappings();
        int techniqueCount = 0;
        int associationCount = 0;

        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonElementMap.entrySet()) {
            ResourceLocation fileLocation = entry.getKey();
            try {
                AfoTechniqueDataFile dataFile = GSON.fromJson(entry.getValue(), AfoTechniqueDataFile.class);
                // A file with no techniques array, or with an empty one, adds nothing and is not
                // counted.
                if (dataFile.techniques == null || dataFile.techniques.isEmpty()) {
                    ValnolioOmegaMod.LOGGER.warn("Skipping empty or invalid AFO mapping file: {}", fileLocation);
                    continue;
                }

                for (AfoTechniqueData tech : dataFile.techniques) {
                    // The maps are keyed only by id, so a later entry with the same id, in this
                    // file or another, replaces the earlier one.
                    AllForOneHelper.TECHNIQUE_ID_TO_NAME_MAP.put(tech.id(), tech.name());
                    if (tech.icon() != null && !tech.icon().isEmpty()) {
                        // The icon is stored as a lambda, so the item registry is looked up only
                        // when the icon is requested, not at load time. For example, an unknown
                        // icon id with a valid icon_fallback yields a stack of the fallback item.
                        AllForOneHelper.TECHNIQUE_ICON_MAP.put(tech.id(), () -> {
                            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tech.icon()));

                            // A null result and Items.f_41852_ both count as a failed lookup and
                            // fall through to the fallback id; if that also fails,
                            // ItemStack.f_41583_ is returned.
                            if (item != null && item != Items.f_41852_) {
                                return new ItemStack(item);
                            }

                            if (tech.icon_fallback() != null && !tech.icon_fallback().isEmpty()) {
                                Item fallbackItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tech.icon_fallback()));
                                if (fallbackItem != null && fallbackItem != Items.f_41852_) {
                                    return new ItemStack(fallbackItem);
                                }
                            }

                            return ItemStack.f_41583_;
                        });
                    }

                    if (tech.ai_profile() != null && !tech.ai_profile().isEmpty()) {
                        AllForOneHelper.TECHNIQUE_ID_TO_AI_MAP.put(tech.id(), tech.ai_profile());
                    }

                    if (tech.skills() != null && !tech.skills().isEmpty()) {
                        AllForOneHelper.TECHNIQUE_TO_SKILLS_MAP.put(tech.id(), tech.skills());
                    }

                    if (tech.mob_associations() != null && !tech.mob_associations().isEmpty()) {
                        for (String mobId : tech.mob_associations()) {
                            // Each listed mob id maps to this technique id, so a mob listed under
                            // two techniques keeps the last one put, while associationCount counts
                            // every entry, duplicates included. A malformed id throws, which
                            // abandons the rest of this file, but entries already put stay in
                            // place.
                            AllForOneHelper.MOB_TECHNIQUE_MAP.put(new ResourceLocation(mobId), tech.id());
                            associationCount++;
                        }
                    }

                    // Counts every technique reached, including one that has only an id and a
                    // name.
                    techniqueCount++;
                }
            } catch (Exception e) {
                ValnolioOmegaMod.LOGGER.error("Failed to parse AFO mapping file: {}", fileLocation, e);
            }
        }
        ValnolioOmegaMod.LOGGER.info("Successfully loaded {} techniques and {} mob associations for All For One.", techniqueCount, associationCount);
    }
}

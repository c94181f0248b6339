/*
 * Handles a technique-stealing ability on the server. It steals a target's cursed technique into a
 * per-player stored list, equips or cycles stored techniques by swapping the player's jujutsucraft
 * technique variables while remembering the original, and gives a stored technique to another
 * player or a mob. It also drives a two-stage puppet control of a targeted entity. Static maps
 * supply names, icons, mob AI strings, mob-type techniques and skill lists. The stored list,
 * current index (-1 meaning the original is active), selection index (-1 meaning nothing selected)
 * and saved original id live in the player capability, and puppet state lives in persistent NBT
 * keys; each change is pushed to clients with sync packets.
 */
package net.valnolio.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.commands.OmegaSetAICommand;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.AfoStealParticlePacket;
import net.valnolio.network.client.SyncAfoTechniquesPacket;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.registry.OmegaGameRules;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.world.inventory.AllForOneMenu;

public class AllForOneHelper {
    /**
     * Maps an entity type's registry key to the technique id that getEntityTechniqueId reports for
     * mobs of that type; several types may share one id.
     */
    public static final Map<ResourceLocation, Integer> MOB_TECHNIQUE_MAP = new HashMap<>();
    /**
     * Display names that take precedence over TechniqueRegistry in getTechniqueName; never
     * consulted for id 2219, which is answered before the map.
     */
    public static final Map<Integer, String> TECHNIQUE_ID_TO_NAME_MAP = new HashMap<>();
    /**
     * AI string per technique id; grantTechniqueToMob refuses any technique with no entry here.
     */
    public static final Map<Integer, String> TECHNIQUE_ID_TO_AI_MAP = new HashMap<>();
    /**
     * Skill ids per technique id, copied into the puppet skill list by populatePuppetSkills;
     * getSkillName decodes these ids as technique id times 100 plus a sub-skill number.
     */
    public static final Map<Integer, List<Integer>> TECHNIQUE_TO_SKILLS_MAP = new HashMap<>();
    /**
     * Icon suppliers used only when TechniqueRegistry has no technique for the id; the supplier is
     * called again on each getTechniqueIcon call.
     */
    public static final Map<Integer, Supplier<ItemStack>> TECHNIQUE_ICON_MAP = new HashMap<>();

    /**
     * Empties all five lookup maps at once; until they are filled again, names fall back to the
     * registry or generic text, mobs report technique 0 and cannot be imbued, and puppet targets
     * get no skills.
     */
    public static void clearAllMappings() {
        MOB_TECHNIQUE_MAP.clear();
        TECHNIQUE_ID_TO_NAME_MAP.clear();
        TECHNIQUE_ID_TO_AI_MAP.clear();
        TECHNIQUE_TO_SKILLS_MAP.clear();
        TECHNIQUE_ICON_MAP.clear();
    }

    /**
     * Resolves an icon by checking TechniqueRegistry first, then TECHNIQUE_ICON_MAP, and finally
     * returns ItemStack.f_41583_ when neither knows the id.
     */
    public static ItemStack getTechniqueIcon(int techniqueId) {
        Optional<ITechnique> omegaTech = TechniqueRegistry.getTechnique(techniqueId);
        if (omegaTech.isPresent()) {
            return omegaTech.get().getDisplayStack();
        }
        if (TECHNIQUE_ICON_MAP.containsKey(techniqueId)) {
            return TECHNIQUE_ICON_MAP.get(techniqueId).get();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Reverse lookup of MOB_TECHNIQUE_MAP by scanning every entry; when several mob types map to
     * the same id, which key comes back depends on HashMap iteration order, and null means no mob
     * type carries the technique.
     */
    public static ResourceLocation getMobRegistryName(int techniqueId) {
        for (Map.Entry<ResourceLocation, Integer> entry : MOB_TECHNIQUE_MAP.entrySet()) {
            // The Integer value is unboxed here, so this is numeric equality rather than reference
            // equality.
            if (entry.getValue() == techniqueId) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Picks the particle colour from the jujutsucraft energy colour code: 2 orange, 3 red, 4
     * green, 5 purple, and any other value, including fractional ones, falls through to blue.
     */
    private static SimpleParticleType getParticleForPlayer(Player player) {
        double colorCode = ReturnEnergyColorProcedure.execute(player);
        if (colorCode == 2) { return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_ORANGE.get(); }
        if (colorCode == 3) { return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_RED.get(); }
        if (colorCode == 4) { return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_GREEN.get(); }
        if (colorCode == 5) { return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_PURPLE.get(); }
        return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_BLUE.get();
    }

    /**
     * Name resolution order: id 2219 is always "All For One", then TECHNIQUE_ID_TO_NAME_MAP, then
     * the registry display name, and otherwise a generic label, so an unknown id 42 yields "Cursed
     * Technique 42".
     */
    public static String getTechniqueName(int techniqueId) {
        if (techniqueId == 2219) return "All For One";
        if (TECHNIQUE_ID_TO_NAME_MAP.containsKey(techniqueId)) {
            return TECHNIQUE_ID_TO_NAME_MAP.get(techniqueId);
        }
        return TechniqueRegistry.getTechnique(techniqueId)
                .map(t -> t.getDisplayName().getString())
                .orElse("Cursed Technique " + techniqueId);
    }

    /**
     * Decodes a packed skill id by integer division, so 105 gives technique 1 and sub-skill 5.
     * Registry techniques turn the sub-skill into a list index by subtracting an offset, and
     * anything unresolved falls through to the hard-coded names and then a generic label.
     */
    public static String getSkillName(int skillId) {
        int techId = skillId / 100;
        int subSkill = skillId % 100;
        
        Optional<ITechnique> omegaTech = TechniqueRegistry.getTechnique(techId);
        if (omegaTech.isPresent()) {
            List<ITechnique.SkillInfo> skills = omegaTech.get().getSkills();
            // Sub-skill numbers below the offset have no entry in getSkills(); with the default
            // offset 4, sub-skill 4 maps to index 0 and sub-skill 6 to index 2.
            int skillIndex = subSkill - 4;
            // Ids 2219, 2250, 2260 and 2270 use offset 5, so for 2219 the packed id 221907 selects
            // index 2; the 2202 branch restates the default of 4.
            if (omegaTech.get().getTechniqueId() == 2219) {
                skillIndex = subSkill - 5;
            }
            if (omegaTech.get().getTechniqueId() == 2202) {
                skillIndex = subSkill - 4;
            }

            if (omegaTech.get().getTechniqueId() == 2250) {
                skillIndex = subSkill - 5;
            }
            if (omegaTech.get().getTechniqueId() == 2260) {
                skillIndex = subSkill - 5;
            }
            if (omegaTech.get().getTechniqueId() == 2270) {
                skillIndex = subSkill - 5;
            }

            // An index outside the skill list does not fail; it drops through to the switch below
            // and then to the generic name.
            if (skillIndex >= 0 && skillIndex < skills.size()) {
                return skills.get(skillIndex).name().getString();
            }
        }
        
        // Reached when the registry has no technique for techId or the index was out of range;
        // techniques 1 and 2 have fixed names for a few sub-skills, for example 206 gives "Blue".
        switch (techId) {
            case 1:
                if (subSkill == 5) return "Dismantle";
                if (subSkill == 6) return "Cleave";
                if (subSkill == 7) return "Open";
                if (subSkill == 20) return "Malevolent Shrine";
                break;
            case 2:
                if (subSkill == 5) return "Infinity";
                if (subSkill == 6) return "Blue";
                if (subSkill == 7) return "Red";
                if (subSkill == 15) return "Hollow Purple";
                if (subSkill == 20) return "Unlimited Void";
                break;
        }
        // Generic fallback built from the technique name, for example "Cursed Technique 42 Skill
        // 3" for 4203 when nothing is registered for 42.
        return getTechniqueName(techId) + " Skill " + subSkill;
    }

    /**
     * Sends the player's whole stored technique list to that player's client; deleteTechnique,
     * consumeGivenTechnique and handleTechniqueSteal call it after changing the list so the client
     * copy matches.
     */
    public static void syncTechniques(ServerPlayer player) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            PacketHandler.sendToPlayer(new SyncAfoTechniquesPacket(cap.getAllForOneTechniques()), player);
        });
    }

    /**
     * Equips a stored technique by id; id 2219 instead restores the original technique. The id
     * must appear in the stored list, and the first matching slot becomes the current index.
     */
    public static void equipTechnique(ServerPlayer player, int techniqueId) {
        if (techniqueId == 2219) {
            revertToOriginalTechnique(player, false);
            return;
        }

        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            ListTag techniques = cap.getAllForOneTechniques();
            int index = -1;
            for (int i = 0; i < techniques.size(); i++) {
                if (techniques.m_128763_(i) == techniqueId) {
                    index = i;
                    break;
                }
            }
            // A failed lookup only shows a message and changes no state.
            if (index != -1) {
                setActiveTechnique(player, techniqueId, index);
            } else {
                player.m_5661_(Component.m_237113_("You do not possess this technique.").m_130940_(ChatFormatting.RED), true);
            }
        });
    }

    /**
     * Swaps the player's jujutsucraft technique variables to the stored technique and records
     * newIndex as both the current and the selection index. Both capabilities must be present or
     * nothing happens, not even the message.
     */
    private static void setActiveTechnique(Player player, int newTechniqueId, int newIndex) {
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(jjcVars -> {
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(playerCapability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) playerCapability;
                // The original technique is recorded only while none is saved (0), so hopping
                // between stored techniques keeps the first pre-swap technique for
                // revertToOriginalTechnique.
                if (cap.getAllForOneOriginalTechniqueId() == 0) {
                    cap.setAllForOneOriginalTechniqueId((int) jjcVars.PlayerCurseTechnique);
                }
                
                // Setting both fields means getEntityTechniqueId reports the new id whichever of
                // the two the SecondTechnique flag picks.
                jjcVars.PlayerCurseTechnique = newTechniqueId;
                jjcVars.PlayerCurseTechnique2 = newTechniqueId;

                jjcVars.PlayerSelectCurseTechnique = 0;
                cap.setAllForOneCurrentIndex(newIndex);
                cap.setAllForOneSelectionIndex(newIndex);

                // Variables are synced first, then the current index is broadcast to the player
                // and tracking clients under omega_afo_current_index.
                jjcVars.syncPlayerVariables(player);
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_current_index", newIndex), player);

                Level currentLevel = player.m_9236_();
                // Sound and particles need a ServerLevel; on other levels the swap still happens
                // and only these effects are skipped.
                if (currentLevel instanceof ServerLevel) {
                    ServerLevel level = (ServerLevel) currentLevel;
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.7f, 1.8f);
                    SimpleParticleType particleType = getParticleForPlayer(player);
                    // Particle count and spread are fixed values; only the colour varies, through
                    // getParticleForPlayer.
                    level.m_8767_(particleType, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 30, 0.4, 0.8, 0.4, 0.1);
                }

                player.m_5661_(Component.m_237113_("Active: " + getTechniqueName(newTechniqueId)).m_130940_(ChatFormatting.AQUA), true);
            });
        });
    }

    /**
     * Removes the first stored occurrence of the id and repairs the indexes that point into the
     * list; an id that is not stored does nothing at all, not even a message.
     */
    public static void deleteTechnique(Player player, int techniqueId) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            ListTag list = cap.getAllForOneTechniques();
            int indexToRemove = -1;
            
            for(int i=0; i<list.size(); i++) {
                if(list.m_128763_(i) == techniqueId) { indexToRemove = i; break; }
            }

            if(indexToRemove != -1) {
                list.remove(indexToRemove);
                cap.setAllForOneTechniques(list);

                int current = cap.getAllForOneCurrentIndex();
                // Deleting the equipped slot restores the original technique, which also sets the
                // current index to -1.
                if (current == indexToRemove) {
                    revertToOriginalTechnique(player, false);
                } else if (indexToRemove < current) {
                    cap.setAllForOneCurrentIndex(current - 1);
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_current_index", current - 1), player);
                }
                
                // The selection index follows the same shift rule, except that losing the selected
                // slot clears the selection to -1 instead of reverting anything.
                if(cap.getAllForOneSelectionIndex() == indexToRemove) cap.setAllForOneSelectionIndex(-1);
                else if(cap.getAllForOneSelectionIndex() > indexToRemove) cap.setAllForOneSelectionIndex(cap.getAllForOneSelectionIndex() - 1);
                player.m_213846_(Component.m_237113_("Deleted technique.").m_130940_(ChatFormatting.RED));
                // The client list is resynced only for server players.
                if(player instanceof ServerPlayer) syncTechniques((ServerPlayer)player);
            }
        });
    }

    /**
     * Restores the technique saved by setActiveTechnique and sets the current index to -1, meaning
     * no stored technique is equipped. When nothing was saved (0) this does nothing, including no
     * sync; silent only suppresses the message.
     */
    public static void revertToOriginalTechnique(Player player, boolean silent) {
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(jjcVars -> {
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(playerCapability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) playerCapability;
                if (cap.getAllForOneOriginalTechniqueId() != 0) {
                    jjcVars.PlayerCurseTechnique = cap.getAllForOneOriginalTechniqueId();
                    jjcVars.PlayerCurseTechnique2 = cap.getAllForOneOriginalTechniqueId();
                    jjcVars.PlayerSelectCurseTechnique = 0;
                    // Clearing the saved id lets the next setActiveTechnique record a fresh
                    // original.
                    cap.setAllForOneOriginalTechniqueId(0);
                    cap.setAllForOneCurrentIndex(-1);
                    if (!silent) player.m_5661_(Component.m_237113_("Reverted to All For One."), true);
                    jjcVars.syncPlayerVariables(player);
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_current_index", -1), player);
                }
            });
        });
    }

    /**
     * Steps through position -1 (the original technique) and slots 0 to size-1, wrapping at both
     * ends. With three stored techniques, forward from 2 goes to -1 and reverts, backward from -1
     * goes to 2, and backward from 0 goes to -1.
     */
    public static void cycleTechnique(Player player, boolean backwards) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            ListTag techniques = cap.getAllForOneTechniques();
            // An empty list stops here with a message, so the wrap below always has at least one
            // slot.
            if (techniques.isEmpty()) {
                player.m_5661_(Component.m_237113_("No techniques stored to cycle.").m_130940_(ChatFormatting.YELLOW), true);
                return;
            }

            int nextIndex;
            int listSize = techniques.size();
            int currentIndex = cap.getAllForOneCurrentIndex();

            if (backwards) {
                nextIndex = currentIndex - 1;
                // Only values below -1 wrap, so -1 stays a stop between the last and first slots.
                if (nextIndex < -1) {
                    nextIndex = listSize - 1;
                }
            } else {
                nextIndex = currentIndex + 1;
                // Anything past the end returns to -1, including a current index larger than the
                // list.
                if (nextIndex >= listSize) {
                    nextIndex = -1;
                }
            }

            // Landing on -1 from either direction reverts with a message; any other position
            // equips that slot's technique.
            if (nextIndex == -1) {
                revertToOriginalTechnique(player, false);
            } else {
                int newTechId = techniques.m_128763_(nextIndex);
                setActiveTechnique(player, newTechId, nextIndex);
            }
        });
    }

    /**
     * Opens the management menu and writes its startup data into the buffer: the stored list as
     * pairs of int id and name, then the player's current PlayerCurseTechnique as an int. The menu
     * side must read the fields back in this same order.
     */
    public static void openManagementGUI(ServerPlayer player) {
        NetworkHooks.openScreen(
                player,
                new SimpleMenuProvider((id, inv, p) -> new AllForOneMenu(id, inv, p), Component.m_237115_("gui.omega.all_for_one.title")),
                (Consumer<FriendlyByteBuf>) buf -> {
                    // All writes happen only when the capabilities exist; without the jujutsucraft
                    // capability the trailing int is left out.
                    player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                        IOmegaPlayerData cap = (IOmegaPlayerData) capability;
                        ListTag list = cap.getAllForOneTechniques();
                        List<AbstractMap.SimpleEntry<Integer, String>> techs = new ArrayList<>();
                        // Each stored tag is cast to IntTag, and entries keep stored order so list
                        // positions line up with the indexes kept in the capability.
                        for(Tag t : list) {
                            int id = ((IntTag)t).m_7047_();
                            techs.add(new AbstractMap.SimpleEntry<>(id, getTechniqueName(id)));
                        }
                        // Each entry is written as an int id followed by its resolved name string.
                        buf.m_236828_(techs,
                                (b, e) -> { b.writeInt(e.getKey()); b.m_130070_(e.getValue()); });
                        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(jjcVars -> {
                            buf.writeInt((int) jjcVars.PlayerCurseTechnique);
                        });
                    });
                }
        );
    }

    /**
     * Gives the selected stored technique to the living entity in the giver's line of sight within
     * 10 blocks. Checks run in order: target, valid selection, jujutsucraft variables, at least
     * 1000 cursed energy, and no COOLDOWN_TIME effect; cost and cooldown are applied only after a
     * grant succeeds.
     */
    public static void giveTechnique(ServerPlayer giver) {
        LivingEntity target = getTargetedEntity(giver, 10);
        if (target == null) {
            giver.m_5661_(Component.m_237113_("You must target a player or creature to give a technique.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        giver.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData giverCap = (IOmegaPlayerData) capability;
            int selectionIndex = giverCap.getAllForOneSelectionIndex();
            ListTag techniques = giverCap.getAllForOneTechniques();

            // Selection -1 means nothing chosen; an index past the end, as after the list shrank,
            // is treated the same.
            if (selectionIndex == -1 || selectionIndex >= techniques.size()) {
                giver.m_5661_(Component.m_237113_("Select a technique to give first (use Cycle key/menu).").m_130940_(ChatFormatting.YELLOW), true);
                return;
            }

            int techniqueIdToGive = techniques.m_128763_(selectionIndex);
            String givenTechniqueName = getTechniqueName(techniqueIdToGive);

            JujutsucraftModVariables.PlayerVariables giverVars = giver.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (giverVars == null) return;

            if (giverVars.PlayerCursePower < 1000) {
                giver.m_5661_(Component.m_237113_("Not enough Cursed Energy to grant a technique.").m_130940_(ChatFormatting.RED), true);
                return;
            }

            if (giver.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) {
                giver.m_5661_(Component.m_237113_("Granting ability is on cooldown.").m_130940_(ChatFormatting.RED), true);
                return;
            }

            boolean success = false;
            // Server players get the technique in their variables; every other living entity goes
            // through the mob path, which needs an AI mapping.
            if (target instanceof ServerPlayer) {
                ServerPlayer receiver = (ServerPlayer) target;
                success = grantTechniqueToPlayer(receiver, techniqueIdToGive, givenTechniqueName, giver);
            } else {
                success = grantTechniqueToMob(target, techniqueIdToGive, givenTechniqueName, giver);
            }

            // On success the giver loses the stored copy unless the duplicate game rule is on,
            // loses 1000 energy (1500 becomes 500), and gains COOLDOWN_TIME for 6000 ticks.
            if (success) {
                consumeGivenTechnique(giver, giverCap);
                giverVars.PlayerCursePower -= 1000;
                giverVars.syncPlayerVariables(giver);
                giver.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 6000, 0, false, false, true));
            }
        });
    }

    /**
     * Returns whether the receiver was granted the technique; AtomicBoolean carries the result out
     * of the capability lambda, and a receiver without the capability yields false.
     */
    private static boolean grantTechniqueToPlayer(ServerPlayer receiver, int techniqueIdToGive, String techniqueName, ServerPlayer giver) {
        AtomicBoolean success = new AtomicBoolean(false);
        receiver.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(receiverVars -> {

            // A receiver with no technique (0) gets it as primary in both fields with
            // SecondTechnique off, and a non-positive PlayerCursePowerFormer is raised to 200.
            if (receiverVars.PlayerCurseTechnique == 0) {
                receiverVars.PlayerCurseTechnique = techniqueIdToGive;
                receiverVars.PlayerCurseTechnique2 = techniqueIdToGive;
                receiverVars.SecondTechnique = false;

                if(receiverVars.PlayerCursePowerFormer <= 0) receiverVars.PlayerCursePowerFormer = 200;

                receiverVars.syncPlayerVariables(receiver);

                receiver.m_213846_(Component.m_237113_("You have been granted: " + techniqueName).m_130940_(ChatFormatting.LIGHT_PURPLE));
                giver.m_213846_(Component.m_237113_("Gave " + techniqueName + " to " + receiver.m_5446_().getString()));
                success.set(true);
            } else {
                // Otherwise the technique goes into the secondary field, replacing whatever was
                // there, unless either field already holds it.
                if ((int) receiverVars.PlayerCurseTechnique == techniqueIdToGive || (int) receiverVars.PlayerCurseTechnique2 == techniqueIdToGive) {
                    giver.m_213846_(Component.m_237113_("Target already possesses this technique.").m_130940_(ChatFormatting.RED));
                    return;
                }

                receiverVars.PlayerCurseTechnique2 = techniqueIdToGive;
                // Persistent flag marking a granted secondary; handleTechniqueSteal removes it
                // when the secondary is stolen.
                receiver.getPersistentData().m_128379_("omega:granted_secondary_technique", true);
                
                receiverVars.syncPlayerVariables(receiver);

                receiver.m_213846_(Component.m_237113_("You have been granted Secondary Technique: " + techniqueName).m_130940_(ChatFormatting.GOLD));
                receiver.m_213846_(Component.m_237113_("Press 'Switch Technique' to use it.").m_130940_(ChatFormatting.GRAY));
                giver.m_213846_(Component.m_237113_("Granted " + techniqueName + " as a secondary technique to " + receiver.m_5446_().getString()));
                success.set(true);
            }
        });
        return success.get();
    }

    /**
     * Imbues a mob only if TECHNIQUE_ID_TO_AI_MAP has an AI string for the id. Existing AI is
     * cleared first, then the AI string, technique id and sorcerer marker go into the mob's
     * persistent data.
     */
    private static boolean grantTechniqueToMob(LivingEntity target, int techniqueIdToGive, String techniqueName, ServerPlayer giver) {
        String aiString = TECHNIQUE_ID_TO_AI_MAP.get(techniqueIdToGive);
        if (aiString != null) {
            OmegaSetAICommand.clearAI(target);
            target.getPersistentData().m_128359_("omega.custom_ai", aiString);
            target.getPersistentData().m_128347_("PlayerCurseTechnique", techniqueIdToGive);
            target.getPersistentData().m_128347_("JujutsuSorcerer", 1.0);
            
            // Removes the TECHNIQUE_STOLEN effect that handleTechniqueSteal puts on mobs it steals
            // from.
            if (target.m_21023_(EffectRegistry.TECHNIQUE_STOLEN.get())) {
                target.m_21195_(EffectRegistry.TECHNIQUE_STOLEN.get());
            }

            // Techniques 1 and 2 also get an extra effect with duration -1, at amplifier 19 and 0
            // respectively.
            if (techniqueIdToGive == 1) {
                target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), -1, 19, false, false, true));
            } else if (techniqueIdToGive == 2) {
                target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIX_EYES.get(), -1, 0, false, false, true));
            }
            
            giver.m_213846_(Component.m_237113_("Imbued " + target.m_5446_().getString() + " with " + techniqueName));
            return true;
        } else {
            giver.m_213846_(Component.m_237113_("This technique does not have a creature AI and cannot be given to a mob.").m_130940_(ChatFormatting.RED));
            return false;
        }
    }

    /**
     * Takes the given technique out of the giver's list unless RULE_AFO_DUPLICATE_TECHNIQUES is
     * on, using the same index repair as deleteTechnique but with a silent revert. The selection
     * is cleared to -1 in every case, so each give needs a fresh selection.
     */
    private static void consumeGivenTechnique(ServerPlayer giver, IOmegaPlayerData giverCap) {
        if (!giver.m_9236_().m_46469_().m_46207_(OmegaGameRules.RULE_AFO_DUPLICATE_TECHNIQUES)) {
            ListTag list = giverCap.getAllForOneTechniques();
            int indexToRemove = giverCap.getAllForOneSelectionIndex();
            if (indexToRemove >= 0 && indexToRemove < list.size()) {
                list.remove(indexToRemove);
                giverCap.setAllForOneTechniques(list);
                int currentIndex = giverCap.getAllForOneCurrentIndex();
                if (currentIndex == indexToRemove) {
                    revertToOriginalTechnique(giver, true);
                } else if (indexToRemove < currentIndex) {
                    giverCap.setAllForOneCurrentIndex(currentIndex - 1);
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(giver.m_19879_(), "omega_afo_current_index", currentIndex - 1), giver);
                }
                syncTechniques(giver);
            }
        }
        giverCap.setAllForOneSelectionIndex(-1);
    }

    /**
     * Finds the living entity hit by a ray of length maxRange from the eyes along the look
     * direction. The search box is the caster's bounding box stretched along the look vector and
     * grown by 1 on each axis. The caster, non-living entities and entities with m_5833_ true or
     * m_6087_ false are filtered out, and null means nothing was hit.
     */
    public static LivingEntity getTargetedEntity(LivingEntity player, double maxRange) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxRange));
        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(maxRange)).m_82377_(1.0D, 1.0D, 1.0D);
        
        EntityHitResult entityHitResult = ProjectileUtil.m_37304_(player.m_9236_(), player, eyePos, endVec, searchBox,
            (entity) -> !entity.m_5833_() && entity.m_6087_() && entity instanceof LivingEntity && entity != player);
            
        return (entityHitResult != null) ? (LivingEntity) entityHitResult.m_82443_() : null;
    }

    /**
     * Reports the technique a target would yield. For players, the SecondTechnique flag picks
     * PlayerCurseTechnique2 over PlayerCurseTechnique; for other entities, the type's registry key
     * is looked up in MOB_TECHNIQUE_MAP. 0 means none found, including a player without the
     * capability.
     */
    public static int getEntityTechniqueId(LivingEntity target) {
        int idToSteal = 0;
        if (target instanceof Player) {
            Player targetPlayer = (Player) target;
            JujutsucraftModVariables.PlayerVariables targetVars = targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (targetVars != null) {
                if (targetVars.SecondTechnique) {
                    // The double field is truncated by the int cast.
                    idToSteal = (int)targetVars.PlayerCurseTechnique2;
                } else {
                    idToSteal = (int)targetVars.PlayerCurseTechnique;
                }
            }
        } else {
            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            if (mobId != null) {
                idToSteal = MOB_TECHNIQUE_MAP.getOrDefault(mobId, 0);
            }
        }
        return idToSteal;
    }

    /**
     * Steals the target's technique into the player's stored list. Checks run in order: target
     * present, jujutsucraft variables, health ratio (skipped when RULE_AFO_IGNORE_HEALTH_REQ is
     * on), energy for STEAL_COST, the id cases below, then slot limit and duplicates. Energy is
     * spent only by the backlash case or a completed steal.
     */
    public static void handleTechniqueSteal(Player player, LivingEntity target) {
        if (target == null) {
            player.m_5661_(Component.m_237113_("No target in range.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        JujutsucraftModVariables.PlayerVariables playerVars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (playerVars == null) return;

        if (!player.m_9236_().m_46469_().m_46207_(OmegaGameRules.RULE_AFO_IGNORE_HEALTH_REQ)) {
            double healthThreshold = OmegaConfigs.AllForOne.TARGET_HEALTH_PERCENTAGE.get();
            // Current over max health is compared to the configured fraction: at 6 of 20 health
            // the ratio is 0.3, so a threshold of 0.25 refuses the steal while 0.3 allows it.
            if ((target.m_21223_() / target.m_21233_()) > healthThreshold) {
                player.m_5661_(Component.m_237113_("Target is not weak enough.").m_130940_(ChatFormatting.YELLOW), true);
                return;
            }
        }

        double cost = OmegaConfigs.AllForOne.STEAL_COST.get();
        if (playerVars.PlayerCursePower < cost) {
            player.m_5661_(Component.m_237113_("Not enough Cursed Energy.").m_130940_(ChatFormatting.RED), true);
            return;
        }

        // Whether the secondary was read is decided here, so the field zeroed after the steal is
        // the same one getEntityTechniqueId read.
        int idToSteal = getEntityTechniqueId(target);
        boolean wasSecondarySteal = false;

        if (target instanceof Player) {
            Player targetPlayer = (Player) target;
            JujutsucraftModVariables.PlayerVariables targetVars = targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (targetVars != null && targetVars.SecondTechnique) {
                wasSecondarySteal = true;
            }
        }

        // An id of -1 triggers a backlash instead of a steal: two sounds, four timed effects and
        // half the cost deducted, for example 250 of a 500 cost. The energy check above guarantees
        // the player had at least the full cost.
        if (idToSteal == -1) {
            // --- BACKLASH LOGIC ---
            player.m_5661_(Component.m_237113_("ANOMALY DETECTED: Target possesses zero Cursed Energy.").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
            player.m_213846_(Component.m_237113_("You grasp at the void... and recoil in shock.").m_130944_(ChatFormatting.ITALIC, ChatFormatting.GRAY));
            
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.0f, 0.5f); 
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11824_, SoundSource.PLAYERS, 1.0f, 2.0f); 
            
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));

            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1));
            
            playerVars.PlayerCursePower -= (cost * 0.5);
            playerVars.syncPlayerVariables(player);
            return;
        }

        // Zero, other negative ids and 2219 itself cannot be stolen, and no energy is spent.
        if (idToSteal <= 0 || idToSteal == 2219) {
            player.m_5661_(Component.m_237113_("Nothing to steal.").m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        // These copies are needed because idToSteal and wasSecondarySteal are reassigned above and
        // lambdas capture only effectively final locals.
        int finalIdToSteal = idToSteal;
        boolean finalWasSecondarySteal = wasSecondarySteal;

        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            // The slot cap is read from RULE_AFO_MAX_TECHNIQUES on each steal, so lowering it
            // blocks further steals but leaves techniques already stored in place.
            int maxSlots = player.m_9236_().m_46469_().m_46215_(OmegaGameRules.RULE_AFO_MAX_TECHNIQUES);
            ListTag techniques = cap.getAllForOneTechniques();
            
            if (techniques.size() >= maxSlots) {
                player.m_5661_(Component.m_237113_("Technique storage is full.").m_130940_(ChatFormatting.RED), true);
                return;
            }
            
            // Duplicate check by id; stealing a technique already stored is refused before any
            // energy is spent.
            for (Tag t : techniques) {
                if (((IntTag) t).m_7047_() == finalIdToSteal) {
                    player.m_5661_(Component.m_237113_("You already have this technique.").m_130940_(ChatFormatting.YELLOW), true);
                    return;
                }
            }

            // Energy is deducted and synced before the list changes; the list is then written back
            // with setAllForOneTechniques and sent to the client.
            playerVars.PlayerCursePower -= cost;
            playerVars.syncPlayerVariables(player);
            
            techniques.add(IntTag.m_128679_(finalIdToSteal));
            cap.setAllForOneTechniques(techniques);
            
            if (player instanceof ServerPlayer) syncTechniques((ServerPlayer)player);

            // The level is cast to ServerLevel, so this method must run on the server.
            createStealEffect((ServerLevel) player.m_9236_(), player, target);
            player.m_213846_(Component.m_237113_("Stole " + getTechniqueName(finalIdToSteal) + "!").m_130940_(ChatFormatting.LIGHT_PURPLE));
            
            // Player targets lose only the field that was read: a secondary steal also clears
            // SecondTechnique and the granted marker, a primary steal sets PlayerCurseTechnique to
            // 0. Players get a 100-tick effect, while mobs get a 200-tick one plus
            // TECHNIQUE_STOLEN.
            if (target instanceof Player) {
                Player targetPlayer = (Player) target;
                targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(targetVars -> {
                    
                    if (finalWasSecondarySteal) {
                        targetVars.PlayerCurseTechnique2 = 0;
                        targetVars.SecondTechnique = false;
                        targetPlayer.getPersistentData().m_128473_("omega:granted_secondary_technique");
                    } else {
                        targetVars.PlayerCurseTechnique = 0;
                    }
                    targetVars.syncPlayerVariables(targetPlayer);
                });
                targetPlayer.m_213846_(Component.m_237113_("Your Cursed Technique has been stolen!").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
            } else {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1));
                target.m_7292_(new MobEffectInstance(EffectRegistry.TECHNIQUE_STOLEN.get(), -1, 0, false, true, true));
                // A technique imbued by grantTechniqueToMob is removed from the mob's persistent
                // data only when it matches the stolen id.
                if (target.getPersistentData().m_128441_("PlayerCurseTechnique")) {
                    double mobTech = target.getPersistentData().m_128459_("PlayerCurseTechnique");
                    if ((int)mobTech == finalIdToSteal) {
                        target.getPersistentData().m_128473_("PlayerCurseTechnique");
                    }
                }
            }
        });
    }

    /**
     * Plays one sound at each entity and sends AfoStealParticlePacket with both entity ids to the
     * giver and everyone tracking the giver.
     */
    private static void createStealEffect(ServerLevel level, LivingEntity giver, LivingEntity target) {
        level.m_5594_(null, giver.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8f, 1.2f);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12557_, SoundSource.NEUTRAL, 1.0f, 0.7f);
        PacketHandler.sendToTrackingAndSelf(new AfoStealParticlePacket(giver.m_19879_(), target.m_19879_()), giver);
    }

    /**
     * Works from key state on each call, with two stages kept in the player's persistent data:
     * aiming under omega_afo_puppet_target and channeling under omega_afo_puppeteering_target.
     * Holding the key aims at an entity within 15 blocks, sneaking while holding starts channeling
     * the selected skill, and releasing the key cancels either stage.
     */
    public static void handlePuppetMasterActivation(ServerPlayer player, boolean isSneaking, boolean keyHeld)
    {
        CompoundTag playerNbt = player.getPersistentData();

        // During channeling only a release matters: the target's PRESS_Z flag is turned off, then
        // all puppet state is cancelled. A held key returns without doing anything.
        if (playerNbt.m_128441_("omega_afo_puppeteering_target")) {
            if (!keyHeld) {
                try {
                    UUID targetUUID = playerNbt.m_128342_("omega_afo_puppeteering_target");
                    // The UUID lookup may give null or a non-living entity; a failed cast is
                    // logged, and cancellation still runs afterwards.
                    LivingEntity target = (LivingEntity) ((ServerLevel)player.m_9236_()).m_8791_(targetUUID);
                    if (target != null) {
                        target.getPersistentData().m_128379_("PRESS_Z", false);
                    }
                } catch (Exception e) {
                    ValnolioOmegaMod.LOGGER.error("Error during puppet skill release: " + e.getMessage());
                }
                cancelPuppetMaster(player);
            }
            return;
        }

        // Computed before the key checks, even on the sneaking path, which does not use it.
        LivingEntity lookedAtTarget = getTargetedEntity(player, 15);

        if (keyHeld) {
            if (isSneaking) {
                if (playerNbt.m_128441_("omega_afo_puppet_target")) {
                    try {
                        UUID targetUUID = playerNbt.m_128342_("omega_afo_puppet_target");
                        LivingEntity target = (LivingEntity) ((ServerLevel)player.m_9236_()).m_8791_(targetUUID);
                        if (target != null && target.m_6084_()) {
                            // The list is read with element type 3, matching the IntTags stored by
                            // populatePuppetSkills.
                            ListTag skills = playerNbt.m_128437_("omega_afo_puppet_skills", 3);
                            int index = playerNbt.m_128451_("omega_afo_puppet_skill_index");

                            // A missing, dead or skill-less target, or any exception, cancels
                            // puppeteering instead of charging.
                            if (!skills.isEmpty() && index >= 0 && index < skills.size()) {
                                int skillId = skills.m_128763_(index);
                                startPuppetCharge(player, target, skillId);
                            } else {
                                player.m_5661_(Component.m_237113_("Target has no usable skills.").m_130940_(ChatFormatting.YELLOW), true);
                                cancelPuppetMaster(player);
                            }
                        } else {
                            cancelPuppetMaster(player);
                        }
                    } catch (Exception e) {
                        cancelPuppetMaster(player);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("No target selected for Puppet Master.").m_130940_(ChatFormatting.YELLOW), true);
                }
                return;
            }

            // Looking away from everything while aiming drops the current target.
            if (lookedAtTarget == null) {
                if (playerNbt.m_128441_("omega_afo_puppet_target")) {
                    cancelPuppetMaster(player);
                }
                return;
            }

            UUID currentTargetUUID = playerNbt.m_128441_("omega_afo_puppet_target") ? playerNbt.m_128342_("omega_afo_puppet_target") : null;
            
            // Aiming again at the same entity changes nothing; a new entity replaces the target,
            // resets the skill index to 0, rebuilds the skill list and refreshes the overlay.
            if (currentTargetUUID == null || !currentTargetUUID.equals(lookedAtTarget.m_20148_())) {
                playerNbt.m_128362_("omega_afo_puppet_target", lookedAtTarget.m_20148_());
                playerNbt.m_128405_("omega_afo_puppet_target_id", lookedAtTarget.m_19879_());
                // Both the UUID and the numeric entity id are stored, but only the numeric id is
                // sent to clients.
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_puppet_target_id", lookedAtTarget.m_19879_()), player);
                playerNbt.m_128405_("omega_afo_puppet_skill_index", 0);
                populatePuppetSkills(player, lookedAtTarget);
                updatePuppetOverlay(player);
                player.m_5661_(Component.m_237113_("Target acquired: " + lookedAtTarget.m_7755_().getString()).m_130940_(ChatFormatting.GREEN), true);
            }
        } else {
            if (playerNbt.m_128441_("omega_afo_puppet_target")) {
                cancelPuppetMaster(player);
            }
        }
    }

    /**
     * Moves from aiming to channeling: the target is stored under the puppeteering keys, every
     * aiming key is removed and clients get -1 for the aim id. The target is then flagged to use
     * skillId, and CURSED_TECHNIQUE is applied with duration Integer.MAX_VALUE.
     */
    private static void startPuppetCharge(ServerPlayer player, LivingEntity target, int skillId) {
        player.getPersistentData().m_128362_("omega_afo_puppeteering_target", target.m_20148_());
        player.getPersistentData().m_128405_("omega_afo_puppeteering_target_id", target.m_19879_());
        PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_puppeteering_target_id", target.m_19879_()), player);

        player.getPersistentData().m_128473_("omega_afo_puppet_target");
        player.getPersistentData().m_128473_("omega_afo_puppet_target_id");
        PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_puppet_target_id", -1), player);
        
        player.getPersistentData().m_128473_("omega_afo_puppet_skills");
        player.getPersistentData().m_128473_("omega_afo_puppet_skill_index");

        // A target with either cooldown effect or UNSTABLE first takes strain damage of 7, or 10
        // when a cooldown is present, with sound and blood particles on a server level.
        boolean hasCooldown = target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()) || 
                              target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());
        boolean isUnstable = target.m_21023_(JujutsucraftModMobEffects.UNSTABLE.get());

        if (hasCooldown || isUnstable) {
            float strainDamage = 7.0f;
            if (hasCooldown) strainDamage += 3.0f;
            target.m_6469_(player.m_269291_().m_269425_(), strainDamage);
            if (target.m_9236_() instanceof ServerLevel targetLevel) {
                targetLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12274_, SoundSource.NEUTRAL, 1.0f, 0.8f);
                targetLevel.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BLOOD_RED.get(), target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), 15, 0.4, 0.6, 0.4, 0.1);
            }
            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.m_213846_(Component.m_237113_("Your body is forced to its limits!").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
            }
            player.m_213846_(Component.m_237113_("Forcing activation...").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }

        // PRESS_Z stays true until the key is released in handlePuppetMasterActivation; skillId is
        // stored as a double under skill.
        target.getPersistentData().m_128379_("omega_puppet_override", true);
        target.getPersistentData().m_128347_("skill", skillId);
        target.getPersistentData().m_128379_("PRESS_Z", true);
        target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));

        // The channel overlay uses the "Channeling:" prefix, which cancelPuppetMaster looks for
        // when clearing.
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
           vars.OVERLAY1 = "Channeling: " + target.m_7755_().getString();
           vars.OVERLAY2 = getSkillName(skillId);
           vars.syncPlayerVariables(player);
        });
    }

    /**
     * Tears down both stages. It records which id keys existed first, so only those clients
     * receive a -1 reset, and it resolves the channel target before its UUID is removed.
     */
    public static void cancelPuppetMaster(Player player) {
        CompoundTag nbt = player.getPersistentData();

        boolean hadAimTarget = nbt.m_128441_("omega_afo_puppet_target_id");
        boolean hadChargeTarget = nbt.m_128441_("omega_afo_puppeteering_target_id");
        LivingEntity puppetTarget = null;
        // Resolution needs a ServerLevel and a living entity; otherwise the target's effect and
        // override flag are left as they are.
        if (player.m_9236_() instanceof ServerLevel serverLevel && nbt.m_128441_("omega_afo_puppeteering_target")
                && serverLevel.m_8791_(nbt.m_128342_("omega_afo_puppeteering_target")) instanceof LivingEntity living) {
            puppetTarget = living;
        }

        nbt.m_128473_("omega_afo_puppet_target");
        nbt.m_128473_("omega_afo_puppeteering_target");
        nbt.m_128473_("omega_afo_puppet_target_id");
        nbt.m_128473_("omega_afo_puppeteering_target_id");
        nbt.m_128473_("omega_afo_puppet_skills");
        nbt.m_128473_("omega_afo_puppet_skill_index");

        // Packets and the cancel message are sent only when f_46443_ is false on the player's
        // level.
        if (!player.m_9236_().f_46443_) {
            if (hadAimTarget) {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_puppet_target_id", -1), player);
            }
            if (hadChargeTarget) {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_puppeteering_target_id", -1), player);
            }
        }

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            // Only overlays written by puppet code, with the "Target:" or "Channeling:" prefix,
            // are cleared, so other overlay text survives.
            if (vars.OVERLAY1.startsWith("Target:") || vars.OVERLAY1.startsWith("Channeling:")) {
                vars.OVERLAY1 = "";
                vars.OVERLAY2 = "";
                vars.syncPlayerVariables(player);
            }
        });

        // CURSED_TECHNIQUE is removed from the player and from the channel target; PRESS_Z and
        // skill on the target are not touched here.
        if (player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
            player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        }
        if (puppetTarget != null) {
            if (puppetTarget.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
                puppetTarget.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            }
            puppetTarget.getPersistentData().m_128473_("omega_puppet_override");
        }

        // The message appears only when a stage was actually active.
        if (!player.m_9236_().f_46443_ && (hadAimTarget || hadChargeTarget)) {
            player.m_5661_(Component.m_237113_("Puppeteering cancelled."), true);
        }
    }

    /**
     * Moves the aiming-stage skill index one step with wrap-around: with three skills, forward
     * from 2 gives 0 and backward from 0 gives 2. An empty list cancels puppeteering.
     */
    public static void cyclePuppetSkill(ServerPlayer player, boolean backwards) {
        CompoundTag nbt = player.getPersistentData();
        ListTag skills = nbt.m_128437_("omega_afo_puppet_skills", 3);
        
        if (skills.isEmpty()) {
            player.m_5661_(Component.m_237113_("Target has no activatable skills.").m_130940_(ChatFormatting.YELLOW), true);
            cancelPuppetMaster(player); 
            return;
        }
        
        int currentIndex = nbt.m_128451_("omega_afo_puppet_skill_index");
        int newIndex = currentIndex + (backwards ? -1 : 1);
        
        // Both bounds are checked, so a stored index already out of range is pulled back into the
        // list, for example 7 with three skills becomes 0.
        if (newIndex >= skills.size()) {
            newIndex = 0;
        }
        if (newIndex < 0) {
            newIndex = skills.size() - 1;
        }
        
        nbt.m_128405_("omega_afo_puppet_skill_index", newIndex);
        updatePuppetOverlay(player);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    /**
     * Rebuilds the skill list from the technique that getEntityTechniqueId reports for the target;
     * an unmapped technique leaves an empty list, and charging or cycling then cancels
     * puppeteering.
     */
    private static void populatePuppetSkills(ServerPlayer player, LivingEntity target) {
        CompoundTag nbt = player.getPersistentData();
        List<Integer> skillIds = new ArrayList<>();
        
        int techId = getEntityTechniqueId(target);
        if (TECHNIQUE_TO_SKILLS_MAP.containsKey(techId)) {
            skillIds.addAll(TECHNIQUE_TO_SKILLS_MAP.get(techId));
        }

        ListTag skillListTag = new ListTag();
        for (Integer id : skillIds) {
            skillListTag.add(IntTag.m_128679_(id));
        }
        nbt.m_128365_("omega_afo_puppet_skills", skillListTag);
    }

    /**
     * Writes "Target:" and "Skill:" overlays for the aimed entity and the selected skill. It does
     * nothing without an aim target or a valid index, and any exception cancels puppeteering.
     */
    private static void updatePuppetOverlay(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        if(!nbt.m_128441_("omega_afo_puppet_target")) return;
        
        try {
            UUID targetUUID = nbt.m_128342_("omega_afo_puppet_target");
            Entity target = ((ServerLevel)player.m_9236_()).m_8791_(targetUUID);
            ListTag skills = nbt.m_128437_("omega_afo_puppet_skills", 3);
            int index = nbt.m_128451_("omega_afo_puppet_skill_index");
    
            if (target != null && !skills.isEmpty() && index >= 0 && index < skills.size()) {
                int skillId = skills.m_128763_(index);
                String skillName = getSkillName(skillId);
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                   vars.OVERLAY1 = "Target: " + target.m_5446_().getString();
                   vars.OVERLAY2 = "Skill: " + skillName;
                   vars.syncPlayerVariables(player);
                });
            }
        } catch (Exception e) {
            cancelPuppetMaster(player);
        }
    }

}

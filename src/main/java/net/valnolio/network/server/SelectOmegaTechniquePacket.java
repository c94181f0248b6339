/*
 * Applies a technique choice sent by the client. A positive id is looked up in the technique
 * registry, -2 picks a random registered technique, and zero or negative ids make the player a
 * non-sorcerer. Players failing the m_7500_ check need a technique scroll in their inventory, and
 * one scroll is used up at the end. Reset actions registered with the API run first and the
 * profession is cleared. Then the omega capability's technique fields are reset, the jujutsucraft
 * variables rewritten, cursed energy recalculated and filled, and the result synced.
 */
package net.valnolio.network.server;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SelectedProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ItemRegistry;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.AllForOneHelper;

public class SelectOmegaTechniquePacket {
    private final int techniqueId;

    public SelectOmegaTechniquePacket(int techniqueId) {
        this.techniqueId = techniqueId;
    }

    public SelectOmegaTechniquePacket(FriendlyByteBuf buf) {
        this.techniqueId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(techniqueId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Players passing m_7500_ skip the scroll requirement; all others are dropped without
            // a message if no slot holds a scroll.
            if (!player.m_7500_() && !hasScroll(player)) return;

            // Reset hooks run before any new value is written, so they still see the player's
            // previous state.
            ValnolioOmegaAPI.executeOnTechniqueResetActions(player);
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(jujutsuVars -> {
                jujutsuVars.PlayerProfession = 0;
            });

            int finalTechniqueId = this.techniqueId;
            // -2 picks one registered technique uniformly at random; an empty registry falls back
            // to 0, which takes the non-sorcerer path.
            if (this.techniqueId == -2) {
                List<ITechnique> validTechniques = TechniqueRegistry.getAllTechniques().stream()
                        .collect(Collectors.toList());

                if (!validTechniques.isEmpty()) {
                    finalTechniqueId = validTechniques.get(new Random().nextInt(validTechniques.size())).getTechniqueId();
                } else {
                    finalTechniqueId = 0;
                }
            }

            applyTechnique(player, finalTechniqueId);
        });
        return true;
    }

    private void applyTechnique(ServerPlayer player, int techniqueId) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // These resets run for every choice, the non-sorcerer path included, so the stored
            // original id and both indexes are cleared each time.
            cap.setAllForOneOriginalTechniqueId(0);
            cap.setAllForOneCurrentIndex(-1);
            cap.setAllForOneSelectionIndex(-1);

            // Two ids get extra resets: 2270 also zeroes the chain count, and 2219 empties its
            // technique list and calls syncTechniques.
            if (techniqueId == 2270) {
                cap.setOfaUserChainCount(0);
            }

            if (techniqueId == 2219) {
                cap.getAllForOneTechniques().clear();
                AllForOneHelper.syncTechniques(player);
            }
        });

        // Positive ids go through the registry; zero and negative ids take the non-sorcerer branch
        // below.
        if (techniqueId > 0 && techniqueId != -99) {
            TechniqueRegistry.getTechnique(techniqueId).ifPresent(technique -> {
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(ownVars -> {
                    ownVars.PlayerCurseTechnique = techniqueId;
                    ownVars.PlayerCurseTechnique2 = techniqueId;
                    ownVars.PlayerSelectCurseTechnique = 0;
                    ownVars.SecondTechnique = false;
                    ownVars.PlayerFlag_A = true;
                    ownVars.PlayerFlag_B = false;

                    // Base energy per technique, with growth applied on top in calculateAndFillCE;
                    // for example, 2250 at level 0 gives 250 × 2 = 500.
                    switch (techniqueId) {
                        case 2202: ownVars.PlayerCursePowerFormer = 200; break;
                        case 2250: ownVars.PlayerCursePowerFormer = 250; break;
                        case 2270: ownVars.PlayerCursePowerFormer = 400; break;
                        default: ownVars.PlayerCursePowerFormer = 200; break;
                    }

                    calculateAndFillCE(ownVars);
                    // The procedure runs after the energy fill and before the sync, so the synced
                    // state includes whatever it changes.
                    SelectedProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
                    ownVars.syncPlayerVariables(player);

                    Advancement _adv = player.m_20194_().m_129889_().m_136041_(technique.getAdvancementId());
                    if (_adv != null) {
                        player.m_5661_(_adv.m_138320_().m_14985_(), false);
                        AdvancementProgress _ap = player.m_8960_().m_135996_(_adv);
                        // Each remaining criterion is awarded so the advancement completes; an
                        // advancement that is already finished is left alone.
                        if (!_ap.m_8193_()) {
                            for (String criteria : _ap.m_8219_()) {
                                player.m_8960_().m_135988_(_adv, criteria);
                            }
                        }
                    } else {
                        // Techniques without an advancement still get a plain chat line naming
                        // them.
                        player.m_5661_(Component.m_237113_("You have acquired: " + technique.getDisplayName().getString()), false);
                    }
                });
            });
        } else {
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
                cap.PlayerCurseTechnique = 0;
                cap.PlayerCurseTechnique2 = 0;
                cap.PlayerSelectCurseTechnique = 0;
                cap.SecondTechnique = false;
                // Non-sorcerers start from a base of 100, so at level 0 they end up with 200
                // energy.
                cap.PlayerCursePowerFormer = 100;
                cap.PlayerFlag_A = true;
                cap.PlayerFlag_B = false;
                calculateAndFillCE(cap);
                cap.syncPlayerVariables(player);
                player.m_5661_(Component.m_237113_("You have chosen to walk the path of a Non-Sorcerer."), false);
            });
        }

        player.m_6915_();
        // Reached on every path through applyTechnique, the non-sorcerer one included.
        consumeScroll(player);
    }

    private void calculateAndFillCE(JujutsucraftModVariables.PlayerVariables jujutsucraftModVariables) {
        // Example: PlayerLevel 0 gives round(2 / 1.1) = round(1.82) = 2, so a base of 200 yields a
        // maximum of 400; level 9 gives round(11 / 1.1) = 10. The current energy is then set to
        // the new maximum.
        double growth = Math.round((2 + jujutsucraftModVariables.PlayerLevel) / 1.1D);
        jujutsucraftModVariables.PlayerCursePowerMAX = jujutsucraftModVariables.PlayerCursePowerFormer * growth;
        jujutsucraftModVariables.PlayerCursePower = jujutsucraftModVariables.PlayerCursePowerMAX;
    }

    private boolean hasScroll(ServerPlayer player) {
        // Scans every inventory slot; one matching stack anywhere is enough.
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            if (player.m_150109_().m_8020_(i).m_150930_(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get())) return true;
        }
        return false;
    }

    private void consumeScroll(ServerPlayer player) {
        // Only players failing m_7500_ lose a scroll, matching the bypass in handle, and only the
        // first matching stack shrinks, by one.
        if (!player.m_7500_()) {
            for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get())) {
                    stack.m_41774_(1);
                    break;
                }
            }
        }
    }
}

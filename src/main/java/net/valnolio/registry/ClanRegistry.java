/*
 * Holds clans in two maps keyed by lower-cased ID. Static clans are filled by register() and
 * registerStaticClan. Dynamic clans are added through registerClan and can all be dropped at once
 * by clearDynamicClans. getClan and hasClan check static first, so a static clan wins over a
 * dynamic one with the same ID. registerClan refuses an ID that a static clan already holds,
 * logging a warning instead.
 */
package net.valnolio.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.valnolio.ValnolioOmegaMod;
import net.valnolio.api.IClan;
import net.valnolio.clans.ShinkaClan;

 public class ClanRegistry {
    private static final Map<String, IClan> STATIC_CLANS = new HashMap<>();
     private static final Map<String, IClan> DYNAMIC_CLANS = new HashMap<>();

     public static void register() {
        ValnolioOmegaMod.LOGGER.info("Registering Omega Static Clans...");
        registerStaticClan(new ShinkaClan());
    }

    public static void registerStaticClan(IClan clan) {
        // There is no conflict check here, so a repeated static ID silently replaces the earlier
        // clan.
        STATIC_CLANS.put(clan.getClanId().toLowerCase(), clan);
    }

     public static void registerClan(IClan clan) {
         String id = clan.getClanId().toLowerCase();
         if (STATIC_CLANS.containsKey(id)) {
             ValnolioOmegaMod.LOGGER.warn("Cannot register dynamic clan '" + id + "': A static clan with this ID already exists.");
             return;
         }
         // A dynamic clan with an ID already in DYNAMIC_CLANS replaces the earlier one.
         DYNAMIC_CLANS.put(id, clan);
     }

     public static void clearDynamicClans() {
         // Only dynamic clans are dropped; static ones added by register() stay.
         DYNAMIC_CLANS.clear();
     }

    public static Optional<IClan> getClan(String id) {
        if (id == null) return Optional.empty();
        String lower = id.toLowerCase();
         if (STATIC_CLANS.containsKey(lower)) return Optional.of(STATIC_CLANS.get(lower));
         if (DYNAMIC_CLANS.containsKey(lower)) return Optional.of(DYNAMIC_CLANS.get(lower));
         return Optional.empty();
    }

    public static Collection<IClan> getAllClans() {
         // Builds a new list on each call, with static clans before dynamic ones, so callers can
         // change it without touching the maps.
         List<IClan> all = new ArrayList<>();
         all.addAll(STATIC_CLANS.values());
         all.addAll(DYNAMIC_CLANS.values());
         return all;
     }

     public static boolean hasClan(String id) {
         if (id == null) return false;
         String lower = id.toLowerCase();
         return STATIC_CLANS.containsKey(lower) || DYNAMIC_CLANS.containsKey(lower);
     }

     /**
      * Concatenates each clan's specialization IDs in getAllClans order without removing
      * duplicates; two clans both listing "x" yield "x" twice.
      */
     public static List<String> getAllSpecializationIds() {
        List<String> specs = new ArrayList<>();
        for (IClan clan : getAllClans()) {
            specs.addAll(clan.getSpecializationIds());
        }
        return specs;
    }
}

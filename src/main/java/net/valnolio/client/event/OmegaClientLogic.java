package net.valnolio.client.event;

import net.minecraft.world.entity.Entity;
import net.valnolio.client.event.handler.AuraEffectHandler;
import net.valnolio.network.client.OmegaVisualsPacket;

/**
 * Client-side lookup from a VisualType to an AuraProfile (core, outer and accent colours, a flag
 * and a size scale), which is then handed to AuraEffectHandler for this entity.
 */
public class OmegaClientLogic {

    public static void spawnAuraParticles(Entity entity, OmegaVisualsPacket.VisualType type) {

        AuraEffectHandler.AuraProfile profile;

        // Every branch assigns profile and ends in break, and the default label catches any type
        // not listed, so profile is always set before it is used below.
        switch (type) {
            // --- OMEGA AURAS (Standard, MID size) ---

            case AURA_BLUE:
                // Deep Blue Center -> Arctic Accents
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(0, 200, 255), // Core: Bright Blue
                        new java.awt.Color(0, 100, 255), // Outer: Darker Electric Blue
                        new java.awt.Color(200, 255, 255), // Accents: Ice White/Cyan for sparkles
                        false,
                        0.50f // MID size
                );
                break;

            case AURA_RED:
                // Crimson Center -> Bright Red Outer -> Pinkish tips
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(220, 20, 20), // Core: Crimson Red
                        new java.awt.Color(255, 80, 80), // Outer: Salmon/Bright Red
                        new java.awt.Color(255, 180, 180), // Accents: Soft Pinkish White
                        false,
                        0.50f // MID size
                );
                break;

            case AURA_GREEN:
                // Emerald Center -> Lime Outer -> Light Green tips
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(0, 180, 50), // Core: Emerald Green
                        new java.awt.Color(100, 255, 100), // Outer: Bright Lime
                        new java.awt.Color(200, 255, 200), // Accents: Pale Mint White
                        false,
                        0.50f // MID size
                );
                break;

            case AURA_ORANGE:
                // Fiery Center -> Gold/Yellow Outer -> Cream tips
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(255, 140, 0), // Core: Dark Orange
                        new java.awt.Color(255, 200, 50), // Outer: Vivid Gold
                        new java.awt.Color(255, 255, 180), // Accents: Cream Yellow
                        false,
                        0.50f // MID size
                );
                break;

            // --- SPECIAL AURAS (Scaled Up) ---

            case AURA_SUKUNA:
                // Hell-Fire theme, scaled up to max size
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(255, 40, 0), // Deep Crimson
                        new java.awt.Color(255, 100, 0), // Bright Orange
                        new java.awt.Color(255, 220, 100), // Burning White/Gold
                        true,
                        1.00f // Huge/Max size
                );
                break;

            // Unlisted types land here as well, so they show the purple aura at 0.60f, a little
            // above the standard 0.50f.
            case AURA_PURPLE: default:
                profile = new AuraEffectHandler.AuraProfile(
                        new java.awt.Color(160, 0, 200), // Core: Deep Plum
                        new java.awt.Color(220, 100, 255), // Outer: Bright Violet
                        new java.awt.Color(240, 200, 255), // Accents: Pale Lilac
                        false,
                        0.60f
                );
                break;


        }

        final AuraEffectHandler.AuraProfile finalProfile = profile;
        AuraEffectHandler.spawnAuraParticles(entity, finalProfile);
    }
}

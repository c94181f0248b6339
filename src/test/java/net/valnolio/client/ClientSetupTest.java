/*
 * Checks the client side after start-up. After one tick, each listed mod entity type and two mod
 * items must have renderers in the host's renderer maps. The technique scroll's selection screen
 * must show translated English text with no raw translation keys.
 */
package net.valnolio.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.Play;
import net.valnolio.client.renderer.item.OmegaVeilItemRenderer;
import net.valnolio.client.renderer.item.TechniqueCapsuleRenderer;
import org.junit.jupiter.api.Test;

class ClientSetupTest {
    @Test
    void renderersAreMadeAtClientSetup() {
        // A tick first, so client setup has run before the maps are read.
        Play.lines("tick");
        for (String id : List.of("gib", "all_for_one", "all_might", "omega"))
            assertNotNull(Host.renderers.get(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("omega", id))), id);
        assertTrue(Host.itemRenderers.get(ForgeRegistries.ITEMS.getValue(new ResourceLocation("omega:omega_veil"))) instanceof OmegaVeilItemRenderer);
        assertTrue(Host.itemRenderers.get(ForgeRegistries.ITEMS.getValue(new ResourceLocation("omega:technique_capsule"))) instanceof TechniqueCapsuleRenderer);
    }

    @Test
    void theSelectionScreenReadsInEnglish() {
        Minecraft.m_91087_().m_91152_(null);
        try {
            String out = Play.lines("give omega:omega_technique_scroll", "use", "screen");
            assertTrue(out.contains(") Choose Your Technique\n") && out.contains(") Puppet Master\n") && out.contains(") Difficulty\n"), out);
            // Text starting with any of these key prefixes would mean a translation was not found.
            assertFalse(out.contains("skill.omega.") || out.contains("description.omega.") || out.contains("gui."), out);
        } finally {
            // Closes the screen the scroll opened, even when an assertion fails.
            Minecraft.m_91087_().m_91152_(null);
        }
    }
}

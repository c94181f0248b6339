package net.valnolio.veil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import net.valnolio.registry.BlockRegistry;

/** Shared steps of the veil tests: a small radius, the player's own veil, and clearing every veil afterwards. */
final class Veils {
    static final int R = 4;

    private Veils() { }

    /** Grants the veil advancement to the player and sets the radius game rule to R. */
    static void learn() {
        Play.lines("/gamerule omegaVeilRadius " + R, "grant omega:innates/veil_unlocked");
    }

    /** Raises the player's veil with key U and lets it be built. */
    static OmegaVeilManagerEntity raise() {
        learn();
        String out = Play.lines("key key.omega.veil 62", "tick", "wait");
        OmegaVeilManagerEntity veil = owned();
        if (veil == null) throw new AssertionError("no veil was raised: " + out);
        return veil;
    }

    static OmegaVeilManagerEntity owned() {
        for (Entity e : Host.level.allEntities())
            if (e instanceof OmegaVeilManagerEntity m && Host.player.m_20148_().equals(m.getOwnerUUID())) return m;
        return null;
    }

    static boolean veil(BlockPos p) { return Host.level.m_8055_(p).m_60713_(BlockRegistry.OMEGA_VEIL_BLOCK.get()); }

    /** The block at the given offset from the veil's centre. */
    static BlockPos at(OmegaVeilManagerEntity m, int dx, int dy, int dz) { return m.m_20183_().m_7918_(dx, dy, dz); }

    /** Empties the hands, dissolves every veil, lets the blocks come back, closes any screen and puts the radius back. */
    static void clear() {
        Host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Host.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Minecraft.m_91087_().m_91152_(null);
        Play.lines("wait");
        for (Entity e : Host.level.allEntities()) if (e instanceof OmegaVeilManagerEntity m) m.startDissolving();
        Play.lines("wait", "/gamerule omegaVeilRadius 32");
    }
}

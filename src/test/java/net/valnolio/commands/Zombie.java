package net.valnolio.commands;

import net.minecraft.world.entity.LivingEntity;
import net.valnolio.Arena;
import net.valnolio.Play;

/** A fresh zombie spawned by the host word (tests discard it when done), named in commands by its UUID so that no other test's mob is hit. */
record Zombie(LivingEntity entity, String uuid) {
    static Zombie spawn() {
        LivingEntity e = Arena.spawned(Play.lines("spawn minecraft:zombie"));
        return new Zombie(e, e.m_20148_().toString());
    }

    /** Takes the zombie out of the shared world, so that it attacks nobody in later tests. */
    void discard() { entity.m_146870_(); }
}

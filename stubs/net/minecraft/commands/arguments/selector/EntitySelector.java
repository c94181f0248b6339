// Stand-in for the game's EntitySelector: plain, not the real code.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** A parsed target: '@s', '@p', '@r', '@a', '@e' (options [type=id,limit=n]), a player name or an entity UUID. */
public class EntitySelector {
    private final String text;
    private final ResourceLocation type;
    private final int limit;

    public EntitySelector(String text, ResourceLocation type, int limit) { this.text = text; this.type = type; this.limit = limit; }

    public boolean allowsMany() { return (text.equals("@a") || text.equals("@e")) && limit != 1; }
    public boolean allowsNonPlayers() { return text.equals("@s") || text.equals("@e") || uuid() != null; }

    private UUID uuid() {
        try { return text.length() == 36 ? UUID.fromString(text) : null; } catch (IllegalArgumentException e) { return null; }
    }

    /** Everything the selector names, seen from the source: its entity, its server's players, its level's entities. */
    public List<Entity> findEntities(CommandSourceStack source) {
        Entity self = source.entity();
        List<ServerPlayer> players = source.server() == null ? List.of() : source.server().m_6846_().m_11314_();
        List<Entity> out = new ArrayList<>();
        UUID id = uuid();
        switch (text) {
            case "@s" -> { if (self != null) out.add(self); }
            case "@a" -> out.addAll(players);
            // Distance is taken to the source's entity, so a console source gets the first player,
            // where the game measures from the source's position.
            case "@p" -> players.stream().min(Comparator.comparingDouble(p -> self == null ? 0 : p.m_20280_(self))).ifPresent(out::add);
            case "@r" -> { if (!players.isEmpty()) out.add(players.get(new java.util.Random().nextInt(players.size()))); }
            default -> {
                if (text.equals("@e") || id != null) {
                    if (source.level() == null) break;
                    for (Entity e : source.level().m_6443_(Entity.class, AABB.m_165882_(new Vec3(0, 0, 0), 6.0E7, 6.0E7, 6.0E7), e -> true))
                        if (e.m_6084_() && (id == null || id.equals(e.m_20148_()))
                                && (type == null || type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))) out.add(e);
                } else {
                    for (ServerPlayer p : players) if (p.m_7755_().getString().equals(text)) out.add(p);
                }
            }
        }
        return out.size() > limit ? out.subList(0, limit) : out;
    }
}

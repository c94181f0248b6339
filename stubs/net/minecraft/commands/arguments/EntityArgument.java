// Stand-in for the game's EntityArgument: plain, not the real code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single, playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument m_91449_() { return new EntityArgument(true, false); }
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }
    public static EntityArgument m_91466_() { return new EntityArgument(true, true); }
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString(), error = null;
        ResourceLocation type = null;
        int limit = Integer.MAX_VALUE;
        if (text.startsWith("@") && text.indexOf('[') == 2 && text.endsWith("]")) {
            for (String option : text.substring(3, text.length() - 1).split(",")) {
                String[] kv = option.split("=", 2);
                // An unregistered type id is reported as an unknown selector option, where the
                // game reports an invalid or unknown entity type.
                if (kv[0].equals("type") && kv.length == 2 && kv[1].matches("[a-z0-9_.:/-]+") && ForgeRegistries.ENTITY_TYPES.getValue(type = new ResourceLocation(kv[1])) != null) continue;
                if (kv[0].equals("limit") && kv.length == 2 && kv[1].matches("[1-9]\\d{0,8}")) { limit = Integer.parseInt(kv[1]); continue; }
                reader.setCursor(start);
                throw reader.error("Unknown or invalid selector option '" + option + "'");
            }
            text = text.substring(0, 2);
        }
        EntitySelector selector = new EntitySelector(text, type, limit);
        if (text.isEmpty() || text.startsWith("@") && !text.matches("@[spare]")) error = "Invalid name or selector '" + text + "'";
        else if (single && selector.allowsMany()) error = "Only one entity is allowed, but the provided selector allows more than one";
        else if (playersOnly && selector.allowsNonPlayers() && !text.equals("@s")) error = "Only players may be affected by this command, but the provided selector includes entities";
        if (error != null) {
            reader.setCursor(start);
            throw reader.error(error);
        }
        return selector;
    }

    private static List<Entity> find(CommandContext<CommandSourceStack> context, String name, boolean playersOnly) throws CommandSyntaxException {
        List<Entity> found = new ArrayList<>();
        for (Entity e : context.getArgument(name, EntitySelector.class).findEntities(context.getSource()))
            if (!playersOnly || e instanceof ServerPlayer) found.add(e);
        if (found.isEmpty()) throw new CommandSyntaxException(playersOnly ? "No player was found" : "No entity was found");
        return found;
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // A single-entity lookup takes the first match, where the game fails when more than one
        // entity matches.
        return find(context, name, false).get(0);
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return find(context, name, false);
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (ServerPlayer) find(context, name, true).get(0);
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : find(context, name, true)) players.add((ServerPlayer) e);
        return players;
    }
}

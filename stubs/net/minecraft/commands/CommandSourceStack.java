// Stand-in for the game's CommandSourceStack: plain, not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: an entity (or none, for the console), its level and server, and a permission level 0-4. */
public class CommandSourceStack implements SharedSuggestionProvider {
    /**
     * Success broadcasts reach operators without the command-feedback and admin-logging game rule
     * checks that the game applies.
     */
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public Entity entity() { return entity; }
    public ServerLevel level() { return level; }
    public MinecraftServer server() { return server; }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** Success feedback: printed; when broadcast, also told to the other operators online. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        System.out.println(text.getString());
        if (!broadcast || server == null) return;
        String name = entity == null ? "Server" : entity.m_7755_().getString();
        for (ServerPlayer op : server.m_6846_().m_11314_()) {
            if (op != entity && op.m_20310_(2))
                op.m_213846_(Component.m_237113_("[" + name + ": " + text.getString() + "]")
                        .m_130940_(ChatFormatting.GRAY).m_130940_(ChatFormatting.ITALIC));
        }
    }

    public void m_81352_(Component message) {
        // Failures are printed plainly, where the game sends them to the source in red.
        System.out.println(message.getString());
    }
}

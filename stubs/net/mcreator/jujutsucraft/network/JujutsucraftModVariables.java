// Stand-in for the host mod's player variables (capability, sync, subscribers): plain, not the real code.
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.function.Supplier;
import net.mcreator.jujutsucraft.procedures.PlayerTickSecondTechniqueProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Holds the player variables capability; also the FORGE-bus subscriber that attaches, copies and applies it. */
@Mod.EventBusSubscriber(modid = "jujutsucraft")
public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {});
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("jujutsucraft", "player_variables"), () -> "1", "1"::equals, "1"::equals);

    static {
        CHANNEL.messageBuilder(SyncMessage.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncMessage::encode).decoder(SyncMessage::new).consumerMainThread(SyncMessage::handle).add();
    }

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player)
            event.addCapability(new ResourceLocation("jujutsucraft", "player_variables"), new Provider());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(from ->
                event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(to -> to.copyFrom(from)));
    }

    /** Applies the cursed power change each tick (clamped to 0..MAX) and runs the second-technique tick. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().m_5776_()) return;
        player.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.PlayerCursePowerChange != 0) {
                vars.PlayerCursePower = Math.max(0, Math.min(vars.PlayerCursePowerMAX, vars.PlayerCursePower + vars.PlayerCursePowerChange));
                vars.PlayerCursePowerChange = 0;
                vars.syncPlayerVariables(player);
            }
        });
        PlayerTickSecondTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    public static class PlayerVariables {
        static final Field[] FIELDS = Arrays.stream(PlayerVariables.class.getFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers())).toArray(Field[]::new);

        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public boolean SecondTechnique = false;
        public double PlayerCursePower = 100;
        public double PlayerCursePowerMAX = 100;
        public double PlayerCursePowerFormer = 0;
        public double PlayerCursePowerChange = 0;
        public double PlayerLevel = 0;
        public double PlayerProfession = 0;
        public double PlayerSelectCurseTechnique = 0;
        public String PlayerSelectCurseTechniqueName = "";
        public double PlayerSelectCurseTechniqueCost = 0;
        public double PlayerSelectCurseTechniqueCostOrgin = 0;
        public boolean PassiveTechnique = false;
        public boolean PhysicalAttack = false;
        public boolean noChangeTechnique = false;
        public boolean PlayerFlag_A = false;
        public boolean PlayerFlag_B = false;
        public String OVERLAY1 = "";
        public String OVERLAY2 = "";

        void copyFrom(PlayerVariables other) {
            for (Field f : FIELDS) {
                try { f.set(this, f.get(other)); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }

        /** Sends these values to the client copy of the player (server side only). */
        public void syncPlayerVariables(Entity entity) {
            if (entity instanceof ServerPlayer player)
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessage(player.m_19879_(), this));
        }
    }

    /** Attaches the variables and saves them as NBT (one tag per field), as Forge saves a player's capabilities. */
    static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        private final PlayerVariables vars = new PlayerVariables();
        private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> vars);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            try {
                for (Field f : PlayerVariables.FIELDS) {
                    if (f.getType() == double.class) tag.m_128347_(f.getName(), f.getDouble(vars));
                    else if (f.getType() == boolean.class) tag.m_128379_(f.getName(), f.getBoolean(vars));
                    else tag.m_128359_(f.getName(), (String) f.get(vars));
                }
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            try {
                for (Field f : PlayerVariables.FIELDS) {
                    if (f.getType() == double.class) f.setDouble(vars, tag.m_128459_(f.getName()));
                    else if (f.getType() == boolean.class) f.setBoolean(vars, tag.m_128471_(f.getName()));
                    else f.set(vars, tag.m_128461_(f.getName()));
                }
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }

    public static class SyncMessage {
        final int entityId;
        final PlayerVariables data;

        SyncMessage(int entityId, PlayerVariables data) {
            this.entityId = entityId;
            this.data = data;
        }

        SyncMessage(FriendlyByteBuf buf) {
            this.entityId = buf.readInt();
            this.data = new PlayerVariables();
            try {
                for (Field f : PlayerVariables.FIELDS) {
                    if (f.getType() == double.class) f.setDouble(data, buf.readDouble());
                    else if (f.getType() == boolean.class) f.setBoolean(data, buf.readBoolean());
                    else f.set(data, buf.m_130277_());
                }
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            try {
                for (Field f : PlayerVariables.FIELDS) {
                    if (f.getType() == double.class) buf.writeDouble(f.getDouble(data));
                    else if (f.getType() == boolean.class) buf.writeBoolean(f.getBoolean(data));
                    else buf.m_130070_((String) f.get(data));
                }
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }

        boolean handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                Entity target = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(entityId);
                if (target != null) target.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.copyFrom(data));
            });
            return true;
        }
    }
}

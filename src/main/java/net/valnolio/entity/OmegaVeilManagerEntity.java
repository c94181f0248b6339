/*
 * Runs a server-side barrier around a point, normally created at its owner's position. It keeps
 * its settings in synced entity data and saves them to NBT, and it starts an
 * OmegaVeilCalculationThread that gets the entity itself and a build flag. That flag is true to
 * raise the veil and false to take it down. Veil blocks placed through placeVeilBlock keep a link
 * to this manager and a copy of the block they replaced, which restoreOriginalBlock puts back.
 * canPass decides who may cross, Tengen barriers add healing or cursed-energy effects, and the
 * owner or an operator changes the settings through OmegaVeilMenu.
 */
package net.valnolio.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.valnolio.block.entity.OmegaVeilBlockEntity;
import net.valnolio.registry.BlockRegistry;
import net.valnolio.registry.OmegaEntities;
import net.valnolio.registry.OmegaGameRules;
import net.valnolio.util.AllForOneHelper;
import net.valnolio.util.OmegaVeilCalculationThread;
import net.valnolio.world.inventory.OmegaVeilMenu;

import org.jetbrains.annotations.Nullable;

public class OmegaVeilManagerEntity extends Entity implements MenuProvider {

    /**
     * Keys written into the entity's persistent data, separate from the save fields below. They
     * hold the starting position and the radius, and the radius copy is read back on load when no
     * VeilRadius field exists.
     */
    public static final String NBT_X_POS = "x_pos_doma";
    public static final String NBT_Y_POS = "y_pos_doma";
    public static final String NBT_Z_POS = "z_pos_doma";
    public static final String NBT_RANGE = "Range";

    /**
     * The accessors are registered against this class in a fixed order, so they must stay in that
     * order and must all be given defaults in the registration method below.
     */
    private static final EntityDataAccessor<Boolean> BLOCK_SORCERERS = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BLOCK_SPIRITS = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BLOCK_CURSE_USERS = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> BLOCKED_TECHNIQUE = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> IS_CONSTRUCTED = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_DISSOLVING = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds Tengen barrier options such as IsTengenBarrier, Effect, RestrictEntry/RestrictExit and
     * the EntryList/ExitList UUID lists. It is public so other classes can reach the synced tag.
     */
    public static final EntityDataAccessor<CompoundTag> BARRIER_DATA = SynchedEntityData.m_135353_(OmegaVeilManagerEntity.class, EntityDataSerializers.f_135042_);

    /**
     * Not saved. Once set, it stops tick from starting another calculation thread, and loading
     * sets it for a finished barrier that is not dissolving.
     */
    private boolean threadStarted = false;

    public OmegaVeilManagerEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawn constructor. It places the manager at the owner, blocks spirits by default and takes
     * its radius from the OMEGA_VEIL_RADIUS game rule. The same position and radius are also
     * mirrored into persistent data.
     */
    public OmegaVeilManagerEntity(Level level, Player owner) {
        this(OmegaEntities.OMEGA_VEIL_MANAGER.get(), level);
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        this.setOwnerUUID(owner.m_20148_());
        this.setBlockSpirits(true);

        CompoundTag data = this.getPersistentData();
        data.m_128347_(NBT_X_POS, owner.m_20185_());
        data.m_128347_(NBT_Y_POS, owner.m_20186_());
        data.m_128347_(NBT_Z_POS, owner.m_20189_());

        float defaultRadius = level.m_46469_().m_46215_(OmegaGameRules.OMEGA_VEIL_RADIUS);
        this.setRadius(defaultRadius);
        data.m_128347_(NBT_RANGE, defaultRadius);
    }

    @Override
    protected void m_8097_() {
        // Defaults: only spirits are blocked, technique -1 means no technique is blocked (canPass
        // tests for -1), and the radius is 32 until a constructor or save data overrides it.
        this.f_19804_.m_135372_(BLOCK_SORCERERS, false);
        this.f_19804_.m_135372_(BLOCK_SPIRITS, true);
        this.f_19804_.m_135372_(BLOCK_CURSE_USERS, false);
        this.f_19804_.m_135372_(BLOCKED_TECHNIQUE, -1);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(IS_CONSTRUCTED, false);
        this.f_19804_.m_135372_(IS_DISSOLVING, false);
        this.f_19804_.m_135372_(DATA_RADIUS, 32.0F);
        this.f_19804_.m_135372_(BARRIER_DATA, new CompoundTag());
    }

    @Override
    public boolean m_6087_() {
        // Returning true makes the entity targetable, which the interaction handler at the bottom
        // needs to receive clicks.
        return true;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20398_(1.0F, 1.0F);
    }

    public CompoundTag getBarrierData() {
        return this.f_19804_.m_135370_(BARRIER_DATA);
    }

    public void setBarrierData(CompoundTag tag) {
        this.f_19804_.m_135381_(BARRIER_DATA, tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.setBlockSorcerers(tag.m_128471_("BlockSorcerers"));
        this.setBlockSpirits(tag.m_128471_("BlockSpirits"));
        this.setBlockCurseUsers(tag.m_128471_("BlockCurseUsers"));
        this.setBlockedTechnique(tag.m_128451_("BlockedTechnique"));
        if (tag.m_128403_("Owner")) this.setOwnerUUID(tag.m_128342_("Owner"));
        this.setConstructed(tag.m_128471_("IsConstructed"));
        this.setDissolving(tag.m_128471_("IsDissolving"));

        // Prefers the saved VeilRadius and falls back to the persistent-data range. With neither
        // present, the radius stays at its current value.
        if (tag.m_128441_("VeilRadius")) {
            this.setRadius(tag.m_128457_("VeilRadius"));
        } else if (this.getPersistentData().m_128441_(NBT_RANGE)) {
            this.setRadius((float)this.getPersistentData().m_128459_(NBT_RANGE));
        }

        if (tag.m_128441_("BarrierData")) {
            this.setBarrierData(tag.m_128469_("BarrierData"));
        }

        // A finished, standing barrier must not be rebuilt on reload, so the thread is marked as
        // started. A dissolving barrier leaves the flag false, so the next tick starts a new
        // thread that continues taking the veil down.
        if (this.isConstructed() && !this.isDissolving()) {
            this.threadStarted = true;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("BlockSorcerers", this.isBlockSorcerers());
        tag.m_128379_("BlockSpirits", this.isBlockSpirits());
        tag.m_128379_("BlockCurseUsers", this.isBlockCurseUsers());
        tag.m_128405_("BlockedTechnique", this.getBlockedTechnique());
        // The owner is written only when set, matching the hasUUID check used on load.
        if (this.getOwnerUUID() != null) tag.m_128362_("Owner", this.getOwnerUUID());
        tag.m_128379_("IsConstructed", this.isConstructed());
        tag.m_128379_("IsDissolving", this.isDissolving());
        tag.m_128350_("VeilRadius", this.getRadius());
        tag.m_128365_("BarrierData", this.getBarrierData());
    }

    public boolean isBlockSorcerers() { return this.f_19804_.m_135370_(BLOCK_SORCERERS); }
    public void setBlockSorcerers(boolean val) { this.f_19804_.m_135381_(BLOCK_SORCERERS, val); }
    public boolean isBlockSpirits() { return this.f_19804_.m_135370_(BLOCK_SPIRITS); }
    public void setBlockSpirits(boolean val) { this.f_19804_.m_135381_(BLOCK_SPIRITS, val); }
    public boolean isBlockCurseUsers() { return this.f_19804_.m_135370_(BLOCK_CURSE_USERS); }
    public void setBlockCurseUsers(boolean val) { this.f_19804_.m_135381_(BLOCK_CURSE_USERS, val); }
    public int getBlockedTechnique() { return this.f_19804_.m_135370_(BLOCKED_TECHNIQUE); }
    public void setBlockedTechnique(int val) { this.f_19804_.m_135381_(BLOCKED_TECHNIQUE, val); }
    public boolean isConstructed() { return this.f_19804_.m_135370_(IS_CONSTRUCTED); }
    public void setConstructed(boolean val) { this.f_19804_.m_135381_(IS_CONSTRUCTED, val); }
    public boolean isDissolving() { return this.f_19804_.m_135370_(IS_DISSOLVING); }
    public void setDissolving(boolean val) { this.f_19804_.m_135381_(IS_DISSOLVING, val); }

    @Nullable
    public UUID getOwnerUUID() { return this.f_19804_.m_135370_(OWNER_UUID).orElse(null); }
    public void setOwnerUUID(@Nullable UUID uuid) { this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid)); }
    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }
    public void setRadius(float val) { this.f_19804_.m_135381_(DATA_RADIUS, val); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (!this.threadStarted) {
            this.threadStarted = true;
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                double range = this.getRadius();
                // A zero or negative radius falls back to the game rule and is written back, so
                // the thread, canPass and the effects all use the same value.
                if (range <= 0) {
                    range = serverLevel.m_46469_().m_46215_(OmegaGameRules.OMEGA_VEIL_RADIUS);
                    this.setRadius((float)range);
                }
                this.getPersistentData().m_128347_(NBT_RANGE, range);
                // The build flag is the inverse of the dissolving state. The radius is truncated
                // for the thread, so 32.7 becomes 32.
                OmegaVeilCalculationThread thread = new OmegaVeilCalculationThread(serverLevel, this, !this.isDissolving(), (int)range);
                thread.start();
            }
        }

        // Checking every 20 ticks limits the owner lookup to once per second at the normal tick
        // rate.
        if (this.f_19797_ % 20 == 0) validateOwner();

        // TENGEN EFFECTS - If barrier is a Tengen barrier
        if (this.isConstructed() && !this.isDissolving()) {
            CompoundTag data = this.getBarrierData();
            if (data.m_128471_("IsTengenBarrier")) {
                String effect = data.m_128461_("Effect");
                if (!"none".equals(effect) && this.f_19797_ % 40 == 0) { // Every 2 seconds
                    double radius = this.getRadius();
                    // Players are first gathered from the bounding box grown by the radius, a
                    // cube. The squared-distance test below then trims the result to a sphere, so
                    // with radius 10 a player at distance 12 in a box corner is skipped.
                    List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(radius));
                    for (Player p : players) {
                        if (p.m_20280_(this) <= radius * radius) {
                            if ("health".equals(effect)) {
                                // Heals 2 health per 40 ticks, and only players below full health
                                // get healing and particles.
                                if (p.m_21223_() < p.m_21233_()) {
                                    p.m_5634_(2.0F); // Regen 1 per second
                                    ((ServerLevel)this.m_9236_()).m_8767_(ParticleTypes.f_123750_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                                }
                            } else if ("boost".equals(effect)) {
                                // Adds 50 cursed energy per pulse, capped at the maximum, then
                                // syncs the change to the player. For example, 980 of 1000 becomes
                                // 1000, not 1030.
                                p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                                    if (vars.PlayerCursePower < vars.PlayerCursePowerMAX) {
                                        vars.PlayerCursePower = Math.min((double)vars.PlayerCursePowerMAX, vars.PlayerCursePower + 50.0); // 50 CE per 2 seconds
                                        vars.syncPlayerVariables(p);
                                        ((ServerLevel)this.m_9236_()).m_8767_(ParticleTypes.f_123748_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling it again does nothing once dissolving is set. The flag is set before the level
     * check, so a client-side call only flips the flag and starts no thread.
     */
    public void startDissolving() {
        if (!this.isDissolving()) {
            this.setDissolving(true);
            if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
            double range = this.getRadius();
            OmegaVeilCalculationThread thread = new OmegaVeilCalculationThread(serverLevel, this, false, (int)range);
            thread.start();
        }
    }

    /**
     * Called with world coordinates to swap one block for a veil block.
     */
    public void placeVeilBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState existing = this.m_9236_().m_8055_(pos);

        // Skips blocks that are already veil blocks and blocks with hardness -1, the unbreakable
        // ones, so those are never replaced or saved.
        if (existing.m_60713_(BlockRegistry.OMEGA_VEIL_BLOCK.get()) ||
                existing.m_60800_(this.m_9236_(), pos) == -1.0F) {
            return;
        }

        // Store data to preserve inventory
        CompoundTag savedNbt = null;
        BlockEntity oldBe = this.m_9236_().m_7702_(pos);
        if (oldBe != null) {
            // The block entity's data is copied before the container is emptied, so the saved copy
            // still holds the items while the world copy drops nothing.
            savedNbt = oldBe.m_187480_();
            if (oldBe instanceof Container c) {
                c.m_6211_(); // Clear items so they are not dropped
            }
        }

        // Update Block without dropping loot table items
        this.m_9236_().m_7471_(pos, false);
        this.m_9236_().m_7731_(pos, BlockRegistry.OMEGA_VEIL_BLOCK.get().m_49966_(), 3);

        // The manager link and the original state are stored only if the placed block really has
        // an OmegaVeilBlockEntity. Otherwise restoreOriginalBlock later finds no data and clears
        // the position instead.
        if (this.m_9236_().m_7702_(pos) instanceof OmegaVeilBlockEntity be) {
            be.setManager(this);
            be.setOriginalBlockData(existing, savedNbt);
        }
    }

    public void restoreOriginalBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = this.m_9236_().m_8055_(pos);

        // Positions that no longer hold a veil block are left alone, so the player's later changes
        // there are not overwritten.
        if (!state.m_60713_(BlockRegistry.OMEGA_VEIL_BLOCK.get())) return;

        if (this.m_9236_().m_7702_(pos) instanceof OmegaVeilBlockEntity be) {
            BlockState original = be.getOriginalBlockState();
            CompoundTag nbt = be.getOriginalBlockEntityData();

            this.m_9236_().m_7471_(pos, false);

            if (original != null) {
                this.m_9236_().m_7731_(pos, original, 3);
                // Saved data is loaded into the new block entity created by setting the original
                // state. If the restored block has no block entity, the data is dropped.
                if (nbt != null) {
                    BlockEntity newBe = this.m_9236_().m_7702_(pos);
                    if (newBe != null) {
                        newBe.m_142466_(nbt);
                    }
                }
            } else {
                // With no stored original state, and in the else branch when no veil block entity
                // exists, the position is cleared to the Blocks.f_50016_ default state.
                this.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        } else {
            this.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * Removes the manager only when it has no owner UUID. Whether the owner is online or alive is
     * not checked.
     */
    private void validateOwner() {
        UUID ownerId = this.getOwnerUUID();
        if (ownerId == null) {
            this.m_146870_();
            return;
        }
    }

    public void forceRemove() {
        this.m_142687_(Entity.RemovalReason.KILLED);
    }

    /**
     * Decides whether an entity may cross a veil block. Dissolving barriers let everyone through,
     * Tengen barriers use whitelists, and other barriers use owner and ally rules, then the
     * blocked technique, then the category flags.
     */
    public boolean canPass(Entity entity) {
        if (this.isDissolving()) return true;

        // TENGEN SPECIFIC RULES - If barrier is a Tengen barrier
        CompoundTag data = this.getBarrierData();
        if (data.m_128471_("IsTengenBarrier")) {
            // Creative and spectator players can always pass
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                return true;
            }
            boolean restrictsEntry = data.m_128471_("RestrictEntry");
            boolean restrictsExit = data.m_128471_("RestrictExit");
            // A Tengen barrier with neither restriction lets everyone through, skipping all the
            // standard rules below.
            if (!restrictsEntry && !restrictsExit) return true;
            String uuidStr = entity.m_20148_().toString();
            double distSq = entity.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            double radiusSq = this.getRadius() * this.getRadius();
            // The entity counts as inside only if its squared distance is more than 2 below the
            // squared radius. With radius 10 that means below 98, a distance under about 9.9, so
            // one standing on the shell counts as outside.
            boolean isInside = distSq < (radiusSq - 2.0); // Small tolerance for blocks exactly on the edge
            if (isInside) {
                if (restrictsExit) {
                    // Type 8 asks for string tags, so each entry is compared as a UUID string. An
                    // empty or missing list blocks everyone except creative and spectator players.
                    ListTag exitList = data.m_128437_("ExitList", 8);
                    boolean allowed = false;
                    for (int i = 0; i < exitList.size(); i++) {
                        if (exitList.m_128778_(i).equals(uuidStr)) {
                            allowed = true;
                            break;
                        }
                    }
                    if (!allowed) return false;
                    // Only the side the entity is on is checked. An inside entity with exit
                    // unrestricted, or an outside one with entry unrestricted, falls through to
                    // the final true.
                    return true; // If on exit whitelist, they can pass out/through
                }
            } else {
                if (restrictsEntry) {
                    ListTag entryList = data.m_128437_("EntryList", 8);
                    boolean allowed = false;
                    for (int i = 0; i < entryList.size(); i++) {
                        if (entryList.m_128778_(i).equals(uuidStr)) {
                            allowed = true;
                            break;
                        }
                    }
                    if (!allowed) return false;
                    return true; // If on entry whitelist, they can pass in
                }
            }
            return true;
        }

        // STANDARD RULES - Owner or Ally
        if (this.getOwnerUUID() != null && entity.m_20148_().equals(this.getOwnerUUID())) return true;
        if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) return true;

        if (this.getOwnerUUID() != null && this.m_9236_() instanceof ServerLevel sl) {
            Player owner = sl.m_46003_(this.getOwnerUUID());
            if (owner != null) {
                double ownerFriendNum = owner.getPersistentData().m_128459_("friend_num");
                double entityFriendNum = entity.getPersistentData().m_128459_("friend_num");
                // A matching friend_num counts as an ally only when it is nonzero. Entities
                // without the key read as 0, so they are not treated as allies of an owner who
                // also has none.
                if (ownerFriendNum != 0 && ownerFriendNum == entityFriendNum) return true;
            }
        }

        // The blocked technique is checked in both capability slots, then in the persistent data,
        // then through AllForOneHelper. A match in any of them denies passage.
        int blockedTech = this.getBlockedTechnique();
        if (blockedTech != -1 && entity instanceof LivingEntity living) {
            var cap = living.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (cap != null && ((int)cap.PlayerCurseTechnique == blockedTech || (int)cap.PlayerCurseTechnique2 == blockedTech)) {
                return false;
            }
            if (living.getPersistentData().m_128441_("PlayerCurseTechnique") &&
                    (int)living.getPersistentData().m_128459_("PlayerCurseTechnique") == blockedTech) {
                return false;
            }
            int nativeTech = AllForOneHelper.getEntityTechniqueId(living);
            if (nativeTech == blockedTech) return false;
        }

        boolean isSpirit = entity.getPersistentData().m_128471_("CursedSpirit");
        boolean isCurseUser = entity.getPersistentData().m_128471_("CurseUser");
        boolean isSorcerer = entity.getPersistentData().m_128471_("JujutsuSorcerer");

        // The category flags are checked independently, so an entity tagged as both spirit and
        // sorcerer is blocked if either flag is on.
        if (isSpirit && this.isBlockSpirits()) return false;
        if (isCurseUser && this.isBlockCurseUsers()) return false;
        if (isSorcerer && this.isBlockSorcerers()) return false;

        return true;
    }

    /**
     * Called from the settings menu. It writes all four fields at once, and because they are
     * synced entity data, clients see the changes.
     */
    public void updateSettings(boolean sorcerers, boolean spirits, boolean curseUsers, int techId) {
        this.setBlockSorcerers(sorcerers);
        this.setBlockSpirits(spirits);
        this.setBlockCurseUsers(curseUsers);
        this.setBlockedTechnique(techId);
    }

    // USE & INTERFACE
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Tengen barriers return PASS and open no menu. Other barriers let the owner, or a player
        // with permission level 2 or higher, open the settings.
        if (!this.getBarrierData().m_128471_("IsTengenBarrier")) {
            if ((this.getOwnerUUID() != null && player.m_20148_().equals(this.getOwnerUUID())) || player.m_20310_(2)) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // The entity id is written into the open packet so the client-side menu can
                    // find this manager.
                    NetworkHooks.openScreen(serverPlayer, this, (Consumer<FriendlyByteBuf>) buf -> buf.writeInt(this.m_19879_()));
                }
                return InteractionResult.SUCCESS;
            } else {
                player.m_5661_(Component.m_237113_("Only the caster can adjust the Veil.").m_130940_(ChatFormatting.RED), true);
            }
            // A refused player gets a red action-bar message, and the click is still consumed.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Veil Settings");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu gets this entity directly, so its changes apply to this manager.
        return new OmegaVeilMenu(id, inventory, this);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet, which modded entity types need in order to appear on
        // clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

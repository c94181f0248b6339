// Stand-in for the game's dropped item entity: plain, not the real code.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Holds a stack where it was dropped until a player picks it up. */
public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item");
    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public void m_32010_(int ticks) { pickupDelay = ticks; }

    /** Once the delay is over, a living player touching it takes what fits into its inventory. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) { pickupDelay--; return; }
        if (m_9236_().f_46443_) return;
        for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(1.0), Player::m_6084_)) {
            p.m_150109_().m_36054_(stack);
            if (stack.m_41619_()) { m_146870_(); return; }
        }
    }
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}

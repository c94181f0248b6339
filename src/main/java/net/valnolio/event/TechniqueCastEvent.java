/*
 * Carries the numeric skill id of a technique cast by a living entity. Being cancelable, it lets a
 * listener mark the cast as canceled, and getCaster returns the same entity as getEntity.
 */
package net.valnolio.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Event triggered when a technique skill is cast by an entity
 */
@Cancelable
public class TechniqueCastEvent extends LivingEvent {
    private final int skillId;
    
    public TechniqueCastEvent(LivingEntity entity, int skillId) {
        super(entity);
        this.skillId = skillId;
    }
    
    public int getSkillId() {
        return skillId;
    }
    
    public LivingEntity getCaster() {
        return getEntity();
    }
}

/*
 * Declares the per-player data contract: numeric and flag values plus several ListTag collections.
 * Default helpers query or edit those lists only through the getters. Because the helpers call
 * getAbsorbedSouls() and the other getters each time, addSoul and removeSoul change whatever list
 * the implementation returns. copyFrom lets one instance take over another's values.
 */
package net.valnolio.capability;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public interface IOmegaPlayerData {
    float getInverseStoredDamage();
    void setInverseStoredDamage(float amount);
    float getInverseStrain();
    void setInverseStrain(float amount);
    boolean isInverseToggled();
    void setInverseToggled(boolean toggled);
    String getClanName();
    void setClanName(String clanName);
    int getZenkaiStacks();
    void setZenkaiStacks(int stacks);
    String getZenkaiSpecialization();
    void setZenkaiSpecialization(String spec);
    ListTag getTraits();
    void setTraits(ListTag traits);
    ListTag getPhysicalTraits();
    void setPhysicalTraits(ListTag traits);
    ListTag getBindingVows();
    void setBindingVows(ListTag vows);
    /**
     * Upper-cases the id and checks for an exactly matching StringTag, so a match needs the stored
     * entry in upper case too. A vow saved as "Oath" is not found by hasBindingVow("oath"), which
     * looks for "OATH".
     */
    default boolean hasBindingVow(String vowId) {
        if (vowId == null || vowId.isEmpty()) return false;
        return getBindingVows().contains(StringTag.m_129297_(vowId.toUpperCase()));
    }
    ListTag getAbsorbedSouls();
    void setAbsorbedSouls(ListTag souls);
    default boolean hasSoul(String soulId) {
        // Unlike the trait and vow checks, souls are compared case-insensitively entry by entry
        // through m_128778_, and an empty id is not rejected.
        if (soulId == null) return false;
        for(int i = 0; i < getAbsorbedSouls().size(); i++) {
            if(getAbsorbedSouls().m_128778_(i).equalsIgnoreCase(soulId)) return true;
        }
        return false;
    }
    default void addSoul(String soulId) {
        // The duplicate check ignores case, but the id is stored as given: after addSoul("Ember"),
        // a call to addSoul("EMBER") adds nothing and the list keeps "Ember".
        if(!hasSoul(soulId)) getAbsorbedSouls().add(StringTag.m_129297_(soulId));
    }
    default void removeSoul(String soulId) {
        for(int i = 0; i < getAbsorbedSouls().size(); i++) {
            // Only the first case-insensitive match is removed. Returning right after remove also
            // stops the index loop from running on over the shifted list.
            if(getAbsorbedSouls().m_128778_(i).equalsIgnoreCase(soulId)) {
                getAbsorbedSouls().remove(i);
                return;
            }
        }
    }
    /**
     * Like hasBindingVow, this needs upper-case stored entries: a trait saved as "Swift" is
     * missed, because the lookup is for "SWIFT".
     */
    default boolean hasTrait(String traitName) {
        if (traitName == null || traitName.isEmpty()) return false;
        return getTraits().contains(StringTag.m_129297_(traitName.toUpperCase()));
    }
    default boolean hasPhysicalTrait(String traitName) {
        if (traitName == null || traitName.isEmpty()) return false;
        return getPhysicalTraits().contains(StringTag.m_129297_(traitName.toUpperCase()));
    }
    ListTag getAllForOneTechniques();
    void setAllForOneTechniques(ListTag techniques);
    int getAllForOneOriginalTechniqueId();
    void setAllForOneOriginalTechniqueId(int id);
    int getAllForOneCurrentIndex();
    void setAllForOneCurrentIndex(int index);
    int getAllForOneSelectionIndex();
    void setAllForOneSelectionIndex(int index);
    boolean isTechniqueProtected();
    void setTechniqueProtected(boolean isProtected);
    int getAfoFastSkillSlot1();
    void setAfoFastSkillSlot1(int id);
    int getAfoFastSkillSlot2();
    void setAfoFastSkillSlot2(int id);
    int getAfoFastSkillSlot3();
    void setAfoFastSkillSlot3(int id);
    int getAfoFastSkillSlot4();
    void setAfoFastSkillSlot4(int id);
    int getOfaUserChainCount();
    void setOfaUserChainCount(int count);
    int getOfaPercentage();
    void setOfaPercentage(int percentage);
    void copyFrom(IOmegaPlayerData source);
}

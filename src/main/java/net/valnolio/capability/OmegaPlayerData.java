/*
 * Holds one player's data in plain fields and moves it between instances and CompoundTag form.
 * Setters clamp the two floats and the stack count at zero and turn null strings into "". copyFrom
 * and loadNBTData assign the fields directly without those checks. saveNBTData and loadNBTData
 * must use the same key for each field. The list getters return the live ListTag, so the
 * interface's default helpers edit this object's state in place.
 */
package net.valnolio.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class OmegaPlayerData implements IOmegaPlayerData {
    private float inverseStoredDamage = 0.0f;
    private float inverseStrain = 0.0f;
    private boolean inverseToggled = false;
    /**
     * Both strings start as "", and their setters map null to "", so values set through the
     * setters are never null.
     */
    private String clanName = "";
    private int zenkaiStacks = 0;
    private String zenkaiSpecialization = "";
    /**
     * Each list starts empty. Its setter, copyFrom and loadNBTData each replace the list rather
     * than merge into it.
     */
    private ListTag traits = new ListTag();
    private ListTag physicalTraits = new ListTag();
    private ListTag bindingVows = new ListTag();
    private ListTag absorbedSouls = new ListTag();
    private ListTag allForOneTechniques = new ListTag();
    private int allForOneOriginalTechniqueId = 0;
    /**
     * The two AFO index fields start at -1, while the other ints start at 0. saveNBTData writes -1
     * like any other value, so an unset index that was saved reads back as -1.
     */
    private int allForOneCurrentIndex = -1;
    private int allForOneSelectionIndex = -1;
    private boolean techniqueProtected = false;
    /**
     * The four slots are independent ints, saved under keys numbered 1 to 4 and restored from the
     * same keys.
     */
    private int afoFastSkillSlot1 = 0;
    private int afoFastSkillSlot2 = 0;
    private int afoFastSkillSlot3 = 0;
    private int afoFastSkillSlot4 = 0;
    private int ofaUserChainCount = 0;
    private int ofaPercentage = 0;

    @Override public float getInverseStoredDamage() { return inverseStoredDamage; }
    /**
     * Math.max(0, v) turns negatives into zero: setInverseStoredDamage(-3.5f) stores 0.0f, while
     * 2.0f is kept as is.
     */
    @Override public void setInverseStoredDamage(float v) { this.inverseStoredDamage = Math.max(0, v); }

    @Override public float getInverseStrain() { return inverseStrain; }
    /**
     * The same floor applies to strain: setInverseStrain(-1.0f) stores 0.0f.
     */
    @Override public void setInverseStrain(float v) { this.inverseStrain = Math.max(0, v); }

    @Override public boolean isInverseToggled() { return inverseToggled; }
    @Override public void setInverseToggled(boolean t) { this.inverseToggled = t; }

    @Override public String getClanName() { return clanName; }
    @Override public void setClanName(String s) { this.clanName = s == null ? "" : s; }

    @Override public int getZenkaiStacks() { return zenkaiStacks; }
    /**
     * Stacks get the same floor: setZenkaiStacks(-2) stores 0, and setZenkaiStacks(5) stores 5.
     */
    @Override public void setZenkaiStacks(int i) { this.zenkaiStacks = Math.max(0, i); }

    @Override public String getZenkaiSpecialization() { return zenkaiSpecialization; }
    @Override public void setZenkaiSpecialization(String s) { this.zenkaiSpecialization = s == null ? "" : s; }

    @Override public ListTag getTraits() { return traits; }
    /**
     * Stores the given reference with no null check, so later getTraits calls, and hasTrait in the
     * interface, work on that exact list.
     */
    @Override public void setTraits(ListTag l) { this.traits = l; }

    @Override public ListTag getPhysicalTraits() { return physicalTraits; }
    @Override public void setPhysicalTraits(ListTag l) { this.physicalTraits = l; }

    @Override public ListTag getBindingVows() { return bindingVows; }
    @Override public void setBindingVows(ListTag l) { this.bindingVows = l; }

    @Override public ListTag getAbsorbedSouls() { return absorbedSouls; }
    /**
     * The list given here is the one hasSoul, addSoul and removeSoul then read and change through
     * getAbsorbedSouls.
     */
    @Override public void setAbsorbedSouls(ListTag l) { this.absorbedSouls = l; }

    @Override public ListTag getAllForOneTechniques() { return allForOneTechniques; }
    @Override public void setAllForOneTechniques(ListTag l) { this.allForOneTechniques = l; }

    @Override public int getAllForOneOriginalTechniqueId() { return allForOneOriginalTechniqueId; }
    @Override public void setAllForOneOriginalTechniqueId(int i) { this.allForOneOriginalTechniqueId = i; }

    @Override public int getAllForOneCurrentIndex() { return allForOneCurrentIndex; }
    /**
     * There is no range check: any int is stored as given, including a value past the end of
     * allForOneTechniques.
     */
    @Override public void setAllForOneCurrentIndex(int i) { this.allForOneCurrentIndex = i; }

    @Override public int getAllForOneSelectionIndex() { return allForOneSelectionIndex; }
    @Override public void setAllForOneSelectionIndex(int i) { this.allForOneSelectionIndex = i; }

    @Override public boolean isTechniqueProtected() { return techniqueProtected; }
    @Override public void setTechniqueProtected(boolean p) { this.techniqueProtected = p; }

    @Override public int getAfoFastSkillSlot1() { return afoFastSkillSlot1; }
    @Override public void setAfoFastSkillSlot1(int i) { this.afoFastSkillSlot1 = i; }

    @Override public int getAfoFastSkillSlot2() { return afoFastSkillSlot2; }
    @Override public void setAfoFastSkillSlot2(int i) { this.afoFastSkillSlot2 = i; }

    @Override public int getAfoFastSkillSlot3() { return afoFastSkillSlot3; }
    @Override public void setAfoFastSkillSlot3(int i) { this.afoFastSkillSlot3 = i; }

    @Override public int getAfoFastSkillSlot4() { return afoFastSkillSlot4; }
    @Override public void setAfoFastSkillSlot4(int i) { this.afoFastSkillSlot4 = i; }

    @Override public int getOfaUserChainCount() { return ofaUserChainCount; }
    /**
     * Unlike zenkaiStacks, neither OFA value is floored at zero, so a negative count or percentage
     * is kept.
     */
    @Override public void setOfaUserChainCount(int c) { this.ofaUserChainCount = c; }

    @Override public int getOfaPercentage() { return ofaPercentage; }
    @Override public void setOfaPercentage(int p) { this.ofaPercentage = p; }

    @Override
    public void copyFrom(IOmegaPlayerData o) {
        // Scalars are taken straight from the source's getters, bypassing this class's setters, so
        // a source that returns negative or null values passes them through unchanged.
        this.inverseStoredDamage = o.getInverseStoredDamage();
        this.inverseToggled = o.isInverseToggled();
        this.inverseStrain = o.getInverseStrain();
        this.clanName = o.getClanName();
        this.zenkaiStacks = o.getZenkaiStacks();
        this.zenkaiSpecialization = o.getZenkaiSpecialization();
        // Each list goes through m_6426_ on the source's list, while the setters in this class
        // store whatever list they receive.
        this.traits = o.getTraits().m_6426_();
        this.physicalTraits = o.getPhysicalTraits().m_6426_();
        this.bindingVows = o.getBindingVows().m_6426_();
        this.absorbedSouls = o.getAbsorbedSouls().m_6426_();
        this.allForOneTechniques = o.getAllForOneTechniques().m_6426_();
        this.allForOneOriginalTechniqueId = o.getAllForOneOriginalTechniqueId();
        this.allForOneCurrentIndex = o.getAllForOneCurrentIndex();
        this.allForOneSelectionIndex = o.getAllForOneSelectionIndex();
        this.techniqueProtected = o.isTechniqueProtected();

        // The four skill slots and the two OFA values follow the same direct assignment as the
        // fields above.
        this.afoFastSkillSlot1 = o.getAfoFastSkillSlot1();
        this.afoFastSkillSlot2 = o.getAfoFastSkillSlot2();
        this.afoFastSkillSlot3 = o.getAfoFastSkillSlot3();
        this.afoFastSkillSlot4 = o.getAfoFastSkillSlot4();

        this.ofaUserChainCount = o.getOfaUserChainCount();
        this.ofaPercentage = o.getOfaPercentage();
    }

    public void saveNBTData(CompoundTag tag) {
        // Every field is written, including empty lists and the -1 indices. Each key string here
        // must equal the one loadNBTData reads, or that value will not be found on load.
        tag.m_128350_("omega_inverseStoredDamage", inverseStoredDamage);
        tag.m_128350_("omega_inverseStrain", inverseStrain);
        tag.m_128379_("omega_inverseToggled", inverseToggled);
        tag.m_128359_("omega_clanName", clanName);
        tag.m_128405_("omega_zenkaiStacks", zenkaiStacks);
        tag.m_128359_("omega_zenkaiSpecialization", zenkaiSpecialization);
        // The field references themselves are passed to m_128365_, unlike copyFrom, which runs
        // each list through m_6426_.
        tag.m_128365_("omega_traits", this.traits);
        tag.m_128365_("omega_physical_traits", this.physicalTraits);
        tag.m_128365_("omega_binding_vows", this.bindingVows);
        tag.m_128365_("omega_absorbed_souls", this.absorbedSouls);
        tag.m_128365_("omega_afo_techniques", this.allForOneTechniques);
        tag.m_128405_("omega_afo_original_id", this.allForOneOriginalTechniqueId);
        tag.m_128405_("omega_afo_current_index", this.allForOneCurrentIndex);
        tag.m_128405_("omega_afo_selection_index", this.allForOneSelectionIndex);
        tag.m_128379_("omega_technique_protected", this.techniqueProtected);
        tag.m_128405_("omega_afo_fast_skill_1", afoFastSkillSlot1);
        tag.m_128405_("omega_afo_fast_skill_2", afoFastSkillSlot2);
        tag.m_128405_("omega_afo_fast_skill_3", afoFastSkillSlot3);
        tag.m_128405_("omega_afo_fast_skill_4", afoFastSkillSlot4);
        tag.m_128405_("omega_ofa_user_chain_count", this.ofaUserChainCount);
        tag.m_128405_("omega_ofa_percentage", this.ofaPercentage);
    }

    public void loadNBTData(CompoundTag tag) {
        // Fields are assigned straight from the tag, so the setters' Math.max floors and
        // null-to-"" mapping are not applied on load.
        this.inverseStoredDamage = tag.m_128457_("omega_inverseStoredDamage");
        this.inverseStrain = tag.m_128457_("omega_inverseStrain");
        this.inverseToggled = tag.m_128471_("omega_inverseToggled");
        this.clanName = tag.m_128461_("omega_clanName");
        this.zenkaiStacks = tag.m_128451_("omega_zenkaiStacks");
        this.zenkaiSpecialization = tag.m_128461_("omega_zenkaiSpecialization");
        // Four lists are read with the argument 8 and the technique list with 3. When adding a
        // list, keep its argument paired with its key in the same way.
        this.traits = tag.m_128437_("omega_traits", 8);
        this.physicalTraits = tag.m_128437_("omega_physical_traits", 8);
        this.bindingVows = tag.m_128437_("omega_binding_vows", 8);
        this.absorbedSouls = tag.m_128437_("omega_absorbed_souls", 8);
        this.allForOneTechniques = tag.m_128437_("omega_afo_techniques", 3);
        this.allForOneOriginalTechniqueId = tag.m_128451_("omega_afo_original_id");
        this.allForOneCurrentIndex = tag.m_128451_("omega_afo_current_index");
        this.allForOneSelectionIndex = tag.m_128451_("omega_afo_selection_index");
        this.techniqueProtected = tag.m_128471_("omega_technique_protected");

        // The slot keys here mirror those in saveNBTData one for one.
        this.afoFastSkillSlot1 = tag.m_128451_("omega_afo_fast_skill_1");
        this.afoFastSkillSlot2 = tag.m_128451_("omega_afo_fast_skill_2");
        this.afoFastSkillSlot3 = tag.m_128451_("omega_afo_fast_skill_3");
        this.afoFastSkillSlot4 = tag.m_128451_("omega_afo_fast_skill_4");

        this.ofaUserChainCount = tag.m_128451_("omega_ofa_user_chain_count");
        this.ofaPercentage = tag.m_128451_("omega_ofa_percentage");
    }
}

/*
 * Declares the mod's sound events under the "omega" namespace through a Forge deferred register.
 * Each field is queued when the class loads, and the entries only become real after
 * register(eventBus) attaches the register to the event bus.
 */
package net.valnolio.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    /**
     * Calling get() on any of the fields below before registration has run fails, so
     * register(eventBus) must be called first.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "omega");

    public static final RegistryObject<SoundEvent> UI_TECHNIQUE_OPEN = registerSoundEvent("ui_technique_open");
    public static final RegistryObject<SoundEvent> UI_TECHNIQUE_SELECT = registerSoundEvent("ui_technique_select");
    public static final RegistryObject<SoundEvent> UI_TECHNIQUE_CONFIRM = registerSoundEvent("ui_technique_confirm");
    public static final RegistryObject<SoundEvent> UI_TECHNIQUE_CANCEL = registerSoundEvent("ui_technique_cancel");
    public static final RegistryObject<SoundEvent> UI_TECHNIQUE_TAB = registerSoundEvent("ui_technique_tab");
    public static final RegistryObject<SoundEvent> MALE_BLIP = registerSoundEvent("maleblip");
    public static final RegistryObject<SoundEvent> FEMALE_BLIP = registerSoundEvent("femaleblip");

    /**
     * The supplier only runs at registration time. The name serves both as the register key and as
     * the path of the sound location, so "maleblip" gives omega:maleblip.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("omega", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}

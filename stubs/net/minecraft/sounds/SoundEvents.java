// Stand-in for the game's SoundEvents: plain, not the real code. Each sound is named after its field.
package net.minecraft.sounds;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11669_ = of("f_11669_");
    public static final SoundEvent f_11677_ = of("f_11677_");
    public static final SoundEvent f_11679_ = of("f_11679_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11739_ = of("f_11739_");
    public static final SoundEvent f_11757_ = of("f_11757_");
    public static final SoundEvent f_11768_ = of("f_11768_");
    public static final SoundEvent f_11822_ = of("f_11822_");
    public static final SoundEvent f_11824_ = of("f_11824_");
    public static final SoundEvent f_11859_ = of("f_11859_");
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11867_ = of("f_11867_");
    public static final SoundEvent f_11887_ = of("f_11887_");
    public static final SoundEvent f_11893_ = of("f_11893_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_11937_ = of("f_11937_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12031_ = of("f_12031_");
    public static final SoundEvent f_12048_ = of("f_12048_");
    public static final SoundEvent f_12070_ = of("f_12070_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final Supplier<SoundEvent> f_12211_ = held("f_12211_");
    public static final Supplier<SoundEvent> f_12215_ = held("f_12215_");
    public static final Supplier<SoundEvent> f_12216_ = held("f_12216_");
    public static final SoundEvent f_12274_ = of("f_12274_");
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12312_ = of("f_12312_");
    public static final SoundEvent f_12313_ = of("f_12313_");
    public static final SoundEvent f_12317_ = of("f_12317_");
    public static final SoundEvent f_12326_ = of("f_12326_");
    public static final SoundEvent f_12347_ = of("f_12347_");
    public static final SoundEvent f_12357_ = of("f_12357_");
    public static final SoundEvent f_12375_ = of("f_12375_");
    public static final SoundEvent f_12388_ = of("f_12388_");
    public static final SoundEvent f_12392_ = of("f_12392_");
    public static final SoundEvent f_12404_ = of("f_12404_");
    public static final Supplier<SoundEvent> f_12490_ = held("f_12490_");
    public static final SoundEvent f_12512_ = of("f_12512_");
    public static final SoundEvent f_12517_ = of("f_12517_");
    public static final SoundEvent f_12521_ = of("f_12521_");
    public static final SoundEvent f_12556_ = of("f_12556_");
    public static final SoundEvent f_12557_ = of("f_12557_");
    public static final SoundEvent f_12558_ = of("f_12558_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12609_ = of("f_12609_");
    public static final SoundEvent f_144243_ = of("f_144243_");
    public static final SoundEvent f_215762_ = of("f_215762_");
    public static final SoundEvent f_215769_ = of("f_215769_");
    public static final SoundEvent f_215771_ = of("f_215771_");
    public static final SoundEvent f_215776_ = of("f_215776_");

    private SoundEvents() {}

    /** Made and registered, as the game's sounds are, so the registry finds them by id and back. */
    private static SoundEvent of(String name) {
        SoundEvent event = SoundEvent.m_262824_(new ResourceLocation(name));
        ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(name), event);
        return event;
    }

    private static Supplier<SoundEvent> held(String name) {
        SoundEvent event = of(name);
        return () -> event;
    }
}

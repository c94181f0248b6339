/*
 * Carries one line of soul dialogue, its colour and up to two sounds to the client, where every
 * field is passed unchanged to SoulDialogueClientHandler.receiveDialogue. Encode and the buffer
 * constructor must stay in lockstep: name, colour, message, primary sound with pitch and volume,
 * the fused flag, then an optional secondary sound location followed by its pitch and volume.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.client.event.soul.SoulDialogueClientHandler;

public class S2CSoulDialoguePacket {
    private final String soulName;
    private final int color;
    private final String message;
    private final ResourceLocation soundLoc;
    private final float pitch;
    private final float volume;
    private final boolean isFused;
    /**
     * May be null; it is the only field sent behind a presence flag.
     */
    private final ResourceLocation secSoundLoc;
    private final float secPitch;
    private final float secVolume;

    public S2CSoulDialoguePacket(String soulName, int color, String message, ResourceLocation soundLoc, float pitch,
            float volume, boolean isFused, ResourceLocation secSoundLoc, float secPitch, float secVolume) {
        this.soulName = soulName;
        this.color = color;
        this.message = message;
        this.soundLoc = soundLoc;
        this.pitch = pitch;
        this.volume = volume;
        this.isFused = isFused;
        this.secSoundLoc = secSoundLoc;
        this.secPitch = secPitch;
        this.secVolume = secVolume;
    }

    public S2CSoulDialoguePacket(final FriendlyByteBuf buf) {
        this.soulName = buf.m_130277_();
        this.color = buf.readInt();
        this.message = buf.m_130277_();
        this.soundLoc = buf.m_130281_();
        this.pitch = buf.readFloat();
        this.volume = buf.readFloat();
        this.isFused = buf.readBoolean();

        // A false flag means no location follows, so the next read is secPitch directly.
        boolean hasSec = buf.readBoolean();
        if (hasSec) {
            this.secSoundLoc = buf.m_130281_();
        } else {
            this.secSoundLoc = null;
        }
        // secPitch and secVolume are written even when there is no secondary sound, so they are
        // read unconditionally to keep the stream aligned.
        this.secPitch = buf.readFloat();
        this.secVolume = buf.readFloat();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.m_130070_(this.soulName);
        buf.writeInt(this.color);
        buf.m_130070_(this.message);
        // soundLoc has no presence flag, unlike secSoundLoc.
        buf.m_130085_(this.soundLoc);
        buf.writeFloat(this.pitch);
        buf.writeFloat(this.volume);
        buf.writeBoolean(this.isFused);

        if (this.secSoundLoc != null) {
            buf.writeBoolean(true);
            buf.m_130085_(this.secSoundLoc);
        } else {
            buf.writeBoolean(false);
        }
        buf.writeFloat(this.secPitch);
        buf.writeFloat(this.secVolume);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        // DistExecutor runs the inner supplier only on the client dist, so
        // SoulDialogueClientHandler is referenced only there.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SoulDialogueClientHandler.receiveDialogue(soulName, color,
                        message, soundLoc, pitch, volume, isFused, secSoundLoc, secPitch, secVolume)));
        return true;
    }
}

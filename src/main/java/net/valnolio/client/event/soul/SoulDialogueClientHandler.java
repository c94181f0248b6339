/*
 * Shows a line of speech from a named speaker one character at a time. receiveDialogue first sends
 * the whole line to the local player once, then makes it the current dialogue. Each client tick
 * then reveals one more character, plays blip sounds for characters that are not spaces, and
 * re-sends the revealed prefix through updateDisplay. The static fields current, charIndex,
 * tickTimer and QUEUE hold the state that both paths share. A dialogue ends forty steps after its
 * last character, and the next tick then takes a queued entry, if there is one.
 */
package net.valnolio.client.event.soul;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT)
public class SoulDialogueClientHandler {

    /**
     * One line of dialogue: the speaker name and the color for its prefix, the text after I18n,
     * and the main blip sound with its pitch and volume. When isFused is set, a second sound plays
     * with it, and secSoundLoc may be null.
     */
    private record DialogueInstance(String soulName, int color, String message, ResourceLocation soundLoc, float pitch,
                                    float volume, boolean isFused, @Nullable ResourceLocation secSoundLoc, float secPitch,
                                    float secVolume) {}

    /**
     * Holds waiting dialogues; receiveDialogue clears it, and the tick handler polls it only while
     * no dialogue is current.
     */
    private static final Queue<DialogueInstance> QUEUE = new ArrayDeque<>();

    private static DialogueInstance current = null;
    /**
     * Counts the characters revealed so far; it keeps rising past the message length to time the
     * hold period.
     */
    private static int charIndex = 0;
    private static int tickTimer = 0;
    /**
     * With a value of 1 a character appears every tick, so a 30-character line types for 30 ticks
     * and then holds for 40.
     */
    private static final int TICKS_PER_CHAR = 1;

    /**
     * The message passes through I18n first, so the stored and shown text can differ from the raw
     * argument.
     */
    public static void receiveDialogue(String name, int color, String message, ResourceLocation sound, float pitch, float volume, boolean isFused, ResourceLocation secSound, float secPitch, float secVolume) {
        String displayedText = message;

        if (I18n.m_118936_(message)) {
            displayedText = I18n.m_118938_(message);
        }

        DialogueInstance newDialogue = new DialogueInstance(name, color, displayedText, sound, pitch, volume, isFused, secSound, secPitch, secVolume);

        // The complete line is sent once here with the false flag, and each later step re-sends
        // only the revealed prefix with the true flag.
        MutableComponent chatLog = Component.m_237113_("<" + name + "> ")
                .m_130938_(style -> style.m_178520_(color))
                .m_7220_(Component.m_237113_(displayedText).m_130940_(ChatFormatting.GRAY));

        // With no local player this send is skipped, but the dialogue still becomes current.
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(chatLog, false);
        }

        // A new dialogue replaces whatever is playing or waiting
        current = newDialogue;
        charIndex = 0;
        tickTimer = 0;
        QUEUE.clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work runs only outside the END phase and only while a local player exists, and
        // updateDisplay depends on that player being present.
        if (event.phase == TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;

        // Taking a queued dialogue uses up this tick, so typing starts on the next one.
        if (current == null) {
            if (!QUEUE.isEmpty()) {
                current = QUEUE.poll();
                charIndex = 0;
                tickTimer = 0;
            }
            return;
        }

        tickTimer++;
        if (tickTimer >= TICKS_PER_CHAR) {
            tickTimer = 0;
            charIndex++;

            // After the increment charIndex counts from 1, so charIndex - 1 is the character just
            // revealed; during the hold period no sound plays.
            if (charIndex <= current.message().length()) {
                char currentChar = current.message().charAt(charIndex - 1);

                if (currentChar != ' ') {
                    if (tickTimer == 0) {
                        // The same offset goes on both blips' pitches, so a fused pair moves
                        // together.
                        float randomPitchMod = (Minecraft.m_91087_().f_91073_.f_46441_.m_188501_() * 0.1f) - 0.05f;

                        SoundEvent blip = ForgeRegistries.SOUND_EVENTS.getValue(current.soundLoc());
                        // A sound location that is not in the registry gives null, and the blip is
                        // skipped.
                        if (blip != null) {
                            Minecraft.m_91087_().m_91106_().m_120367_(
                                    SimpleSoundInstance.m_119755_(blip, current.pitch() + randomPitchMod, current.volume())
                            );
                        }

                        if (current.isFused()) {
                            // The second sound uses its own location when one is given and
                            // otherwise reuses the main blip at secPitch and secVolume; if the
                            // given location is not registered, nothing plays.
                            SoundEvent secBlip = null;
                            if (current.secSoundLoc() != null) {
                                secBlip = ForgeRegistries.SOUND_EVENTS.getValue(current.secSoundLoc());
                            } else if (blip != null) {
                                secBlip = blip;
                            }

                            if (secBlip != null) {
                                Minecraft.m_91087_().m_91106_().m_120367_(
                                        SimpleSoundInstance.m_119755_(secBlip, current.secPitch() + randomPitchMod, current.secVolume())
                                );
                            }
                        }
                    }
                }
            }

            // Redrawn on every step, including the hold period, where the shown length is capped.
            updateDisplay();

            // Keep the full line on screen for a while after typing finishes
            if (charIndex >= current.message().length() + 40) {
                // For example, a 10-character message is cleared at charIndex 50; clearing it lets
                // the next tick take from the queue.
                current = null;
            }
        }
    }

    private static void updateDisplay() {
        if (current == null) return;

        // The cap keeps substring in range while charIndex counts through the hold period.
        int displayIndex = Math.min(charIndex, current.message().length());
        String displayedText = current.message().substring(0, displayIndex);

        MutableComponent component = Component.m_237113_("<" + current.soulName() + "> ")
                .m_130938_(style -> style.m_178520_(current.color()))
                .m_7220_(Component.m_237113_(displayedText).m_130940_(ChatFormatting.GRAY));

        Minecraft.m_91087_().f_91074_.m_5661_(component, true);
    }
}

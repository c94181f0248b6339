/*
 * Launches the caster forward in a blast-propelled dash, unless a leg debuff is present. The
 * caster pays configured self-damage, is thrown along its look direction, and a light area attack
 * runs at its feet. That attack gets its parameters through persistent-data keys written just
 * before the shared range-attack procedure is called. Sounds, a screen shake for nearby clients,
 * blood wisps and a smoke ring follow, and a 60-tick cooldown effect closes the use.
 */
package net.valnolio.procedures.hazenoki;

import java.awt.Color;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

import team.lodestar.lodestone.network.screenshake.ScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

public class ExplosiveDashProcedure {
    public static void execute(ServerLevel level, LivingEntity caster, int skillId) {
        // The leg debuff cancels the dash silently, before any self-damage or movement.
        if (caster.m_21023_(EffectRegistry.LEG_DEBUFF.get())) {
            return;
        }

        float selfDamage = ((Double) OmegaConfigs.Hazenoki.EXPLOSIVE_DASH_SELF_DAMAGE.get()).floatValue();
        caster.m_6469_(caster.m_269291_().m_269341_(), selfDamage);

        Vec3 lookVec = caster.m_20154_();
        // Velocity is the look vector × 1.8 plus 0.2 upward, so a level look gives a fast forward
        // push with a slight hop.
        caster.m_20256_(lookVec.m_82490_(1.8).m_82520_(0, 0.2, 0));
        // These two writes mark the new motion for syncing to the client and clear accumulated
        // fall distance, so the launch does not stack onto a fall in progress.
        caster.f_19864_ = true;
        caster.f_19789_ = 0;

        // The range-attack procedure reads these keys from the caster's persistent data, so they
        // must be written before the call. Damage 1, range 3 and knockback 0.3 make this a weak
        // shove around the launch point.
        caster.getPersistentData().m_128347_("Damage", 1.0);
        caster.getPersistentData().m_128347_("Range", 3.0);
        caster.getPersistentData().m_128347_("knockback", 0.3);
        caster.getPersistentData().m_128379_("swing", false);

        // The attack is centred 0.1 above the caster's feet at its pre-dash position, because
        // velocity only moves it on a later tick.
        RangeAttackProcedure.execute(level, caster.m_20185_(), caster.m_20186_() + 0.1, caster.m_20189_(), caster);

        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1, 1);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1, 0.8f);

        // A 15-tick shake starts at intensity 2.0 and eases to 0. It is sent only to clients
        // within 48 blocks in the caster's dimension.
        ScreenshakePacket packet = new ScreenshakePacket(15).setIntensity(2.0f, 0f).setEasing(Easing.EXPO_OUT);
        LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() ->
                new PacketDistributor.TargetPoint(caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 48, level.m_46472_())), packet);

        Color bloodColor = new Color(160, 0, 0);
        Color darkBlood = new Color(60, 0, 0);
        Color smokeColor = new Color(50, 50, 50);

        // Twenty blood-red wisps fade from 0.6 opacity to 0 and grow from 0.4 to 1.2 scale over 30
        // ticks, with slight gravity pulling them down.
        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.6f, 0f).build())
                .setScaleData(GenericParticleData.create(0.4f, 1.2f).build())
                .setColorData(ColorParticleData.create(bloodColor, darkBlood).build())
                .setLifetime(30)
                .setRandomOffset(0.3)
                .setRandomMotion(0.4)
                .setGravityStrength(0.02f)
                .repeat(level, caster.m_20185_(), caster.m_20186_() + 0.2, caster.m_20189_(), 20);

        // Smoke is laid out in a circle around the feet, grows from 1.0 to 3.5 scale, passes
        // through blocks, and fades over 20 ticks.
        WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.5f, 0f).build())
                .setScaleData(GenericParticleData.create(1.0f, 3.5f).build())
                .setColorData(ColorParticleData.create(smokeColor, Color.BLACK).build())
                .setLifetime(20)
                .setRandomOffset(0.1)
                .enableNoClip()
                .createCircle(level, caster.m_20185_(), caster.m_20186_() + 0.1, caster.m_20189_(), 1.5, 20.0, 20.0);

        // The cooldown is reached only when the dash actually ran, since the leg-debuff check
        // returns earlier.
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 60, 0));
    }
}

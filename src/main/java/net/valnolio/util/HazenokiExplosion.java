/*
 * Replaces two steps of a vanilla explosion. The first override casts rays spread evenly over a
 * sphere, each losing power with distance and block resistance, and puts the blocks they may break
 * into the inherited to-blow list. The second breaks those blocks with drops and spawns one
 * particle at the center, so the first must run before it. Position, radius, source and calculator
 * are kept in this class's own fields because both overrides read them.
 */
package net.valnolio.util;

import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class HazenokiExplosion extends Explosion {
   private final Level level;
   private final double x;
   private final double y;
   private final double z;
   private final float radius;
   private final Entity source;
   private final ExplosionDamageCalculator damageCalculator;

   public HazenokiExplosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
      // No damage source or damage calculator goes to the parent, and fire is off.
      super(level, source, null, null, x, y, z, radius, false, mapInteraction(interaction));
      this.level = level;
      this.source = source;
      this.radius = radius;
      this.x = x;
      this.y = y;
      this.z = z;
      this.damageCalculator = new ExplosionDamageCalculator();
   }

   /**
    * Every interaction other than NONE maps to DESTROY_WITH_DECAY.
    */
   private static BlockInteraction mapInteraction(Level.ExplosionInteraction interaction) {
      switch (interaction) {
         case NONE:
            return BlockInteraction.KEEP;
         default:
            return BlockInteraction.DESTROY_WITH_DECAY;
      }
   }

   public void m_46061_() {
      this.level.m_220400_(this.source, GameEvent.f_157812_, new Vec3(this.x, this.y, this.z));
      Set<BlockPos> affectedBlocks = Sets.newHashSet();
      // Ray count is radius squared but never under 100: radius 5 gives 25, so 100 rays; radius 20
      // gives 400.
      int rayCount = (int)Math.max((double)(this.radius * this.radius), 100.0);

      for(int j = 0; j < rayCount; ++j) {
         // Fibonacci-sphere spacing: phi steps evenly in cosine from +Z to -Z, and theta turns by
         // pi(1+sqrt 5) per ray, so ray 0 points straight along +Z.
         double phi = Math.acos(1.0 - 2.0 * (double)j / (double)rayCount);
         double theta = Math.PI * (1.0 + Math.sqrt(5.0)) * (double)j;
         double dirX = Math.sin(phi) * Math.cos(theta);
         double dirY = Math.sin(phi) * Math.sin(theta);
         double dirZ = Math.cos(phi);
         // Each ray starts with between 0.7 and 1.3 times the radius.
         float power = this.radius * (0.7F + this.level.f_46441_.m_188501_() * 0.6F);
         double rayX = this.x;
         double rayY = this.y;
         double rayZ = this.z;
         float stepSize = 0.3F;

         // Each 0.3-block step costs 0.225 power, so radius 4 at most (power 5.2) travels about 23
         // steps, roughly 7 blocks through air.
         for(; power > 0.0F; power -= 0.22500001F) {
            BlockPos blockPos = BlockPos.m_274561_(rayX, rayY, rayZ);
            BlockState blockState = this.level.m_8055_(blockPos);
            FluidState fluidState = this.level.m_6425_(blockPos);
            // A ray ends at the first position that fails this level check.
            if (!this.level.m_46739_(blockPos)) {
               break;
            }

            Optional<Float> optional = this.damageCalculator.m_6617_(this, this.level, blockPos, blockState, fluidState);
            if (optional.isPresent()) {
               // Resistance costs (r + 0.3) * 0.3 per step: a block of resistance 6 takes 1.89
               // power.
               power -= ((Float)optional.get() + 0.3F) * 0.3F;
            }

            // A block is kept only if some power remains after its resistance and the calculator
            // allows it.
            if (power > 0.0F && this.damageCalculator.m_6714_(this, this.level, blockPos, blockState, power)) {
               affectedBlocks.add(blockPos);
            }

            rayX += dirX * (double)stepSize;
            rayY += dirY * (double)stepSize;
            rayZ += dirZ * (double)stepSize;
         }
      }

      // The set removes positions that several rays reached before they join the inherited list.
      this.m_46081_().addAll(affectedBlocks);
   }

   public void m_46075_(boolean spawnParticles) {
      // Blocks change only on the server and only when block interaction is on, so NONE (mapped to
      // KEEP) leaves the world alone.
      if (this.m_254884_() && this.level instanceof ServerLevel) {
         ServerLevel serverLevel = (ServerLevel)this.level;

         for(BlockPos blockpos : this.m_46081_()) {
            BlockState blockstate = this.level.m_8055_(blockpos);
            // Air is skipped; drops use an empty tool stack, then the block's own exploded
            // handling runs.
            if (!blockstate.m_60795_() && blockstate.canDropFromExplosion(this.level, blockpos, this)) {
               blockstate.m_222967_(serverLevel, blockpos, ItemStack.f_41583_, true);
               blockstate.onBlockExploded(this.level, blockpos, this);
            }
         }
      }

      if (spawnParticles && this.level instanceof ServerLevel serverLevel) {
         // One particle at the center with no spread or speed.
         serverLevel.m_8767_(ParticleTypes.f_123813_, this.x, this.y, this.z, 1, (double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F);
      }

   }
}

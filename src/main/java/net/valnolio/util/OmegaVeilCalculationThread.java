/*
 * Background thread that builds or tears down a spherical shell of blocks around the center stored
 * in the manager's persistent data. The thread only works out positions and sleeps; every world
 * change is queued onto the server's main thread through execute. Building places the shell layer
 * by layer from the top down and then marks the manager constructed. Tearing down grows a break
 * radius from the center, restores original blocks with glass particles, and finally removes the
 * manager.
 */
package net.valnolio.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.entity.OmegaVeilManagerEntity;

public class OmegaVeilCalculationThread extends Thread {

    private final ServerLevel serverLevel;
    private final OmegaVeilManagerEntity manager;
    private final boolean constructing;
    private final double centerX, centerY, centerZ;
    private final int radius;

    public OmegaVeilCalculationThread(ServerLevel serverLevel, OmegaVeilManagerEntity manager, boolean constructing, int radius) {
        this.serverLevel = serverLevel;
        this.manager = manager;
        this.constructing = constructing;
        this.radius = radius;
        // The center is read once here, so later changes to the persistent data do not move a
        // running build or teardown.
        this.centerX = manager.getPersistentData().m_128459_("x_pos_doma");
        this.centerY = manager.getPersistentData().m_128459_("y_pos_doma");
        this.centerZ = manager.getPersistentData().m_128459_("z_pos_doma");
    }

    @Override
    public void run() {
        int range = radius;
        // Scan bounds form a cube of side 2*radius around the rounded center.
        int minX = (int) Math.round(centerX - range);
        int maxX = (int) Math.round(centerX + range);
        int minY = (int) Math.round(centerY - range);
        int maxY = (int) Math.round(centerY + range);
        int minZ = (int) Math.round(centerZ - range);
        int maxZ = (int) Math.round(centerZ + range);

        if (constructing) {
            for (int y = maxY; y >= minY; y--) {
                boolean layerHasBlocks = false;
                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        double dis = Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2) + Math.pow((z - centerZ), 2));
                        // The shell covers distances in [range - 1, range + 0.5): for radius 10,
                        // blocks 9 to just under 10.5 from the center.
                        if (dis < range + 0.5 && dis >= range - 1.0) {
                            int finalX = x;
                            int finalY = y;
                            int finalZ = z;
                            // The queued task checks the manager is still alive, since it may be
                            // gone by the time the main thread runs it.
                            serverLevel.m_7654_().execute(() -> {
                                if (manager.m_6084_()) {
                                    manager.placeVeilBlock(finalX, finalY, finalZ);
                                }
                            });
                            layerHasBlocks = true;
                        }
                    }
                }
                // The 25 ms pause comes only after layers that had shell blocks, so radius 10
                // (about 21 layers) takes roughly half a second to appear from top to bottom.
                if (layerHasBlocks) {
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop carries on.
                        e.printStackTrace();
                    }
                }
            }
            // Queued after every placement task, so the constructed flag is set after them.
            serverLevel.m_7654_().execute(() -> {
                if (manager.m_6084_()) {
                    manager.setConstructed(true);
                }
            });
        } else {
            // Looked up by name in the particle registry; if a type is missing or not a
            // ParticleOptions, a vanilla particle is used instead.
            ParticleType<?> GLASS_LARGE_TYPE = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("jujutsucraft:particle_broken_glass"));
            ParticleType<?> GLASS_SMALL_TYPE = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("jujutsucraft:particle_broken_glass_small"));
            ParticleOptions pLarge = GLASS_LARGE_TYPE instanceof ParticleOptions ? (ParticleOptions) GLASS_LARGE_TYPE : ParticleTypes.f_123796_;
            ParticleOptions pSmall = GLASS_SMALL_TYPE instanceof ParticleOptions ? (ParticleOptions) GLASS_SMALL_TYPE : ParticleTypes.f_123796_;

            // The break radius grows by 1.5 per pass up to 1.5 x range: range 10 gives 10 passes
            // (0 to 13.5), about 0.3 s of sleeps.
            final double maxBreakRadius = range * 1.5;
            final double speed = 1.5;

            for (double breakRadius = 0; breakRadius < maxBreakRadius; breakRadius += speed) {
                final double breakRadiusF = breakRadius;
                // The Y scan is narrowed to the break radius plus 2 above and below the center,
                // within the cube.
                final int currentYMax = (int) Math.min(maxY, centerY + breakRadiusF + 2);
                final int currentYMin = (int) Math.max(minY, centerY - breakRadiusF - 2);

                for (int x = minX; x <= maxX; x++) {
                    for (int y = currentYMin; y <= currentYMax; y++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            double distFromCenter = Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2) + Math.pow((z - centerZ), 2));

                            // A shell position stays matched on every later pass once reached, so
                            // restoreOriginalBlock is queued for it again on each pass.
                            if (distFromCenter < range + 0.5 && distFromCenter >= range - 1.0 && distFromCenter <= breakRadiusF) {
                                int finalX = x;
                                int finalY = y;
                                int finalZ = z;

                                serverLevel.m_7654_().execute(() -> {
                                    manager.restoreOriginalBlock(finalX, finalY, finalZ);
                                    // There is a 15% chance of one particle per restored block,
                                    // split evenly between large and small glass.
                                    if (Math.random() < 0.15) {
                                        ParticleOptions particle = Math.random() < 0.5 ? pLarge : pSmall;
                                        serverLevel.m_8767_(particle, finalX + 0.5, finalY + 0.5, finalZ + 0.5, 1, 0.2, 0.2, 0.2, 0.1);
                                    }
                                });
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Queued after all restore tasks, so the manager is removed only after those tasks.
            serverLevel.m_7654_().execute(() -> {
                if (manager.m_6084_()) {
                    manager.forceRemove();
                }
            });
        }
    }
}

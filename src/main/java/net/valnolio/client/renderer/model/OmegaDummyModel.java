/*
 * Supplies GeckoLib resources for OmegaEntity so it looks like its owner: the geometry switches
 * between slim and wide human files based on the owner's skin model, and the texture is the
 * owner's skin. Both methods key on the owner's UUID and fall back to the entity's own UUID when
 * there is no owner, so default geometry and default skin come from the same UUID.
 */
package net.valnolio.client.renderer.model;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.valnolio.entity.OmegaEntity;

import software.bernie.geckolib.model.GeoModel;

public class OmegaDummyModel extends GeoModel<OmegaEntity> {

    @Override
    public ResourceLocation getAnimationResource(OmegaEntity entity) {
        return new ResourceLocation("jujutsucraft", "animations/human.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(OmegaEntity entity) {
        // Without an owner the entity's own UUID stands in, so the default model name matches the
        // default texture chosen below.
        UUID id = entity.getOwnerUUID().orElse(entity.m_20148_());
        String modelName = DefaultPlayerSkin.m_118629_(id);

        // With no client level loaded the lookup is skipped and the default model name from the
        // UUID stands.
        if (Minecraft.m_91087_().f_91073_ != null) {
            Player player = Minecraft.m_91087_().f_91073_
                    .m_46003_(id);
            // A loaded player with this UUID overrides the default, so a player whose default is
            // wide but who uses a slim skin still gets slim geometry.
            if (player instanceof AbstractClientPlayer clientPlayer) {
                modelName = clientPlayer.m_108564_();
            }
        }

        if ("slim".equals(modelName)) {
            return new ResourceLocation("omega", "geo/human_slim.geo.json");
        }

        return new ResourceLocation("jujutsucraft", "geo/human.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OmegaEntity entity) {
        // Owner's skin if there is an owner, else the default skin for this entity
        return entity.getOwnerUUID().map(uuid -> {
            try {
                // Any exception here falls back to the default skin for the same UUID instead of
                // leaving the entity untextured.
                return Minecraft.m_91087_().m_91109_()
                        .m_240306_(new GameProfile(uuid, null));
            } catch (Exception e) {
                return DefaultPlayerSkin.m_118627_(uuid);
            }
        }).orElse(DefaultPlayerSkin.m_118627_(entity.m_20148_()));
    }
}

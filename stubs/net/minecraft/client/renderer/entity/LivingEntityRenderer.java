// Stand-in for a living-entity renderer: plain, not the real code. getOverlayCoords keeps its
// plain name because a mixin targets it by that name.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private final M model;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    public M m_7200_() {
        return model;
    }

    /** Overlay for an entity: white flash amount u, red tint while it is dead or dying. */
    public static int getOverlayCoords(LivingEntity entity, float u) {
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(u), OverlayTexture.m_118096_(!entity.m_6084_()));
    }
}

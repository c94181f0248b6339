// Stand-in for the item renderer: plain, not the real code; it draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * All stacks share one empty model; the game returns each stack's baked model.
 */
public class ItemRenderer {
    private static final BakedModel MODEL = new BakedModel() {};

    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return MODEL;
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, BakedModel model) {
    }
}

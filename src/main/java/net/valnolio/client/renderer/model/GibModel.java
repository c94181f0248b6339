package net.valnolio.client.renderer.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.valnolio.entity.GibEntity;

/**
 * One player body part per gib type, in the order of the OmegaGibSpawner constants (0 head to 5
 * right leg), textured from a 64x64 player skin. Every box is centred on a pivot 24 pixels down,
 * which is where the renderer's flip and 1.5 offset put the gib's origin, so a gib spins about
 * its middle.
 */
public class GibModel<T extends GibEntity> {

    private static final String[] PARTS = {"head", "left_arm", "right_arm", "body", "left_leg", "right_leg"};

    private final ModelPart[] parts = new ModelPart[PARTS.length];

    /**
     * The slim flag only matters when the layer is built; the root passed here is already the
     * wide or the slim one.
     */
    public GibModel(ModelPart root, boolean slim) {
        for (int i = 0; i < PARTS.length; i++) {
            parts[i] = root.m_171324_(PARTS[i]);
        }
    }

    /**
     * Slim arms are 3 pixels wide instead of 4; everything else is the same.
     */
    public static LayerDefinition createBodyLayer(boolean slim) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        float arm = slim ? 3.0F : 4.0F;

        addPart(root, "head", 0, 0, 8, 8, 8);
        addPart(root, "left_arm", 32, 48, arm, 12, 4);
        addPart(root, "right_arm", 40, 16, arm, 12, 4);
        addPart(root, "body", 16, 16, 8, 12, 4);
        addPart(root, "left_leg", 16, 48, 4, 12, 4);
        addPart(root, "right_leg", 0, 16, 4, 12, 4);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    private static void addPart(PartDefinition root, String name, int u, int v, float width, float height, float depth) {
        root.m_171599_(name,
                CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(-width / 2, -height / 2, -depth / 2, width, height, depth),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));
    }

    /**
     * Draws only the part of the gib's type. An unknown type draws nothing.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha, T gib) {
        int type = gib.getGibType();
        if (type >= 0 && type < parts.length) {
            parts[type].m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}

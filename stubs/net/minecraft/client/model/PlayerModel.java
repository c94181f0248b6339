// Stand-in for the player model: plain, not the real code; its parts only carry a visible flag.
package net.minecraft.client.model;

import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = part();
    public final ModelPart f_102809_ = part();
    public final ModelPart f_102810_ = part();
    public final ModelPart f_102811_ = part();
    public final ModelPart f_102812_ = part();
    public final ModelPart f_102813_ = part();
    public final ModelPart f_102814_ = part();
    public final ModelPart f_103374_ = part();
    public final ModelPart f_103375_ = part();
    public final ModelPart f_103376_ = part();
    public final ModelPart f_103377_ = part();
    public final ModelPart f_103378_ = part();

    /**
     * Each part is new and empty, unlike Minecraft's, which come from a baked model layer.
     */
    private static ModelPart part() {
        return new ModelPart(Map.of());
    }
}

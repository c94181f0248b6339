// Stand-in for a baked item/block model: plain, not the real code.
package net.minecraft.client.resources.model;

public interface BakedModel {
}

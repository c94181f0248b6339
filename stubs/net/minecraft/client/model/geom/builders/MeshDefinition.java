// Stand-in for a model mesh definition: plain, not the real code.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition();

    public PartDefinition m_171576_() {
        return root;
    }
}

// Stand-in for Forge's Capability: plain, not the real code.
package net.minecraftforge.common.capabilities;

/** One instance per type name, handed out by CapabilityManager; compared by identity. */
public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}

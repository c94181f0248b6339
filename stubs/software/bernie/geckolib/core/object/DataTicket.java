// Stand-in for GeckoLib's DataTicket: plain, not the real code.
package software.bernie.geckolib.core.object;

/** A typed key for data a renderer hands to animation handlers. */
public record DataTicket<D>(String id) {
}

// Stand-in for the TapsellPlus ad SDK's list of ad networks.
package ir.tapsell.plus.model;

public class AdNetworks {
}

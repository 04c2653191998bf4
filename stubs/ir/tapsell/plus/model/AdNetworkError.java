// Stand-in for the TapsellPlus ad SDK's ad network error.
package ir.tapsell.plus.model;

public class AdNetworkError {
}

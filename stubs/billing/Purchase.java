// Stand-in for Bazaar's in-app billing helper: a purchase of one product.
package billing;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

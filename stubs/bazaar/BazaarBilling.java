// Stand-in for the client side of Bazaar's bound service, written as an AIDL interface compiles.
// No Bazaar app is here, so nothing answers unless a test binds its own Stub.
package bazaar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface BazaarBilling extends IInterface {
	long checkPurchase(String packageName) throws RemoteException;

	abstract class Stub extends Binder implements BazaarBilling {
		private static final String DESCRIPTOR = "bazaar.BazaarBilling";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static BazaarBilling asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// A remote binder gives null here, whereas AIDL-generated asInterface would wrap it in
			// a Proxy.
			return local instanceof BazaarBilling ? (BazaarBilling) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

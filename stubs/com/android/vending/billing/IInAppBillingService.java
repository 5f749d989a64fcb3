/*
 * Stand-in for the Play Store's in-app billing service (its AIDL is not served by any registry; billing is not
 * rebuilt). It answers as the store does for a user who bought nothing: billing supported, no purchase.
 * Only a test's own call may add a product id to purchasedProductIds, which the store then reports as bought.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	public static class Stub {

		public static final ArrayList<String> purchasedProductIds = new ArrayList<String>();

		public static IInAppBillingService asInterface(IBinder binder) {
			return new IInAppBillingService() {

				@Override
				public int isBillingSupported(int apiVersion, String packageName, String type) {
					return 0;
				}

				@Override
				public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
					ArrayList<String> purchases = new ArrayList<String>();
					for (String productId : purchasedProductIds) {
						purchases.add("{\"productId\":\"" + productId + "\"}");
					}
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 0);
					answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
					return answer;
				}
			};
		}
	}
}

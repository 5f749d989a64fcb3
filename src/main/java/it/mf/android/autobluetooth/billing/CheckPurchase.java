/*
 * Once bound to the in-app billing service, checks whether the ads-removal product is owned and
 * records the answer through NoAdsPurchase. It first confirms billing API version 3 supports
 * "inapp" items, then reads the owned purchases. The flag is cleared and is set back to true when
 * a matching product is found. A BugSense event is sent for each purchase entry. Any failure is
 * printed and swallowed. The caller must bind the service with this object as the connection, and
 * mService becomes null on disconnect.
 */
package it.mf.android.autobluetooth.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.bugsense.trace.BugSenseHandler;

import it.mf.android.autobluetooth.data.NoAdsPurchase;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckPurchase implements ServiceConnection {

	IInAppBillingService mService;
	Activity act;

	public CheckPurchase(Activity act) {
		this.act=act;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService=null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder serv) {
		mService=IInAppBillingService.Stub.asInterface(serv);
		
		try {
	        int response=mService.isBillingSupported(3,act.getPackageName(),"inapp");
	        if (response==0) {
	            ArrayList<String> skuList=new ArrayList<String>();
	            skuList.add("it.mf.android.autobluetooth.adsremoval");
	            Bundle querySkus=new Bundle();
	            querySkus.putStringArrayList("ITEM_ID_LIST",skuList);
	            
	            // A null continuation token asks for the first page of owned items.
	            Bundle skuDetails=mService.getPurchases(3,act.getPackageName(),"inapp",null);
	            int gotDetails=skuDetails.getInt("RESPONSE_CODE");
	            if (gotDetails==0) {
	                ArrayList<String> responseList=skuDetails.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	    			// Clearing the flag first means an empty purchase list, or a list without the
	    			// product, leaves it false.
	    			NoAdsPurchase.setPurchased(act,false);
	                for (int i=0;i<responseList.size();i++) {
	                	String thisResponse=responseList.get(i);
	                    JSONObject object=new JSONObject(thisResponse);
	                    String sku=object.getString("productId");
	    				// The flag is only written on a match, so a later non-matching entry does
	    				// not undo an earlier match.
	    				boolean purchased=false;
	                    if (sku.equals("it.mf.android.autobluetooth.adsremoval")) {
	                    	purchased=true;
	        				NoAdsPurchase.setPurchased(act,purchased);
	                    }
	    				// A failed event send is ignored so it cannot stop the loop.
	    				try {
	    			        if (purchased) BugSenseHandler.sendEvent("PRO package purchased");
	    			        else BugSenseHandler.sendEvent("PRO package not purchased");
	    				} catch (Exception ex) {
	    				}
	                }
	            }
	        }
		} catch (Exception ex) {
			// If this is reached after the reset above, the stored flag may already have been set
			// to false.
			ex.printStackTrace();
		}
	}
}

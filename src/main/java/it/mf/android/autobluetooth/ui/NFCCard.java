/*
 * Card for an NFC trigger. Its description is formatDate(true) and formatDate(false) joined by an
 * arrow.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.NFC;

public class NFCCard extends BaseCard {

	public NFCCard(NFC nfc, FragmentManager fragMan) {
		super(nfc, R.string.card_nfc_title);
	}

	@Override
	protected String getDescription(Context context) {
		NFC nfc = (NFC) trigger;
		return nfc.formatDate(true) + " --> " + nfc.formatDate(false);
	}
}

/*
 * Shows each saved trigger as a swipeable card and rebuilds the whole card list each time the
 * fragment resumes or a trigger is reported deleted. fillCardStack loads the seven trigger types
 * from storage and passes each one to addCard, which picks a card class and attaches swipe and
 * click listeners; with no triggers at all it shows a toggles card instead. The options menu opens
 * settings, the add-trigger chooser, a Bluetooth toggle or a help page, and an optional instant-on
 * button flips Bluetooth directly. The layout set in onCreateView is read by every other method
 * and inner listener, so they need onCreateView to have run first.
 */
package it.mf.android.autobluetooth.fragments;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.nordavo.cardsui.objects.CardStack;
import com.nordavo.cardsui.views.CardUI;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import it.mf.android.autobluetooth.activities.MainActivity;
import it.mf.android.autobluetooth.activities.PreHoneycombSettingsActivity;
import it.mf.android.autobluetooth.adapters.TimerListAdapter;
import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.Preferences;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Trigger;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.interfaces.IDeletion;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.ui.BaseCard;
import it.mf.android.autobluetooth.ui.BatteryChargeCard;
import it.mf.android.autobluetooth.ui.CallCard;
import it.mf.android.autobluetooth.ui.CardClickListener;
import it.mf.android.autobluetooth.ui.CardSwiped;
import it.mf.android.autobluetooth.ui.DrivingCard;
import it.mf.android.autobluetooth.ui.GeofenceCard;
import it.mf.android.autobluetooth.ui.MainPageTogglesCard;
import it.mf.android.autobluetooth.ui.NFCCard;
import it.mf.android.autobluetooth.ui.TimerCard;
import it.mf.android.autobluetooth.ui.WifiCard;
import it.mf.android.bluetooth.BluetoothUtil;

public class MainPageFragment extends Fragment implements IDeletion {
	
	
	/**
	 * Replaced by each fillCardStack call; addCard appends to it, so addCard only works after
	 * fillCardStack has created the stack.
	 */
	protected CardStack stack;
	protected TimerListAdapter adapter;
	protected PendingIntent ptimerintent;
	private TimerBroadcastReceiver brReceiver;
	protected static final String INTENT_REFRESH_ADS="it.mf.android.autobluetooth.refresh_ads";
	protected ViewGroup layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and kept in a field because fillCardStack and the listeners
		// look up their views through it later.
		layout = (ViewGroup) inflater.inflate(R.layout.card_list, null);
		// Without this the menu callbacks below are never invoked for this fragment.
		setHasOptionsMenu(true);
		return layout;
		
	}
	
	/**
	 * Rebuilds the card list from stored data; called on every resume and after every deletion, so
	 * it must fully replace what was shown before.
	 */
	public void fillCardStack(){
		Context context=getActivity();
		CardUI mCardView = (CardUI) layout.findViewById(R.id.cardsview);
		mCardView.setSwipeable(true);
		// Needed because this runs repeatedly; without clearing, each resume would add another
		// full set of cards.
		mCardView.clearCards();
		stack = new CardStack();
		stack.setTitle(context.getString(R.string.card_stack_title));

		Timer[] timers = Timer.loadAll(context);
		WiFi[] wifis = WiFi.loadAll(context);
		NFC[] nfcs = NFC.loadAll(context);
		GeoFence[] fences = GeoFence.loadAll(context);
		BatteryCharge[] charges = BatteryCharge.loadAll(context);
		Call[] calls = Call.loadAll(context);
		Driving[] drivings = Driving.loadAll(context);
		
		// The sum is zero only when all seven arrays are empty; for example two timers and nothing
		// else give 2, so cards are built and the toggles card is not.
		if (timers.length + wifis.length + nfcs.length + fences.length + charges.length +calls.length+drivings.length != 0) {
			// Cards are added type by type in this loop order: timers, Wi-Fi, NFC, geofences,
			// battery charge, calls, driving.
			for (Timer t : timers) {
				addCard(t);
			}
			for (WiFi w : wifis) {
				addCard(w);
			}
			for (NFC n : nfcs) {
				addCard(n);
			}
			for (GeoFence f : fences) {
				addCard(f);
			}
			for (BatteryCharge ch : charges) {
				addCard(ch);
			}
			for (Call call : calls) {
				addCard(call);
			}
			for (Driving driving : drivings) {
				addCard(driving);
			}
		} else {
			// no triggers configured yet: show the toggles card instead
			stack.add(new MainPageTogglesCard());
		}
		mCardView.addStack(stack,true);
		// Only some layouts contain the instant-on button, so it is wired up only when the lookup
		// finds it.
		if (layout.findViewById(R.id.instantOnButton) != null) setInstantOnButton();
	}

	/**
	 * Picks the card class from the trigger's runtime type; anything not matched earlier is cast
	 * to WiFi, so callers must pass only the seven types loaded above.
	 */
	protected void addCard(Trigger trigger) {
		FragmentManager fragMan = getFragmentManager();
		BaseCard card;
		if (trigger instanceof Driving) {
			card = new DrivingCard((Driving)trigger, fragMan);
		} else if (trigger instanceof Call) {
			card = new CallCard((Call)trigger, fragMan);
		} else if (trigger instanceof BatteryCharge) {
			card = new BatteryChargeCard((BatteryCharge)trigger, fragMan);
		} else if (trigger instanceof GeoFence) {
			card = new GeofenceCard((GeoFence)trigger, fragMan);
		} else if (trigger instanceof Timer) {
			card = new TimerCard((Timer)trigger, fragMan);
		} else if (trigger instanceof NFC) {
			card = new NFCCard((NFC)trigger, fragMan);
		} else {
			card = new WifiCard((WiFi)trigger, fragMan);
		}
		// Passing this fragment as the IDeletion target lets the swipe handler call deleted(),
		// which rebuilds the list.
		card.setOnCardSwipedListener(new CardSwiped(getFragmentManager(), trigger, this));
		card.setOnClickListener(new CardClickListener(getActivity(),trigger));
		stack.add(card);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Drops whatever items the menu already holds, so only this fragment's entries are shown
		// and none appear twice.
		menu.clear();
		inflater.inflate(R.menu.main_page_options, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Context context = getActivity();
		boolean retval;
		int id = item.getItemId();
		if (id == R.id.settingsMenuItem) {
			Intent intent = new Intent(context, PreHoneycombSettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			retval = true;
		} else if (id == R.id.addTimerMenuItem) {
			// Casts the host activity to both ISelection and MainActivity, so this fragment must
			// be hosted by a MainActivity that implements ISelection.
			AddTriggerChoiceFragment choiceFrag = new AddTriggerChoiceFragment((ISelection)getActivity());
			choiceFrag.setCallback((MainActivity) getActivity());
			choiceFrag.show(getActivity().getSupportFragmentManager(), "");
			retval = true;
		} else if (id == R.id.btToglleMenuItem) {
			BluetoothUtil.toggleStatus();
			retval = true;
		} else if (id == R.id.aboutMenuItem) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.app-help.example/help.html"));
			startActivity(intent);
			retval = true;
		} else {
			// Ids not handled here go to the superclass, which decides the return value.
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	private void setAddTimerButton() {
	}

	private void setInstantOnButton() {
		Button button = (Button) layout.findViewById(R.id.instantOnButton);
		button.setOnClickListener(new instantOnOnClickListener());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Rebuilding here makes the cards reflect triggers added or edited while the fragment was not
	 * visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
        fillCardStack();
	}
	
	class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Timer timer = (Timer) adapterView.getItemAtPosition(position);
		}
	}

	/**
	 * Flips Bluetooth from its current state and picks the toast and button text for the new
	 * state: if Bluetooth is on, it is turned off, the off message is shown and the button
	 * switches to the instant-on label.
	 */
	class instantOnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			int res_string;
			int button_string;
			if (BluetoothUtil.isEnabled()) {
				BluetoothUtil.disable();
				res_string = R.string.toggle_bt_message_off;
				button_string = R.string.button_instant_on;
			} else {
				BluetoothUtil.enable();
				res_string = R.string.toggle_bt_message_on;
				button_string = R.string.button_instant_off;
			}
			// Written on both branches, before the toast and button update.
			Preferences.setBoolean(context, "bluetooth_state_change_br_active", true);
			Toast.makeText(context, res_string, Toast.LENGTH_LONG).show();
			Button instantOnBut = (Button) layout.findViewById(R.id.instantOnButton);
			instantOnBut.setText(button_string);
		}
	}
	
	/**
	 * Requests a fresh ad on every broadcast it receives; the layout must contain the ad view.
	 */
	protected class TimerBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			AdView adsView= (AdView) layout.findViewById(R.id.adView);
        	adsView.loadAd(new AdRequest());
		}
	}

	@Override
	public void delete(Context context, Trigger trigger) {
		//do nothing, the delete action are executed by the swipe dismiss listener
	}

	@Override
	public void deleted(Trigger trigger) { //tells fragments data has changed
		fillCardStack();
	}

}

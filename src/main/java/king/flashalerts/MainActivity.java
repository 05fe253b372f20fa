/*
 * Builds the main settings screen of the flash-alert app. init binds each switch, the flash-type
 * spinner, the battery seek bar and the auto on/off time rows to values read from DataPreferences,
 * and every user change is written straight back through that object. Alongside this, onCreate
 * starts a Facebook banner, a native ad and two interstitials, one from Facebook and one from
 * AdMob. Whichever interstitial finishes loading first while isShowAdFirstTime is still true is
 * shown once, behind a progress dialog that the load callbacks cancel. Static fields let
 * showAdsFromSplash and updateText reach the interstitials and the time labels from outside the
 * activity, and the lock object guards the first-show check.
 */
package king.flashalerts;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.Switch;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import king.flashalerts.ads.applications.ui.ApplicationActivity;
import king.flashalerts.application.ApplicationSetup;

/**
 * Acts as its own listener for clicks, switch changes, both spinner selection interfaces, seek bar
 * moves and Facebook interstitial events, so most handlers dispatch on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		SeekBar.OnSeekBarChangeListener, Switch.OnCheckedChangeListener, Spinner.OnItemSelectedListener, InterstitialAdListener {

	/**
	 * Assigned in onCreate before init runs, because init and every change handler read or write
	 * it.
	 */
	private DataPreferences dataPref;
	private Spinner spnFlashType;
	/**
	 * These are static so the static updateText can refresh them from outside this activity. They
	 * point at the views of the most recently created MainActivity until it is destroyed.
	 */
	private static TextView txtTimeTurnOn,txtTimeTurnOff;
	
	/**
	 * Order fixes the stored flash-type index: 0 is Standard, 1 is Alternative.
	 */
	private String[] arraySpinnerFlashTypes;
	private ArrayAdapter<String> adapterSpinner;
	
	private Switch	switchIncomingCall, switchIncomingSMS,
				 	switchDisableVibrate,switchDisableTime,
				 	switchApplicationFilter,switchBatteryLow,
				 	switchDisableSilent;
	
	private Button btnProVersion;
	
	private LinearLayout llAutoTurnOff, llAutoTurnOn;
	private ImageView imgConfigCall, imgConfigSms,imgDisableVibrate,imgDisableSilent, imgViewAppFilter;
	
	/**
	 * Last seek bar value reported by onProgressChanged; it is persisted only when the thumb is
	 * released.
	 */
	private int progress = 0;
	private TextView txtBatteryLevel;
	private SeekBar seekBarBattery;
	private TextView txt_more, txt_privacy;

	private NativeAd    nativeAd;
	LinearLayout    nativeAdContainer;
	private LinearLayout nativeAdView;


	/* Admob and Facebook */
	private AdView adView;
	/**
	 * Both interstitial fields are static, so each new MainActivity replaces the ads of the
	 * previous one, and the static showAdsFromSplash uses whichever instances were created last.
	 */
	private static final Object lock = new Object();
	private static InterstitialAd interstitialAd;
	private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	private SweetAlertDialog pDialog;
	/**
	 * Static and never reset here, so after the AdMob interstitial has been shown by a switch or
	 * the SMS row, none of those handlers shows it again while the process lives.
	 */
	private static boolean isAlreadyShowAds = false;
	/**
	 * These flags record which interstitial is on screen; onBackPressed checks both before showing
	 * the Facebook one.
	 */
	private static boolean isAdmobShowing = false;
	private static boolean isFacebookShowing = false;

	/**
	 * Per instance and cleared by whichever network's load callback shows an ad first. Later
	 * reloads therefore don't pop up by themselves. Both callbacks test and clear it under lock.
	 */
	private boolean isShowAdFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// ACCESS DATA PREFERENCES
		dataPref = DataPreferences.getInstance(MainActivity.this);
		init();
		
		
		spnFlashType.setOnItemSelectedListener(this);

		// Marks in preferences that the main screen has been opened at least once.
		dataPref.setFirstTime(false);

		RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

		// Create a banner's ad view with a unique placement ID (generate your own on the Facebook app settings).
		// Use different ID for each ad placement in your app.
		adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);

		// Add the ad view to your activity layout
		adViewContainer.addView(adView);

		// Request an ad
		adView.loadAd();

		// The AdMob interstitial is created and requested whether or not the device is online.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getApplication().getResources().getString(R.string.interstatitial_ad_unit_id));

		// Every close and every failed load triggers a fresh request, so a loaded ad can be
		// waiting for the switches, back press and showAdsFromSplash.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				isAdmobShowing = false;
				requestNewInterstitial();
			}

			@Override
			public void onAdLoaded() {
				// Shares lock with the Facebook onAdLoaded, so only one of the two networks can
				// claim the first automatic show.
				synchronized (lock){
					if(pDialog != null){
						pDialog.cancel();
					}
					if(isShowAdFirstTime) {
						mInterstitialAd.show();
						isShowAdFirstTime = false;
					}
				}
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed request is retried at once, and the loading dialog is released so the
				// screen becomes usable.
				if(pDialog != null){
					pDialog.cancel();
				}
				requestNewInterstitial();
				super.onAdFailedToLoad(errorCode);
			}
		});
		requestNewInterstitial();

		// Offline, the banner is hidden, and neither the Facebook interstitial nor the loading
		// dialog is started.
		if(!isOnline()){
			adView.setVisibility(View.GONE);
		}

		if(isOnline()) {
			loadInterstitialAd();
			synchronized (lock) {
				if(isShowAdFirstTime) {
					// The dialog cannot be cancelled by the user; it stays until an ad load or
					// error callback cancels it.
					pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
					pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
					pDialog.setTitleText("Loading");
					pDialog.setCancelable(false);
					pDialog.show();
				}
			}
		}

	}

	/**
	 * Returns true while the active network is connected or connecting, and false when there is no
	 * active network.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Each call builds a new Facebook interstitial, replacing the static reference, then starts
	 * loading it. It runs at startup, after an error and after a click.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Retries immediately after a Facebook load error before dismissing the dialog.
		loadInterstitialAd();
		pDialog.cancel();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		synchronized (lock){
			// The dialog is cancelled on every load, but the ad is shown only if no interstitial
			// has been shown first.
			pDialog.cancel();
			if(isShowAdFirstTime) {
				interstitialAd.show();
				isShowAdFirstTime = false;
			}
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		loadInterstitialAd();
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	private void runAnimation() {
		txt_more.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale));
	}

	/**
	 * Shows a loaded interstitial, preferring Facebook's. If neither is loaded, nothing happens.
	 * The matching showing flag is set so onBackPressed won't stack the Facebook ad on top.
	 */
	public static void showAdsFromSplash(){
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
			isFacebookShowing = true;
		}else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			isAdmobShowing = true;
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Guards against the field being null, since the method only loads an existing AdMob
		// instance.
		if (mInterstitialAd != null){
			mInterstitialAd.loadAd(adRequest);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stores the spinner position as the flash type index, for example 1 for Alternative.
		dataPref.setFlashType(position);
	}

	/**
	 * Copies each stored on/off state into its switch. Callers must run it before listeners are
	 * attached, or the restores would count as user changes.
	 */
	private void refeshButton(){
		switchIncomingCall.setChecked(dataPref.isIncomingCall());
		switchIncomingSMS.setChecked(dataPref.isIncomingSMS());
		switchDisableVibrate.setChecked(dataPref.isDisableVibrate());
        switchApplicationFilter.setChecked(dataPref.isApplicationFilter());
		switchBatteryLow.setChecked(dataPref.isBatteryLowOn());
		switchDisableSilent.setChecked(dataPref.isDisableSilent());
		switchDisableTime.setChecked(dataPref.isDisableTime());
	}
	
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(Switch view, boolean checked) {
		// The call, SMS, battery-low and app-filter switches first try the AdMob interstitial once
		// per process and then save the new state. The vibrate, silent and time switches only
		// save.
		switch (view.getId()) {
		case R.id.switchIncomingCall:
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				if(!isAlreadyShowAds){
					mInterstitialAd.show();
					isAlreadyShowAds = true;
				}
			}
					
			dataPref.setIncomingCall(checked);
			break;
			
		case R.id.switchIncomingSMS:
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				if(!isAlreadyShowAds){
					mInterstitialAd.show();
					isAlreadyShowAds = true;
				}
			}
			dataPref.setIncomingSMS(checked);
			break;
			
		case R.id.switchDisableVibrate:
			dataPref.setDisableVibrate(checked);
			break;
			
		case R.id.switchDisableSilent:
			dataPref.setDisableSilent(checked);
			break;

		case R.id.switchBatteryLow:
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				if(!isAlreadyShowAds){
					mInterstitialAd.show();
					isAlreadyShowAds = true;
				}
			}
			dataPref.setBatteryLow(checked);
			break;

        case R.id.switchApplicationFilter:
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					if(!isAlreadyShowAds){
						mInterstitialAd.show();
						isAlreadyShowAds = true;
					}
				}
            dataPref.setApplicationFilter(checked);
            break;

		case R.id.switchDisableTime:
			dataPref.setDisableTime(checked);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The icon and the label of each row share one case, so either one opens the same screen.
		case R.id.imgViewConfigCall:
		case R.id.txtIncomingCall:
			Intent intentCall = new Intent(MainActivity.this, Activity_Setting_Call_SMS.class);
			// The IS_CALL extra tells Activity_Setting_Call_SMS whether to edit call settings
			// (true) or SMS settings (false).
			intentCall.putExtra("IS_CALL", true);
			startActivity(intentCall);
			break;
			
		case R.id.imgViewConfigSms:
		case R.id.txtIncomingSMS:
			Intent intentSMS = new Intent(MainActivity.this, Activity_Setting_Call_SMS.class);
			intentSMS.putExtra("IS_CALL", false);
			startActivity(intentSMS);

			// Only the SMS row tries the interstitial, after the settings screen has been started.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				if(!isAlreadyShowAds){
					mInterstitialAd.show();
					isAlreadyShowAds = true;
				}
			}
			break;
		
		case R.id.imgViewDisableVibrate:
		case R.id.txtVibrate:
			// These two rows only explain their switches in a Crouton message; the setting itself
			// is changed through the switch.
			Crouton.makeText(MainActivity.this, "When enable this all functions of this application will be disabled when your phone state is Vibrate", Style.INFO).show();
			break;
			
		case R.id.imgViewDisableSlient:
		case R.id.txtSilent:
			Crouton.makeText(MainActivity.this, "When enable this all functions of this application will be disabled when your phone state is Silent", Style.INFO).show();
			break;
			
		case R.id.imgViewAppFilter:
        case R.id.txtApplicationFilter:
            Intent intentApp = new Intent(MainActivity.this, ApplicationSetup.class);
            startActivity(intentApp);
            break;
		
		case R.id.llAutoTurnOn:
		case R.id.txtStartTime:
			// The picker fragments live outside this class, and the chosen time reaches the labels
			// through updateText or onResume.
			DialogFragment newFragment = new TimePickerFragment();
			newFragment.show(getFragmentManager(), "timePicker");
			break;
		
		case R.id.llAutoTurnOff:
		case R.id.txtEndTime:
			DialogFragment turnOff = new TimeTurnOffPickerFragment();
			turnOff.show(getFragmentManager(), "timePicker");
			break;
			
		case R.id.llRateApp:
			final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
			// Tries the Play Store app's market: URI first and falls back to the web page when no
			// activity handles it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			}
			break;
			
		case R.id.llShare:
			shareApp();
			break;
		}
	}

	/**
	 * Sends a plain-text share intent containing a store link built from this app's own package
	 * name.
	 */
	private void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id="+getPackageName());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);		
	}
	
	/**
	 * Must run after setContentView and after dataPref is set, because it looks up views and reads
	 * stored values.
	 */
	private void init() {
		txt_privacy=findViewById(R.id.txt_privacy);
		txt_more=findViewById(R.id.txt_more);
		nativeAdContainer = findViewById(R.id.native_ad_container1);
		switchIncomingCall= findViewById(R.id.switchIncomingCall);
		switchIncomingSMS= findViewById(R.id.switchIncomingSMS);
		switchDisableVibrate = findViewById(R.id.switchDisableVibrate);
        switchApplicationFilter = findViewById(R.id.switchApplicationFilter);
		switchBatteryLow = findViewById(R.id.switchBatteryLow);
		switchDisableSilent = findViewById(R.id.switchDisableSilent);
		switchDisableTime = findViewById(R.id.switchDisableTime);
		
		// Runs before the switch listeners are registered, so restoring the stored states fires
		// none of them and shows no ad.
		refeshButton();

		// Listeners are attached only after refeshButton, so restoring the stored states saves
		// nothing and shows no ad.
		switchIncomingCall.setOnCheckedChangeListener(this);
		switchIncomingSMS.setOnCheckedChangeListener(this);
		switchDisableVibrate.setOnCheckedChangeListener(this);
        switchApplicationFilter.setOnCheckedChangeListener(this);
		switchBatteryLow.setOnCheckedChangeListener(this);
		switchDisableSilent.setOnCheckedChangeListener(this);
		switchDisableTime.setOnCheckedChangeListener(this);
		
		btnProVersion = findViewById(R.id.btnProVersion);
		llAutoTurnOff = findViewById(R.id.llAutoTurnOff);
		llAutoTurnOn = findViewById(R.id.llAutoTurnOn);
		
		imgConfigCall = findViewById(R.id.imgViewConfigCall);
		imgConfigSms = findViewById(R.id.imgViewConfigSms);
		imgDisableVibrate = findViewById(R.id.imgViewDisableVibrate);
		imgDisableSilent = findViewById(R.id.imgViewDisableSlient);
        imgViewAppFilter = findViewById(R.id.imgViewAppFilter);
		txtBatteryLevel = findViewById(R.id.txtBatteryLevel);
		seekBarBattery = findViewById(R.id.seekBarBattery);
		
		spnFlashType = findViewById(R.id.spnFlashType);
		arraySpinnerFlashTypes  = new String[] { 
	            "Standard", "Alternative"
	    };
		
		adapterSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinnerFlashTypes);
	    spnFlashType.setAdapter(adapterSpinner);
		// Restores the saved flash-type index, which must stay within the two entries of the
		// array.
		spnFlashType.setSelection(DataPreferences
				.getInstance(getApplicationContext()).getFlashType());

		imgConfigCall.setOnClickListener(this);
		imgConfigSms.setOnClickListener(this);
		imgDisableVibrate.setOnClickListener(this);
		imgDisableSilent.setOnClickListener(this);
        imgViewAppFilter.setOnClickListener(this);
		// The listener is already attached, so the setProgress call below also runs
		// onProgressChanged and seeds progress with the stored level.
		seekBarBattery.setOnSeekBarChangeListener(this);
		llAutoTurnOn.setOnClickListener(this);
		
		// The initial label uses the percern string resource, while updateTextView appends a
		// literal "%".
		txtBatteryLevel.setText(getString(R.string.battery_level_text) + String.valueOf(dataPref.getBatteryLevel())+getString(R.string.percern));
		seekBarBattery.setProgress(dataPref.getBatteryLevel());

		// Assigned to the static fields so that updateText can refresh them; onResume fills in
		// their text.
		txtTimeTurnOn = findViewById(R.id.txtTimeTurnOn);
		txtTimeTurnOff = findViewById(R.id.txtTimeTurnOff);
		
		llAutoTurnOff.setOnClickListener(this);
		
		
		btnProVersion.setText("Upgrade to Pro Version - Free For New Year\nNO Advertising Forever");
		btnProVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the pro-version listing, falling back to the web page when no market
				// handler exists, in the same way as the rate row.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=king.flashalerts.proversion")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id=king.flashalerts.proversion")));
				}
			}
		});


		// Must run after nativeAdContainer is found, because the load callback adds views to it.
		showNativeAd();

		txt_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this,ApplicationActivity.class);
				startActivity(intent);
			}
		});

		txt_privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this,PrivacyActivity.class);
				startActivity(intent);


			}
		});

		runAnimation();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progresValue,
			boolean fromUser) {
		// Only records the value, so dragging writes nothing to preferences until
		// onStopTrackingTouch.
		progress = progresValue;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		updateTextView();

	}

	/**
	 * UPDATE TEXT VIEW FROM PROGRESS
	 */
	private void updateTextView() {
		// For example, releasing at 15 sets the label to the battery text plus "15%" and stores
		// 15.
		txtBatteryLevel.setText(getString(R.string.battery_level_text) + String.valueOf(progress) + "%");
		dataPref.setBatteryLevel(progress);

	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back only closes the activity through the dialog's Yes button. A
		// new Facebook load is requested first.
		if (interstitialAd != null) {
			interstitialAd.loadAd();
		}
		  new AlertDialog.Builder(this).setTitle(
			        "Exit application confirm").setCancelable(false).setMessage(
			        "Are you sure you want to close application?").setPositiveButton(android.R.string.yes,
			          new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			              MainActivity.this.finish();
			            }
			          }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			 
			        @Override
			        public void onClick(DialogInterface dialog, int which) {}
			        }).setIcon(android.R.drawable.ic_dialog_alert).show();
		// The Facebook ad is shown over the dialog only if it is loaded and no interstitial is
		// flagged as showing. Otherwise, a loaded AdMob ad is shown instead.
		if (interstitialAd != null && interstitialAd.isAdLoaded() && !isAdmobShowing && !isFacebookShowing) {
			interstitialAd.show();
		}else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
		// The labels can be null after their activity is destroyed. The stored hours and minutes
		// are formatted as HH:MM, for example 7 and 5 give "07:05".
		if(txtTimeTurnOn != null && txtTimeTurnOff != null){
			DataPreferences dataPre = DataPreferences
					.getInstance(getApplicationContext());

			String timeTurnOn = convertime(dataPre.getHourTurnOn()) + ":"+ convertime(dataPre.getMinutesTurnOn());
			String timeTurnOff = convertime(dataPre.getHourTurnOff()) + ":"+convertime(dataPre.getMinutesTurnOff());
			
			txtTimeTurnOn.setText(timeTurnOn);
			txtTimeTurnOff.setText(timeTurnOff);
		}
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	/**
	 * UPDATE TEXT IN LAYOUT 
	 */
	public static void updateText(AppCompatActivity activity) {
		if(txtTimeTurnOn != null && txtTimeTurnOff != null && activity != null){
			DataPreferences dataPre = DataPreferences
					.getInstance(activity);

			String timeTurnOn = convertime(dataPre.getHourTurnOn()) + ":"+ convertime(dataPre.getMinutesTurnOn());
			String timeTurnOff = convertime(dataPre.getHourTurnOff()) + ":"+convertime(dataPre.getMinutesTurnOff());
			
			txtTimeTurnOn.setText(timeTurnOn);
			txtTimeTurnOff.setText(timeTurnOff);
		}
	}

	/**
	 * CONVERT TIME 
	 */
	private static String convertime(int time) {
		// Pads single digits with a leading zero, so 9 gives "09" and 12 stays "12".
		return time >= 10 ? String.valueOf(time) : "0" + time;
	}

	@Override
	public void onItemSelected(Spinner parent, View view, int position, long id) {
		// The widget library's spinner callback stores the index the same way as the platform one.
		dataPref.setFlashType(position);
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		// Set on display and cleared on dismiss, so onBackPressed can tell when a Facebook
		// interstitial is on screen.
		isFacebookShowing = true;
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// A dismissed ad can't be shown again, so a new one is requested immediately.
		if(interstitialAd != null){
			interstitialAd.loadAd();
		}
		isFacebookShowing = false;
	}

	@Override
	protected void onDestroy() {
		if(interstitialAd != null){
			// interstitialAd is static, so this releases whichever instance was created last, even
			// one loaded by a newer MainActivity. The field is cleared so that no show call reaches
			// the destroyed ad.
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if(adView != null){
			adView.destroy();
		}
		// Dismissed so the progress window isn't left attached to the finished activity.
		if(pDialog != null){
			pDialog.dismiss();
		}
		// The labels are cleared only when they belong to this activity, so a newer MainActivity
		// keeps its own labels.
		if(txtTimeTurnOn != null && txtTimeTurnOn.getContext() == this){
			txtTimeTurnOn = txtTimeTurnOff = null;
		}
		super.onDestroy();
	}

	//Show Native Ads
	private void showNativeAd() {
		// The native ad view is built only after loading succeeds. An error leaves the container
		// empty.
		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");

		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				if (ad != nativeAd) {
					return;
				}

				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				// Inflated without attaching so the layout parameters come from the container,
				// then it is added explicitly.
				nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
				nativeAdContainer.addView(nativeAdView);

				ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
				// The media view is hidden but still bound to the ad below.
				nativeAdMedia.setVisibility(View.GONE);
				TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
				android.widget.Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				NativeAd.Image adIcon = nativeAd.getAdIcon();
				NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

				nativeAdMedia.setNativeAd(nativeAd);

				LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
				adChoicesContainer.addView(adChoicesView);

				// Only the title and the call-to-action button are registered as click targets,
				// although registration uses the whole container.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);

				nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}


		});

		// Request an ad
		nativeAd.loadAd();
	}
}

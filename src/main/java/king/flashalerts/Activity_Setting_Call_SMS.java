/*
 * Settings screen for flash alerts that serves either incoming calls or incoming SMS, chosen by
 * the IS_CALL boolean in the launching intent's extras. The seek bar edits the blink speed stored
 * in DataPreferences for that event. The text field edits how many times an SMS alert blinks. A
 * test button starts or stops a flash thread built by the shared FlashHandler singleton at the
 * chosen speed. onCreate must read the extras and preferences before calling init(), because
 * init() uses both; a native ad is requested last and filled into its container once it loads.
 */
package king.flashalerts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.rey.material.widget.Button;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Activity_Setting_Call_SMS extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private final String TAG = "IncomingCallSMS";
    private Bundle bundle;
    private boolean isCall;

    private SeekBar seekBarBlinkSpeed;
    private TextView txtBlinkSpeed;
    /**
     * Last seek bar position plus one, which is the speed onStopTrackingTouch saves. It is updated
     * on every progress change, including the initial setProgress in init().
     */
    private int progress = 0;

    /* widget */
    private EditText edtBlinkTimesSMS;
    private Button btnSaveBlinkTimes;
    /* end get widget */

    private DataPreferences appPref;
    private Thread testFlash = null;
    private Button btnFlashOnOff;
    /**
     * Flips on each press of btnFlashOnOff and decides whether that press starts or stops the
     * test.
     */
    private boolean isFlashOn = false;
    private LinearLayout nativeAdView;

    private LinearLayout llnBlinkTimesSMS;

    private NativeAd nativeAd;

    LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_call_sms);

        bundle = getIntent().getExtras();
        // A missing IS_CALL key reads as false, so the screen then shows the SMS settings.
        isCall = bundle.getBoolean("IS_CALL");

        appPref = DataPreferences.getInstance(this);

        init();

        nativeAdContainer = findViewById(R.id.native_ad_container);

        showNativeAd();
    }

    private void init() {
        /* get widget */
        btnFlashOnOff = findViewById(R.id.btnFlashOnOff);
        btnFlashOnOff.setOnClickListener(this);
        btnFlashOnOff.setText(R.string.test_flash_on);

        edtBlinkTimesSMS = findViewById(R.id.edtBlinkTimesSMS);
        seekBarBlinkSpeed = findViewById(R.id.seekBarBlinkSpeed);
        txtBlinkSpeed = findViewById(R.id.txtBlinkSpeed);

        btnSaveBlinkTimes = findViewById(R.id.btnSave);
        btnSaveBlinkTimes.setText(R.string.save);
        /* end get widget */

        /* setting blink speed */
        seekBarBlinkSpeed.setOnSeekBarChangeListener(this);
        // The listener is registered before setProgress, so onProgressChanged also sees the
        // initial value and keeps the progress field in step with the thumb. The stored speed is
        // progress + 1, so the thumb goes one below it.
        if (isCall)
            seekBarBlinkSpeed.setProgress(appPref.getBlinkSpeedCall() - 1);
        else
            seekBarBlinkSpeed.setProgress(appPref.getBlinkSpeedSMS() - 1);

        /* setting blink times for SMS */
        llnBlinkTimesSMS = findViewById(R.id.llnBlinkTimesSMS);
        // Blink times apply only to SMS alerts, so the row is hidden on the call screen. Its field
        // and save button are still wired below.
        if (isCall)
            llnBlinkTimesSMS.setVisibility(View.GONE);

        updateTextView();

        /* set listener */
        btnSaveBlinkTimes.setOnClickListener(this);

        edtBlinkTimesSMS.setText(String.valueOf(appPref.getBlinkTimesSMS()));
    }

    /**
     * Shows the stored speed over max + 1, because thumb position 0 stands for speed 1. With a max
     * of 9 and a stored speed of 10, the text reads 10/10. It reads the preference rather than the
     * thumb, so the text changes only after onStopTrackingTouch has saved.
     */
    private void updateTextView() {
        if (isCall)
            txtBlinkSpeed.setText(appPref.getBlinkSpeedCall() + "/" + (seekBarBlinkSpeed.getMax() + 1));
        else
            txtBlinkSpeed.setText(appPref.getBlinkSpeedSMS() + "/" + (seekBarBlinkSpeed.getMax() + 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
        // Converts the zero-based thumb position to the one-based speed: position 0 gives 1, and
        // position 9 gives 10.
        progress = progresValue;
        progress += 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves once per drag, when the finger lifts, using the value onProgressChanged kept.
        // Intermediate positions are not written.
        if (isCall)
            appPref.setBlinkSpeedCall(progress);
        else
            appPref.setBlinkSpeedSMS(progress);

        updateTextView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home/up action just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Blank input saves nothing and puts the stored count back into the field.
                if (!edtBlinkTimesSMS.getText().toString().trim().isEmpty()) {
                    long blinkTimes;
                    try {
                        blinkTimes = Long.parseLong(edtBlinkTimesSMS.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Beyond long range, or a bare sign: the bound on the side of its sign.
                        blinkTimes = edtBlinkTimesSMS.getText().toString().trim().startsWith("-") ? 1 : 1000;
                    }
                    // Clamps to the range 1 to 1000: 0 or -7 becomes 1, and 2500 becomes 1000.
                    // Text that is not a whole number, such as 12.5, goes through the catch and is
                    // saved as 1000 unless it starts with a minus sign.
                    if (blinkTimes <= 0)
                        blinkTimes = 1;
                    else if (blinkTimes > 1000)
                        blinkTimes = 1000;

                    appPref.setBlinkTimesSMS(blinkTimes);
                    // Rewrites the field from the saved preference so it shows the clamped value,
                    // for example 1000 after typing 2500.
                    edtBlinkTimesSMS.setText(appPref.getBlinkTimesSMS() + "");

                    Crouton.makeText(Activity_Setting_Call_SMS.this, "Set blink times for incoming SMS successful!", Style.INFO).show();
                }
                else {
                    edtBlinkTimesSMS.setText(String.valueOf(appPref.getBlinkTimesSMS()));
                }
                break;

            case R.id.btnFlashOnOff:
                // A new thread is built on every press, even a stopping one. Building it resets
                // the handler's stop flag to false, so the setStop(true) below must come after
                // this call to take effect. The context and null camera arguments matter only if
                // the handler singleton does not exist yet. Each test run allows up to 500 on/off
                // cycles.
                if (isCall)
                    testFlash = FlashHandler.getInstance(this, null, null).createThreadToStartFlashAlert(500, appPref.getBlinkSpeedCall(), false);
                else
                    testFlash = FlashHandler.getInstance(this, null, null).createThreadToStartFlashAlert(500, appPref.getBlinkSpeedSMS(), false);

                if (isFlashOn) {
                    isFlashOn = false;
                    btnFlashOnOff.setText(R.string.test_flash_on);
                    // The running thread sees the flag only after its current sleep, and quits
                    // once the light has been toggled off.
                    FlashHandler.getInstance(getApplicationContext()).setStop(true);

                } else {
                    isFlashOn = true;
                    btnFlashOnOff.setText(R.string.test_flash_off);
                    testFlash.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends any test flash still running so it does not outlive the screen for long. The thread
        // still finishes its current toggle and sleep first.
        FlashHandler.getInstance(getApplicationContext()).setStop(true);
        super.onDestroy();
    }

    /**
     * Loading is asynchronous, and all layout work happens in onAdLoaded.
     */
    private void showNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            // Ignores callbacks for any ad other than the one held in nativeAd. The layout is
            // inflated with attachToRoot false and then added, so it joins the container once per
            // load.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad != nativeAd) {
                    return;
                }
                // Inflate Native Ad into Container
                LayoutInflater inflater = LayoutInflater.from(Activity_Setting_Call_SMS.this);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                // The media view is set to GONE here. It is still bound to the ad further down but
                // stays hidden.
                nativeAdMedia.setVisibility(View.GONE);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                android.widget.Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(Activity_Setting_Call_SMS.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, and only the title and the call-to-action
                // button are listed as views that respond to clicks.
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

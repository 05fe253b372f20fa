/*
 * Installs packages into Robolectric's package manager and opens ApplicationSetup. Installed apps
 * must be grouped under "Social applications" and "Others" headers, with system apps left out.
 * Taps must add a package to the filter list and remove it again. Whether the accessibility prompt
 * and button appear depends on whether the manifest's own accessibility service is listed as
 * enabled in secure settings.
 */
package king.flashalerts.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import king.flashalerts.AppTest;
import king.flashalerts.R;

public class ApplicationSetupTest extends AppTest {

    /**
     * nonLocalizedLabel gives a label with no resources behind it. Flags 0 makes a user app, and
     * FLAG_SYSTEM marks one that must not be listed.
     */
    private void install(String packageName, CharSequence label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Activity open() {
        install("com.whatsapp", "WhatsApp", 0);
        install("org.example.notes", "Notes", 0);
        install("com.android.systemthing", "System Thing", ApplicationInfo.FLAG_SYSTEM);
        Activity setup = Robolectric.buildActivity(ApplicationSetup.class).setup().get();
        idle();
        return setup;
    }

    /**
     * Header rows have no txtNameApplication and appear in brackets. Every entry ends with ';', so
     * the whole list can be compared as one string.
     */
    private static String rows(ExpandableListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txtNameApplication);
            rows.append(name == null ? "[" + ((TextView) row).getText() + "]" : name.getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void installedNonSystemAppsAppearUnderSocialAndOthers() {
        // A label may be styled text, not a String.
        install("org.example.styled", new SpannableString("Styled"), 0);
        ExpandableListView list = open().findViewById(R.id.listApplication);
        // The system package is absent, the app itself is listed under Others, and the styled
        // label shows as plain text.
        assertEquals("[Social applications];WhatsApp;[Others];Flash Alerts;Styled;Notes;", rows(list));
    }

    @Test
    public void aTapAddsThePackageAndASecondTapRemovesIt() {
        ExpandableListView list = open().findViewById(R.id.listApplication);
        // Positions count the headers. 0 is the Social header, 1 the first social app, 2 the
        // Others header, 3 the app itself and 4 Notes, so the taps pick the two packages in that
        // order.
        list.performItemClick(list.getChildAt(1), 1, 0);
        list.performItemClick(list.getChildAt(4), 4, 0);
        assertEquals(Arrays.asList("com.whatsapp", "org.example.notes"), pref.getListAppFilter());

        // A checkbox tap on a listed app removes it just as a row tap would.
        list.getChildAt(1).findViewById(R.id.cbxApplication).performClick();
        assertEquals(Collections.singletonList("org.example.notes"), pref.getListAppFilter());
    }

    @Test
    public void whileTheServiceIsOffThePromptAndTheButtonOpenAccessibilitySettings() {
        Activity setup = open();
        // The service is not enabled after the reset, so opening the screen shows the prompt.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        setup.findViewById(R.id.btnAccessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
    }

    @Test
    public void onceTheManifestsServiceIsOnThereIsNoPromptOrButton() {
        // Takes the first accessibility service the manifest declares. The enabled list is
        // colon-separated, and another entry comes first, so the screen has to find its own
        // component inside the list.
        ServiceInfo service = context.getPackageManager()
                .queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE), 0).get(0).serviceInfo;
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "org.example/.Other:" + new ComponentName(service.packageName, service.name).flattenToString());
        Activity setup = open();
        // A null latest dialog means no alert dialog was created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, setup.findViewById(R.id.btnAccessibility).getVisibility());
    }
}

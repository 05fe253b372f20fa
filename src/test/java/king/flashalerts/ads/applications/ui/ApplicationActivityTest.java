/*
 * Starts ApplicationServer on its default port, serving stubs/server/data, then opens
 * ApplicationActivity and checks the rows it shows. A tap must open the store app, or the store's
 * web page when no store app resolves. A 404 answer or no server at all must leave the list empty.
 */
package king.flashalerts.ads.applications.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import appserver.ApplicationServer;
import king.flashalerts.AppTest;
import king.flashalerts.R;

/** Runs the screen against the server stand-in of stubs/server, on loopback. */
public class ApplicationActivityTest extends AppTest {

    /**
     * Runs the main looper every 50 ms so the adapter update posted by the callback takes effect.
     * It waits up to 100 rounds, 5 s, when rows are expected, and 10 rounds, 0.5 s, when an empty
     * list is expected.
     */
    private RecyclerView openAndWait(boolean untilListed) throws Exception {
        Activity activity = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_applications);
        for (int i = 0; i < (untilListed ? 100 : 10); i++) {
            Thread.sleep(50);
            idle();
            if (list.getChildCount() > 0) {
                break;
            }
        }
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersApplicationsAndATapOpensTheStorePage() throws Exception {
        HttpServer server = ApplicationServer.start(ApplicationServer.DEFAULT_PORT, Paths.get("stubs/server/data"));
        try {
            RecyclerView list = openAndWait(true);
            // The rows come in the server data's order; the counter is the 1-based position, and a
            // whole rating shows as "5".
            assertEquals(2, list.getChildCount());
            View first = list.getChildAt(0);
            View second = list.getChildAt(1);
            assertEquals("1|Night Torch|Example Studio|4.6", text(first, R.id.txt_counter) + "|" + text(first, R.id.txt_name)
                    + "|" + text(first, R.id.txt_studio) + "|" + text(first, R.id.txt_rating));
            assertEquals("2|Ringtone Cutter|Sample Apps|5", text(second, R.id.txt_counter) + "|" + text(second, R.id.txt_name)
                    + "|" + text(second, R.id.txt_studio) + "|" + text(second, R.id.txt_rating));

            Activity activity = (Activity) list.getContext();
            second.performClick();
            // Robolectric does not check that an activity resolves here, so the market intent is
            // recorded as started.
            assertEquals("market://details?id=com.example.ringtonecutter", shadowOf(activity).getNextStartedActivity().getDataString());

            // With no store app to answer, the tap opens the store's web page.
            String web = "http://play.google.com/store/apps/details?id=com.example.nighttorch";
            // Registers a resolver for the web intent only. checkActivities then makes the market
            // intent throw ActivityNotFoundException, which drives the fallback.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "org.example.browser";
            browser.activityInfo.name = "org.example.browser.Browser";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
            shadowOf(context).checkActivities(true);
            first.performClick();
            assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // Stopped in finally so the port is free for the next test.
            server.stop(0);
        }
    }

    @Test
    public void aFailedRequestLeavesTheListEmpty() throws Exception {
        // No list for this app: 404.
        HttpServer server = ApplicationServer.start(ApplicationServer.DEFAULT_PORT, Files.createTempDirectory("none"));
        try {
            // A 404 gives a null body, so the adapter holds no items.
            assertEquals(0, openAndWait(false).getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
        // No server at all.
        assertEquals(0, openAndWait(false).getAdapter().getItemCount());
    }
}

/*
 * Checks that AppAdapter puts each AppObj's name and checked state in its row, rebinding a reused
 * convertView for another position. A tap on a row's checkbox must pass that row's position to the
 * callback.
 */
package king.flashalerts.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import king.flashalerts.AppTest;
import king.flashalerts.R;

public class AppAdapterTest extends AppTest {

    @Test
    public void rowsShowNameAndCheckAndACheckboxTapReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AppObj> apps = new ArrayList<>();
        apps.add(new AppObj("Notes", "org.example.notes"));
        apps.add(new AppObj("Chat", "org.example.chat"));
        apps.get(1).setChecked(true);
        List<Integer> tapped = new ArrayList<>();
        // tapped::add is the callback, so the list collects every position reported.
        AppAdapter adapter = new AppAdapter(activity, R.layout.item_applications, apps, tapped::add);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals("Notes", ((TextView) first.findViewById(R.id.txtNameApplication)).getText().toString());
        assertFalse(((CheckBox) first.findViewById(R.id.cbxApplication)).isChecked());
        // Passing the first row back as convertView checks that a reused row is rebound to
        // position 1 rather than keeping "Notes".
        View second = adapter.getView(1, first, parent);
        assertEquals("Chat", ((TextView) second.findViewById(R.id.txtNameApplication)).getText().toString());
        assertTrue(((CheckBox) second.findViewById(R.id.cbxApplication)).isChecked());

        second.findViewById(R.id.cbxApplication).performClick();
        // One tap on the second row's checkbox reports exactly position 1.
        assertEquals(List.of(1), tapped);
    }
}

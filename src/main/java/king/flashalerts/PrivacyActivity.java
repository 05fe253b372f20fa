/*
 * Shows the privacy statement from the activity_privacy layout, with no other behaviour.
 */
package king.flashalerts;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's privacy statement.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}

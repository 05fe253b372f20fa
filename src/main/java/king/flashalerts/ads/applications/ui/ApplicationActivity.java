/*
 * Asks a server for a list of applications, sends the app's own package name as the key, and shows
 * the answer in a RecyclerView through ApplicationAdapter. The adapter starts empty, and the
 * request callback fills it once a response arrives. This activity is also the adapter's
 * ApplicationEvent, so onItemClick receives a tapped entry and opens its store page. A failed
 * request leaves the list as it was.
 */
package king.flashalerts.ads.applications.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import king.flashalerts.R;
import king.flashalerts.ads.applications.model.Application;
import king.flashalerts.ads.applications.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the applications that the server promotes for this app. A tap opens one in the store.
 */
public class ApplicationActivity extends AppCompatActivity implements ApplicationAdapter.ApplicationEvent {

    /**
     * Kept as a field because the request callback fills it after onCreate has returned.
     */
    private ApplicationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);

        RecyclerView rvApplications = findViewById(R.id.rv_applications);
        rvApplications.setLayoutManager(new LinearLayoutManager(this));
        // Starts with a null list, which only the response callback replaces.
        adapter = new ApplicationAdapter(null, this, this);
        rvApplications.setAdapter(adapter);

        // Built again on each onCreate, with its base URL taken from a string resource; Gson turns
        // the JSON body into List<Application>.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(getString(R.string.applications_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // The server keys its lists by the package name of the app that asks.
        apiService.getApplications(getPackageName()).enqueue(new Callback<List<Application>>() {
            @Override
            public void onResponse(Call<List<Application>> call, final Response<List<Application>> response) {
                // An error answer has no body, which leaves the list empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setApplications(response.body());
                    }
                });
            }

            @Override
            public void onFailure(Call<List<Application>> call, Throwable t) {
                // The list stays empty.
            }
        });
    }

    @Override
    public void onItemClick(Application application) {
        try {
            // The market scheme opens the store app. If no activity can handle it, startActivity
            // throws ActivityNotFoundException and the code falls back to the store's web page.
            // The fallback call is not guarded.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.packageId)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + application.packageId)));
        }
    }
}

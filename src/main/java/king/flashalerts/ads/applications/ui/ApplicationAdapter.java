/*
 * Shows a list of Application entries in a RecyclerView, one row per entry. Each row gets a loaded
 * image, a one-based counter, the name, an optional studio line and a rating. setApplications
 * swaps the whole list and redraws every row. A row click looks up the entry by the row's current
 * position and hands it to the ApplicationEvent given to the constructor.
 */
package king.flashalerts.ads.applications.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import king.flashalerts.R;
import king.flashalerts.ads.applications.model.Application;

/**
 * The application adapter
 *
 */
public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ApplicationViewHolder> {

    /**
     * The list may be null, in which case getItemCount reports zero rows. setApplications replaces
     * it as a whole.
     */
    private List<Application> applications;
    private Context context;
    private ApplicationEvent applicationEvent;

    public ApplicationAdapter(List<Application> applications, Context context, ApplicationEvent applicationEvent) {
        this.applications = applications;
        this.context = context;
        this.applicationEvent = applicationEvent;
    }


    @Override
    public ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_application, parent, false);
        return new ApplicationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ApplicationViewHolder holder, final int position) {
        // When the entry at this position is null, none of the row's views are set.
        Application application = applications.get(position);

        if (application != null) {
            // Glide shows the placeholder drawable until the image at imageUrl is loaded.
            Glide.with(context)
                    .load(application.imageUrl)
                    .placeholder(R.drawable.ic_android)
                    .into(holder.ivApp);

            holder.txtName.setText(application.name);
            // The counter is the position plus one, so the first row shows "1".
            holder.txtCounter.setText(String.valueOf(position + 1));

            // The studio line is hidden with GONE, taking no space, when the studio is null or
            // empty.
            if (application.studio != null && !application.studio.isEmpty()) {
                holder.txtStudio.setVisibility(View.VISIBLE);
                holder.txtStudio.setText(application.studio);
            } else {
                holder.txtStudio.setVisibility(View.GONE);
            }

            if (application.rating != null && !application.rating.isEmpty()) {
                holder.txtRating.setText(application.rating);
            } else {
                holder.txtRating.setText("5");
            }
        }
    }

    /**
     * notifyDataSetChanged redraws all rows because the whole list is replaced.
     */
    public void setApplications(List<Application> applications) {
        this.applications = applications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return applications != null ? applications.size() : 0;
    }

    /**
     * Lets the screen that owns the adapter receive the tapped Application.
     */
    interface ApplicationEvent {
        void onItemClick(Application application);
    }

    class ApplicationViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCounter, txtName, txtRating, txtStudio;
        private ImageView ivApp;

        public ApplicationViewHolder(View itemView) {
            super(itemView);

            txtCounter = itemView.findViewById(R.id.txt_counter);
            ivApp = itemView.findViewById(R.id.iv_app);
            txtName = itemView.findViewById(R.id.txt_name);
            txtStudio = itemView.findViewById(R.id.txt_studio);
            txtRating = itemView.findViewById(R.id.txt_rating);

            // The listener is set once per holder and reads the position at click time, so it
            // stays correct after the holder is rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when no event handler was passed in, or while the row has
                    // no position (being removed or awaiting a data set change).
                    if (applicationEvent != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        applicationEvent.onItemClick(applications.get(getAdapterPosition()));
                    }
                }
            });

        }
    }
}

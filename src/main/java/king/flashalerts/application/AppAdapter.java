/*
 * ArrayAdapter that draws one row per AppObj, with the app's icon, its name and a checkbox. Rows
 * are recycled through a ViewHolder kept in the view tag. The icon and checkbox state are set
 * again on every bind so that reused rows don't show stale data. A checkbox tap passes only the
 * row position to the CheckboxCallBack, which owns the change to the model.
 */
package king.flashalerts.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import king.flashalerts.R;

/**
 * The application data list
 *
 */
public class AppAdapter extends ArrayAdapter<AppObj> {

    private Activity context = null;
    /**
     * Taken from the activity in the constructor and used to look up each row's icon by package
     * name.
     */
    private PackageManager packageManager;
    /**
     * The same list given to ArrayAdapter, read directly by position in getView.
     */
    private ArrayList<AppObj> arrApplicationObject = null;
    private CheckboxCallBack checkboxCallBack;

    public AppAdapter(Activity context, int layoutResourceId,
                      ArrayList<AppObj> arrApplicationObject, CheckboxCallBack checkboxCallBack) {
        super(context, layoutResourceId, arrApplicationObject);
        this.context = context;
        this.arrApplicationObject = arrApplicationObject;
        this.checkboxCallBack = checkboxCallBack;
        packageManager = context.getPackageManager();
    }

    private int lastPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder mViewHolder;

        // A new row is inflated only when there is no recycled view.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_applications, parent, false);

            mViewHolder = new ViewHolder();

            mViewHolder.imgIcon = row
                    .findViewById(R.id.imgIcon);
            mViewHolder.txtAppName = row
                    .findViewById(R.id.txtNameApplication);

            mViewHolder.cbxNameApp = row
                    .findViewById(R.id.cbxApplication);

            // The slide-in animation plays only when a row is first created, delayed by position
            // times 100 ms, so row 3 starts after 300 ms.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.listitem_up);
            animation.setStartOffset(position * 100);
            row.startAnimation(animation);

            // The holder is stored in the tag so a recycled row can skip its findViewById lookups.
            row.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) row.getTag();
        }

        final AppObj appObject = arrApplicationObject.get(position);

        // The icon is looked up by package name. If the package is no longer installed, the
        // exception is logged and the row shows no icon rather than a recycled row's one.
        try {
            mViewHolder.imgIcon

                    .setImageDrawable(packageManager.getApplicationIcon(arrApplicationObject.get(position).getNamePackage()));

        } catch (PackageManager.NameNotFoundException e) {
            mViewHolder.imgIcon.setImageDrawable(null);
            e.printStackTrace();
        }

        mViewHolder.txtAppName.setText(appObject.getName());
        // The check state comes from the model on every bind, because a recycled row still shows
        // the previous item's state.
        mViewHolder.cbxNameApp.setChecked(appObject.isChecked());

        // The listener is replaced on every bind, so it always reports the position of the item
        // now shown in this row.
        mViewHolder.cbxNameApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkboxCallBack.checkboxCallBack(position);
            }
        });

        return row;
    }

    /**
     * Caches the three child views of one row.
     */
    private class ViewHolder {
        private ImageView imgIcon;
        private TextView txtAppName;
        private CheckBox cbxNameApp;
    }

    /**
     * Implemented by the owner of the adapter to toggle the item at the given position.
     */
    public interface CheckboxCallBack {
        void checkboxCallBack(int position);
    }
}

/*
 * Backs an expandable list whose groups are header strings and whose children are the AppObj lists
 * stored under those headers in a map. Group rows show the header in bold, and child rows show the
 * app's icon from the package manager, its name, and a checkbox set from isChecked. Row views are
 * reused through holder objects kept in each view's tag. A checkbox click does not change the
 * AppObj here; it passes the group and child positions to the CheckboxCallBack given to the
 * constructor.
 */
package king.flashalerts.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import king.flashalerts.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<String> listHeader;
	/**
	 * Keyed by the strings in listHeader, so a child is found by taking the header at a group
	 * position and then the list stored under it.
	 */
	private HashMap<String, ArrayList<AppObj>> appCollections;
	private PackageManager packageManager;
	private CheckboxCallBack checkboxCallBack;
	private int lastPosition = -1;

	public ExpandableListAdapter(Context context, ArrayList<String> listHeader,
			HashMap<String, ArrayList<AppObj>> appCollections,
			CheckboxCallBack checkboxCallBack) {

		this.context = context;
		this.listHeader = listHeader;
		this.appCollections = appCollections;
		this.checkboxCallBack = checkboxCallBack;
		packageManager = context.getPackageManager();
	}

	@Override
	public int getGroupCount() {
		return this.listHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		if (listHeader != null) {
			String groupName = this.listHeader.get(groupPosition);
			// A header with no entry in the map counts as a group with 0 children instead of
			// failing on a null list.
			if (appCollections.get(groupName) != null) {
				return this.appCollections.get(groupName).size();
			}
		}
		return 0;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String groupName = this.listHeader.get(groupPosition);
		ArrayList<AppObj> listAppObj = this.appCollections.get(groupName);
		return listAppObj.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so the same id can mean a different app after the lists change.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False, because the ids above follow positions rather than items.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolderGroupView viewHolderGroupView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.list_group, null);
			viewHolderGroupView = new ViewHolderGroupView();
			// init text view of group
			viewHolderGroupView.lblListHeader = convertView
					.findViewById(R.id.lblListHeader);
			convertView.setTag(viewHolderGroupView);
		} else {
			// A recycled row already carries its holder, so it skips the inflate and view lookups.
			viewHolderGroupView = (ViewHolderGroupView) convertView.getTag();
		}
		// Bold text view of group
		viewHolderGroupView.lblListHeader.setTypeface(null, Typeface.BOLD);
		// set text for text view
		viewHolderGroupView.lblListHeader.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_applications, parent,
					false);
			mViewHolder = new ViewHolder();
			// init view of element
			mViewHolder.imgIcon = convertView
					.findViewById(R.id.imgIcon);
			mViewHolder.txtAppName = convertView
					.findViewById(R.id.txtNameApplication);
			mViewHolder.cbxNameApp = convertView
					.findViewById(R.id.cbxApplication);

			// create animation for each view, delayed by its position
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.listitem_up);
			// Staggers rows by 100 ms each, so child 3 starts 300 ms after child 0; this only runs
			// for newly inflated rows, not recycled ones.
			animation.setStartOffset(childPosition*100);
			convertView.startAnimation(animation);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Values are bound outside the if, so a recycled row is filled with the current child's
		// data instead of keeping an older child's.
		AppObj appObject = (AppObj) getChild(groupPosition, childPosition);
		// set value for each element
		try {
			// Create Icon
			mViewHolder.imgIcon.setImageDrawable(packageManager
					.getApplicationIcon(appObject.getNamePackage()));
		} catch (NameNotFoundException e) {
			// If the package is gone, the row shows no icon rather than a recycled row's one.
			mViewHolder.imgIcon.setImageDrawable(null);
			e.printStackTrace();
		}
		// set application name
		mViewHolder.txtAppName.setText(appObject.getName());
		// set status for checkbox
		mViewHolder.cbxNameApp.setChecked(appObject.isChecked());
		// A new listener is set on every bind, so a recycled checkbox reports the positions of the
		// row it now shows; the click toggles the box on screen, and the AppObj changes only if
		// the callback updates it.
		mViewHolder.cbxNameApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				checkboxCallBack.checkboxCallBack(groupPosition, childPosition);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Implemented by the caller to react to a checkbox click, given the clicked row's group and
	 * child positions.
	 */
	public interface CheckboxCallBack {
		void checkboxCallBack(int groupPosition, int childPosition);
	}

	private class ViewHolder {
		private ImageView imgIcon;
		private TextView txtAppName;
		private CheckBox cbxNameApp;
	}

	private class ViewHolderGroupView {
		private TextView lblListHeader;
	}
}

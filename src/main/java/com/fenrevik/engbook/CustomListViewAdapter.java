package com.fenrevik.engbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each RowItem's name in the row layout it is given. */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	private int resourceId;

	public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		TextView name = convertView.findViewById(R.id.name);
		name.setText(getItem(position).getName());
		return convertView;
	}
}

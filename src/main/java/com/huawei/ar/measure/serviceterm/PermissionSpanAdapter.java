package com.huawei.ar.measure.serviceterm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.ar.measure.R;

import java.util.List;

/**
 * Adapter for permission items
 */
public class PermissionSpanAdapter extends ArrayAdapter<PermissionItem> {
    private int mResourceId;

    /**
     * permission adapter
     *
     * @param context context
     * @param resourceId resource id
     * @param objects objects
     */
    public PermissionSpanAdapter(Context context, int resourceId, List<PermissionItem> objects) {
        super(context, resourceId, objects);
        mResourceId = resourceId;
    }

    /**
     * Get permission view
     *
     * @param position position
     * @param convertView convertView
     * @param parent parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A null item yields an empty placeholder view instead of an inflated row.
        PermissionItem item = getItem(position);
        if (item == null) {
            return new View(getContext());
        }
        // convertView is not reused; each row is inflated fresh, so the divider state set below
        // never carries over to another position.
        View view = LayoutInflater.from(getContext()).inflate(mResourceId, parent, false);
        View divider = view.findViewById(R.id.permission_item_divider);
        // No divider above the first row; INVISIBLE keeps its space so all rows line up.
        if (position == 0) {
            divider.setVisibility(View.INVISIBLE);
        }
        TextView titleView = view.findViewById(R.id.permission_item_title);
        titleView.setText(item.getTitle());
        TextView descriptionView = view.findViewById(R.id.permission_item_description);
        descriptionView.setText(item.getDescription());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Items are not clickable
        return false;
    }
}

/*
 * Lists ParameterItem name and value rows and forwards a tap on a row to an optional listener.
 * Views are inflated once per recycled row, their holder is kept in the view tag, and each bind
 * rewrites the text, divider and click handler for the current position.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.ParameterItem;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {

    /**
     * May be null, which gives zero rows; the adapter keeps the list passed in and does not notify
     * on its own.
     */
    private List<ParameterItem> items;
    private OnParameterClickListener listener;

    public ParameterAdapter(List<ParameterItem> items) {
        this.items = items;
    }

    /**
     * The listener is read when a tap happens, so it can be set or replaced after rows are already
     * bound.
     */
    public void setListener(OnParameterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParameterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayoutId("lg_automatic_detection_parameter_item"), parent, false);
            holder = new ParameterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParameterViewHolder) convertView.getTag();
        }
        final ParameterItem item = items.get(position);
        holder.nameText.setText(item.name);
        holder.valueText.setText(item.getValue());
        // The last row has no divider: with 4 items, position 3 hides it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new handler is set on every bind and captures this position's item, so a recycled row
        // reports the item it now shows and not the earlier one.
        holder.layout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParameterClick(item);
                }
            }
        }));
        return convertView;
    }

    private static class ParameterViewHolder {

        View itemView;
        LinearLayout layout;
        TextView nameText, valueText;
        View divider;

        /**
         * All four views are resolved by resource name once, when the holder is created.
         */
        ParameterViewHolder(View itemView) {
            this.itemView = itemView;
            layout = findView("lg_detection_parameter_item_layout");
            nameText = findView("lg_detection_parameter_tv_name");
            valueText = findView("lg_detection_parameter_tv");
            divider = findView("lg_detection_parameter_divider_view");
        }

        <T extends View> T findView(String idName) {
            return itemView.findViewById(ResUtils.getId(idName));
        }
    }

    /**
     * Receives the tapped row's ParameterItem; it is not called when no listener is set.
     */
    public interface OnParameterClickListener {

        void onParameterClick(ParameterItem item);

    }
}

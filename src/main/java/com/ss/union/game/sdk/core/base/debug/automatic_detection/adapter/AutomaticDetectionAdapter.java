/*
 * Feeds a ListView with one summary row built from a DetectionRecord, followed by one row per
 * DetectionItem. Two view types keep recycled views matched to their row kind, and each row's view
 * holder is stored in the view tag. The expanded flag is stored on each DetectionItem, so the
 * state survives recycling, and only failed items can be expanded.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionRecord;

public class AutomaticDetectionAdapter extends BaseAdapter {

    /**
     * Only position 0 uses this type; every later position is a detection row.
     */
    private static final int TYPE_BASIC_INFO = 0;
    private static final int TYPE_DETECTION = 1;

    /**
     * May be null, which gives an empty list; replaced through setDetection.
     */
    private DetectionRecord detection;

    public AutomaticDetectionAdapter(DetectionRecord detection) {
        this.detection = detection;
    }

    /**
     * Inflates only when there is no recycled view, but binds every time, because a recycled view
     * still shows old text.
     */
    private View getBasicInfoView(int position, View convertView, ViewGroup parent) {
        BasicInfoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayoutId("lg_automatic_detection_basic_info_item"), parent, false);
            holder = new BasicInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BasicInfoViewHolder) convertView.getTag();
        }
        bindBasicInfo(holder);
        return convertView;
    }

    private void bindBasicInfo(BasicInfoViewHolder holder) {
        holder.idText.setText(String.format(ResUtils.getString("lg_automatic_detection_id_format"), detection.id));
        // The item count is written only when the items list exists; otherwise the view keeps
        // whatever text it had.
        if (detection.items != null) {
            holder.numberText.setText(String.format(ResUtils.getString("lg_automatic_detection_number_format"), detection.items.size()));
        }
        holder.createTimeText.setText(String.format(ResUtils.getString("lg_automatic_detection_created_time_format"), detection.getCreatedTime()));
        holder.finishTimeText.setText(String.format(ResUtils.getString("lg_automatic_detection_finished_time_format"), detection.getFinishedTime()));
    }

    private void bindDetectionItem(final DetectionItemViewHolder holder, final int position, final DetectionItem detectionItem) {
        holder.nameText.setText(detectionItem.name);
        // Only PASS and FAIL have their own icon and text; every other state, null excluded, falls
        // to the unhandled look.
        switch (detectionItem.getState()) {
            case PASS:
                holder.stateIcon.setImageResource(ResUtils.getDrawableId("lg_automatic_detection_pass"));
                holder.stateText.setText(ResUtils.getString("lg_automatic_detection_state_pass"));
                break;
            case FAIL:
                holder.stateIcon.setImageResource(ResUtils.getDrawableId("lg_automatic_detection_fail"));
                holder.stateText.setText(ResUtils.getString("lg_automatic_detection_state_fail"));
                break;
            default:
                holder.stateIcon.setImageResource(ResUtils.getDrawableId("lg_automatic_detection_un_handle"));
                holder.stateText.setText(ResUtils.getString("lg_automatic_detection_state_un_handle"));
        }

        // The stored expanded state is applied on every bind, so a recycled row never shows the
        // previous item's open or closed state.
        if (detectionItem.expanded) {
            holder.expandIcon.setRotation(180);
            holder.errorReason.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setRotation(0);
            holder.errorReason.setVisibility(View.GONE);
        }

        // The reason text is set for every row, even though only an expanded failed row shows it.
        holder.errorReason.setText(detectionItem.getErrorReason());
        boolean isFail = detectionItem.getState() == LGDetectionConstant.DetectionState.FAIL;
        holder.expandIcon.setVisibility(isFail ? View.VISIBLE : View.GONE);
        // Hides the divider only under the last row: with 3 items getCount is 4, so the row at
        // position 3 has none.
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        if (isFail) {
            // Only FAIL rows get a click listener; a recycled row loses the one it had.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle updates the model and this row's views directly, without
                    // notifyDataSetChanged, so only this row changes.
                    if (detectionItem.expanded) {
                        detectionItem.expanded = false;
                        holder.errorReason.setVisibility(View.GONE);
                        holder.expandIcon.setRotation(0);
                    } else {
                        detectionItem.expanded = true;
                        holder.errorReason.setVisibility(View.VISIBLE);
                        holder.expandIcon.setRotation(180);
                    }
                }
            });
        } else {
            holder.titleLayout.setOnClickListener(null);
        }
    }

    /**
     * Never called for position 0, because getView routes that position to the summary row.
     */
    private View getDetectionItemView(int position, View convertView, ViewGroup parent) {
        DetectionItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayoutId("lg_automatic_detection_detection_item"), parent, false);
            holder = new DetectionItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetectionItemViewHolder) convertView.getTag();
        }
        // 第0行为基本信息，检测项从第1行开始
        bindDetectionItem(holder, position, detection.items.get(position - 1));
        return convertView;
    }

    public void setDetection(DetectionRecord detection) {
        // Swaps the record and triggers a rebind of every visible row; expanded flags come with
        // the new items.
        this.detection = detection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null record gives 0 rows. A record whose items list is null gives 1 summary row.
        // Otherwise the count is size plus 1, so 5 items give 6 rows.
        if (detection == null) {
            return 0;
        }
        if (detection.items == null) {
            return 1;
        } else {
            return detection.items.size() + 1;
        }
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
        if (getItemViewType(position) == TYPE_BASIC_INFO) {
            return getBasicInfoView(position, convertView, parent);
        } else {
            return getDetectionItemView(position, convertView, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay consistent with getViewTypeCount; a type outside 0 to 1 would break the
        // ListView's recycling.
        if (position == 0) {
            return TYPE_BASIC_INFO;
        } else {
            return TYPE_DETECTION;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values that getItemViewType returns.
        return 2;
    }

    private static class BaseViewHolder {

        private View itemView;

        BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        <T extends View> T findView(String idName) {
            return itemView.findViewById(ResUtils.getId(idName));
        }
    }

    private static class BasicInfoViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after the super constructor has set itemView, so these findView
         * calls always have a view to search.
         */
        TextView
                idText = findView("lg_automatic_detection_basic_info_id"),
                numberText = findView("lg_automatic_detection_basic_info_number"),
                createTimeText = findView("lg_automatic_detection_basic_info_create_time"),
                finishTimeText = findView("lg_automatic_detection_basic_info_finish_time");

        BasicInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class DetectionItemViewHolder extends BaseViewHolder {
        /**
         * Each lookup runs once per inflated row, when the holder is created, not on every bind.
         */
        TextView nameText = findView("lg_automatic_detection_item_name");
        ImageView stateIcon = findView("lg_automatic_detection_item_iv_state");
        TextView stateText = findView("lg_automatic_detection_item_tv_state");
        ImageView expandIcon = findView("lg_automatic_detection_item_iv_expand");
        TextView errorReason = findView("lg_automatic_detection_item_tv_error_reason");
        LinearLayout titleLayout = findView("lg_automatic_detection_item_title_layout");
        View divider = findView("lg_automatic_detection_item_divider_view");

        DetectionItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Backs a province list in which one row is highlighted (accent text, selected arrow, white
 * background) and the rest use normal colors. The selection lives in mSelectedPosition, and
 * mLastView points at the view currently showing it, so setItemColor can repaint two views without
 * a full refresh. getView repaints each bound row from mSelectedPosition, which keeps the
 * highlight right when views are recycled. Position 0 starts selected.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.bean.info.RegionInfo;
import com.cylalia.R;

import java.util.ArrayList;

public class ChoseProvinceAdapter extends BaseAdapter {

    ArrayList<RegionInfo> locItem;
    RelativeLayout mRl;
    Context mContext;
    /**
     * The view currently drawn as selected, or null when that view has been reused for another
     * position.
     */
    View mLastView;
    /**
     * Only goes from 0 to 1, so just the very first inflated view gets the early selected paint
     * below.
     */
    int initCount = 0;
    /**
     * Starts at 0, so the first row stays selected until setItemColor is called.
     */
    int mSelectedPosition = 0;

    public ChoseProvinceAdapter(ArrayList<RegionInfo> item, Context context) {
        locItem = item;
        mContext = context;
    }

    /**
     * Moves the highlight. The normal colors and arrow are restored on mLastView, then v is
     * highlighted. mLastView is null when the highlighted row's view has been recycled, and then
     * nothing is restored.
     */
    public void setItemColor(View v) {

        if (mLastView != null) {
            ((TextView) mLastView.findViewById(R.id.city_chose)).setTextColor(Color.parseColor("#333333"));
            mRl = (RelativeLayout) mLastView.findViewById(R.id.city_rl);
            mRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
            mLastView.findViewById(R.id.chose_city_right_img)
                    .setBackgroundResource(R.drawable.icon_chose_arrow_nor);
        }


        ((TextView) v.findViewById(R.id.city_chose)).setTextColor(Color.parseColor("#88FF3000"));
        v.findViewById(R.id.chose_city_right_img)
                .setBackgroundResource(R.drawable.icon_chose_arrow_sel);
        ((RelativeLayout) v.findViewById(R.id.city_rl)).setBackgroundColor(Color.parseColor("#FFFFFF"));

        mLastView = v;
        // The position comes from the holder that getView filled, so v must be a row view this
        // adapter has bound.
        mSelectedPosition = ((ViewHoder) v.getTag()).position;
    }

    @Override
    public int getCount() {
        return locItem.size();
    }

    @Override
    public Object getItem(int position) {
        return locItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.city, null);
            hoder = new ViewHoder();
            hoder.cityname = (TextView) convertView.findViewById(R.id.city_chose);
            // The first inflated view is pre-painted and tracked; the binding below repaints it
            // for its real position and drops it from mLastView if that is not the selected one.
            if (initCount == 0) {
                mLastView = convertView;
                ((TextView) mLastView.findViewById(R.id.city_chose)).setTextColor(Color.parseColor("#88FF3000"));
                mLastView.findViewById(R.id.chose_city_right_img)
                        .setBackgroundResource(R.drawable.icon_chose_arrow_sel);
                ((RelativeLayout) mLastView.findViewById(R.id.city_rl)).setBackgroundColor(Color.parseColor("#FFFFFF"));
                initCount++;
            }
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();

        }
        hoder.cityname.setText(locItem.get(position).getRegion_name());
        // Storing the position in the holder is how setItemColor learns which row was tapped.
        hoder.position = position;
        if (position == mSelectedPosition) {
            hoder.cityname.setTextColor(Color.parseColor("#88FF3000"));
            convertView.findViewById(R.id.chose_city_right_img)
                    .setBackgroundResource(R.drawable.icon_chose_arrow_sel);
            ((RelativeLayout) convertView.findViewById(R.id.city_rl)).setBackgroundColor(Color.parseColor("#FFFFFF"));
            // A recycled view that now shows the selected position becomes the tracked view.
            mLastView = convertView;
        } else {
            hoder.cityname.setTextColor(Color.parseColor("#333333"));
            convertView.findViewById(R.id.chose_city_right_img)
                    .setBackgroundResource(R.drawable.icon_chose_arrow_nor);
            ((RelativeLayout) convertView.findViewById(R.id.city_rl)).setBackgroundColor(Color.parseColor("#F0F0F0"));
            // Clearing this keeps mLastView referring only to a view that shows the selected row.
            if (mLastView == convertView) {
                mLastView = null;
            }
        }

        return convertView;
    }

    class ViewHoder {
        public TextView cityname;
        public int position;

    }

}

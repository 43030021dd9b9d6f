/*
 * Backs a city picker list with one row per RegionInfo showing its region name, with the row's
 * arrow image hidden. setData swaps the list and triggers a refresh. selectCity only writes a name
 * in black into a TextView supplied by the caller; it does not touch the list.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.bean.info.RegionInfo;
import com.cylalia.R;

import java.util.ArrayList;

public class ChoseCityAdapter extends BaseAdapter {

    ArrayList<RegionInfo> locItem;
    Context mContext;

    public ChoseCityAdapter(ArrayList<RegionInfo> item, Context context) {
        locItem = item;
        mContext = context;

    }

    public void selectCity(String cityname, TextView t) {

        t.setText(cityname);
        t.setTextColor(Color.BLACK);

    }

    public void setData(ArrayList<RegionInfo> item) {
        locItem = item;
        notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.city, null);
            // The arrow is hidden once when a row is inflated; recycled rows keep that state, so
            // only the name is rebound.
            ImageView img = (ImageView) convertView.findViewById(R.id.chose_city_right_img);
            img.setVisibility(View.GONE);
            hoder = new ViewHoder();

            hoder.cityname = (TextView) convertView.findViewById(R.id.city_chose);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        hoder.cityname.setText(locItem.get(position).getRegion_name());
        return convertView;
    }

    class ViewHoder {
        public TextView cityname;
    }

}

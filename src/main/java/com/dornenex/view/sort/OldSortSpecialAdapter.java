/*
 * Binds the same letter-grouped attention_olditem rows as OldSortAdapter, but its attention button
 * can only clear a flag. An item with attention 1 is set to 0 and written through BodyDataDao. On
 * a result of 1, a Message with what 1, the row position in arg1 and the item in obj goes to the
 * owner's Handler. A failed write restores the flag, and clicking an item whose flag is not 1 does
 * nothing. Letter headers and the OldFamilyActivity launch work the same way as in OldSortAdapter.
 */
package com.dornenex.view.sort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.OldFamilyActivity;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomPopWindow;
import com.cylalia.R;

import java.io.Serializable;
import java.util.List;

/**
 * 按首字母分组的重点关注老人列表adapter，只能取消关注
 */
public class OldSortSpecialAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Rows are looked up by position both in getView and in the click handlers, so a message's
     * arg1 only indexes the right item while this same list is in place.
     */
    private List<OldPeopleAttention> list;
    private Context mContext;
    private View view_specialold;
    private Handler handler;
    /**
     * Its update result decides whether the cleared flag is kept (result 1) or rolled back.
     */
    private BodyDataDao bodyDataDao;
    CustomPopWindow menuWindow;

    public OldSortSpecialAdapter(Context mContext, List<OldPeopleAttention> list, View view_specialold, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
        this.view_specialold = view_specialold;
        bodyDataDao = BodyDataDao.getInstance(mContext);
    }

    /**
     * Replaces the list reference without copying it and triggers a rebind of every visible row.
     */
    public void updateListView(List<OldPeopleAttention> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles or inflates a row, then binds its header, name, gender, age and button icons for
     * this position.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        final OldPeopleAttention mContent = list.get(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.attention_olditem, null);
        }
        // Logs the sort letters of each row as it is bound.
        LogUtil.d("tag", mContent.getSortLetters());
        final RelativeLayout real_attention = ViewHolder.get(view, R.id.real_attention);
        final RelativeLayout real_callphone = ViewHolder.get(view, R.id.real_callphone);
        final TextView tvTitle = ViewHolder.get(view, R.id.title);
        final TextView tvLetter = ViewHolder.get(view, R.id.catalog);
        final TextView tv_sex = ViewHolder.get(view, R.id.tv_sex);
        final TextView tv_age = ViewHolder.get(view, R.id.tv_age);
        final TextView tv_live = ViewHolder.get(view, R.id.tv_live);
        final TextView tv_attention = ViewHolder.get(view, R.id.tv_attention);
        final TextView tv_callphone = ViewHolder.get(view, R.id.tv_callphone);
        // 得到首字母
        int section = getSectionForPosition(position);
        // 当前位置是该首字母第一次出现的位置时显示字母标题
        if (position == getPositionForSection(section)) {
            // The header shows only when this row is the first whose upper-cased first letter
            // matches its own section code.
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(mContent.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(this.list.get(position).getElderly_name());
        // Any other gender value clears tv_sex.
        if (15 == this.list.get(position).getGender()) {
            tv_sex.setText("女");
        } else if (14 == this.list.get(position).getGender()) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("");
        }
        // Age is shown as the number followed by " 岁".
        tv_age.setText(this.list.get(position).getAge() + " 岁");
        if (this.list.get(position).getAttention() == 1) {

            tv_attention.setBackgroundResource(R.drawable.attention_pay);
        } else {
            tv_attention.setBackgroundResource(R.drawable.attention_cancel);
        }
        // Listeners read these tags at click time, so they always use the position most recently
        // bound to this recycled row.
        tv_attention.setTag(Integer.valueOf(position));
        tv_callphone.setTag(Integer.valueOf(position));
        tv_callphone.setBackgroundResource(R.drawable.call_phone);
        real_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) tv_attention.getTag();
                // Only a flag of 1 is handled, so for any other value the click has no effect.
                if (list.get(pos).getAttention() == 1) {
                    OldPeopleAttention oldpeopleAttention = list.get(pos);
                    // Cleared on the shared item before persisting; the else branch below restores
                    // 1 if the write does not return 1.
                    oldpeopleAttention.setAttention(0);
                    int result = bodyDataDao.updateOldpeopleAttention(oldpeopleAttention);
                    if (result == 1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // Unlike OldSortAdapter, the message carries the row position and the
                        // changed item, so the handler can act on that specific entry.
                        msg.arg1 = pos;
                        msg.obj = oldpeopleAttention;
                        handler.sendMessage(msg);
                        //取消关注
                        RelativeLayout realLayout = (RelativeLayout) v;
                        // Repaints child 0 of the clicked layout straight away, without waiting
                        // for a rebind.
                        realLayout.getChildAt(0).setBackgroundResource(R.drawable.attention_cancel);
                    } else {
                        oldpeopleAttention.setAttention(1);
                    }
                }
            }
        });
        real_callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) tv_callphone.getTag();
                Intent intent = new Intent(mContext, OldFamilyActivity.class);
                Bundle bundle = new Bundle();
                // The item is cast to Serializable and sent under the key oldPeopleAttention; the
                // cast throws if the type does not implement it.
                bundle.putSerializable("oldPeopleAttention", (Serializable) list.get(pos));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Section is the char code of the first sort letter, not upper-cased; for example C gives 67.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan that returns the first row index with a matching upper-cased first letter, or -1
     * if none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and upper-cases it. A to Z is returned as is
        // and anything else as "#"; a blank input throws on substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Returns no section array; sections are identified only by char codes.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}

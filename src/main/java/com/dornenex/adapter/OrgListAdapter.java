/*
 * Backs a list of organisations: each row shows a picture, name, remark and whole-number bed
 * count, and tapping the row opens UderlineWebviewActivity with the row's OrgInfo. getView reuses
 * rows through the inner ViewHolder, picks the picture URL with getBitMapUrl and hands it to an
 * xUtils BitmapUtils created in the constructor. setData swaps in a caller's list, while addData
 * appends to whichever list is current, and both redraw. The adapter holds the caller's list by
 * reference, not a copy, so addData also grows that list.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.bean.OrgInfo;
import com.dornenex.index.UderlineWebviewActivity;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 机构列表的Adapter
 * 
 */
public class OrgListAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The constructor replaces this initial empty list with the caller's list.
	 */
	ArrayList<OrgInfo> infos = new ArrayList<OrgInfo>();

	/**
	 * Created once per adapter from the context and used by getView to put each row's picture into
	 * its ImageView.
	 */
	BitmapUtils bitmapUtils;

	public OrgListAdapter(Context mContext , ArrayList<OrgInfo> infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
		bitmapUtils = new BitmapUtils(mContext);
	}
	String Tag = "bitmapUrl";
	/**
	 * 获取机构的图片url绝对路径
	 */
	private String getBitMapUrl(int position) {
		OrgInfo orgInfo = infos.get(position);
		String bitmapUrl = null;
		
		// URLUtils.lefuUrl serves as the no-picture value here: if picture_url equals it, the
		// result is lefuUrl at once. Otherwise the exterior picture, as converted by
		// Utils.getPictureForTitle, is used whenever the conversion gives anything other than
		// lefuUrl.
		if(!URLUtils.lefuUrl.equals(orgInfo.getPicture_url())){
			bitmapUrl = Utils.getPictureForTitle(orgInfo.getExterior_pic());			
			// The converted exterior picture came out as lefuUrl. Only when the raw exterior_pic
			// is itself lefuUrl does the search go on to picture_url and then interior_pic; if the
			// raw value differs, lefuUrl is returned.
			if(URLUtils.lefuUrl.equals(bitmapUrl)){
				if(URLUtils.lefuUrl.equals(orgInfo.getExterior_pic())){
					bitmapUrl = Utils.getPictureForTitle(orgInfo.getPicture_url());
					// Example: exterior_pic equals lefuUrl, picture_url converts to lefuUrl, and
					// interior_pic converts to some other string, which is then returned. If
					// interior_pic also converts to lefuUrl, the result is lefuUrl.
					if(URLUtils.lefuUrl.equals(bitmapUrl)){
						String interior_pic = Utils.getPictureForTitle(orgInfo.getInterior_pic());
						if(!URLUtils.lefuUrl.equals(interior_pic)){
							bitmapUrl =interior_pic; 
						}else{
							bitmapUrl =URLUtils.lefuUrl; 
						}
					}
				}else{
					bitmapUrl = URLUtils.lefuUrl;
				}
			}
		}else{
			bitmapUrl = URLUtils.lefuUrl;
		}
		
		return bitmapUrl;
	}

	public OrgInfo getOrgByPosition(int position) {
		return infos.get(position);
	}

	public void setData(ArrayList<OrgInfo> infos) {
		// Keeps the given list itself, so later addData calls append into the caller's list.
		this.infos = infos;
		notifyDataSetChanged();
	}

	public void addData(ArrayList<OrgInfo> infos) {
		// Appends into the list last passed to the constructor or setData; a null argument makes
		// addAll throw NullPointerException.
		this.infos.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.org_list_item_content, null);
			viewHolder = new ViewHolder();
			viewHolder.setIvOrgListItem((ImageView) convertView.findViewById(R.id.iv_org_list_item));
			viewHolder.setTvOrgListTitle((TextView) convertView.findViewById(R.id.tv_org_list_title));
			viewHolder.setOrgItemLl((LinearLayout) convertView.findViewById(R.id.org_item_ll));
			viewHolder.setOrgLoc((LinearLayout) convertView.findViewById(R.id.org_loc));
			viewHolder.setOrgBedNum((LinearLayout) convertView.findViewById(R.id.org_bed_num));
			viewHolder.setTvItem((TextView) convertView.findViewById(R.id.tv_item));

			viewHolder.setTvNum((TextView) convertView.findViewById(R.id.tv_num));

			viewHolder.setRl_list_item_content((RelativeLayout) convertView.findViewById(R.id.rl_list_item_content));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrgInfo orgInfo = infos.get(position);
		
		// Recomputed on every bind because the row view may have been recycled from another
		// position.
		String bitmapUrl = getBitMapUrl(position);
		Log.e(Tag, bitmapUrl);
		bitmapUtils.display(viewHolder.getIvOrgListItem(), bitmapUrl);

		Log.i("bitmapUrl", bitmapUrl);

		viewHolder.getTvOrgListTitle().setText(orgInfo.getAgency_name());
		viewHolder.getTvItem().setText(orgInfo.getRemark());

		// Built on each bind and captured by the click listener below, so a tap sends the OrgInfo
		// bound at that moment and does not read the list again at tap time.
		Bundle bundle = new Bundle();
		bundle.putSerializable("org", orgInfo);

		viewHolder.getOrgLoc().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// 床位总数只显示整数部分
		String bedTotal = orgInfo.getBed_total();
		// Only the part before the first dot is parsed; for example "120.00" gives "120" and the
		// label "床位总数:120", while a value without a dot is parsed whole. Integer.parseInt throws
		// NumberFormatException on empty or non-digit text, and a null bed total throws
		// NullPointerException at indexOf.
		int dotIndex = bedTotal.indexOf(".");
		viewHolder.getTvNum().setText("床位总数:" + Integer.parseInt(dotIndex >= 0 ? bedTotal.substring(0, dotIndex) : bedTotal));

		// 机构列表点击事件
		viewHolder.getRl_list_item_content().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.i("tag", infos.toString());
				Intent intent1 = new Intent(mContext, UderlineWebviewActivity.class);
				intent1.putExtras(bundle);
				intent1.putExtra("jumptag", "0");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
				// such as an application context.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent1);
			}

		});
		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation; getView stores the holder as the
	 * row's tag and reads it back for recycled rows.
	 */
	class ViewHolder {

		private ImageView ivOrgListItem;
		private TextView tvOrgListTitle;
		private TextView tvItem;
		private LinearLayout orgItemLl;
		private LinearLayout orgLoc;
		private LinearLayout orgBedNum;
		private TextView tvNum;
		private RelativeLayout rl_list_item_content;

		public RelativeLayout getRl_list_item_content() {
			return rl_list_item_content;
		}

		public void setRl_list_item_content(RelativeLayout rl_list_item_content) {
			this.rl_list_item_content = rl_list_item_content;
		}

		public ImageView getIvOrgListItem() {
			return ivOrgListItem;
		}

		public void setIvOrgListItem(ImageView ivOrgListItem) {
			this.ivOrgListItem = ivOrgListItem;
		}

		public TextView getTvOrgListTitle() {
			return tvOrgListTitle;
		}

		public void setTvOrgListTitle(TextView tvOrgListTitle) {
			this.tvOrgListTitle = tvOrgListTitle;
		}

		public TextView getTvItem() {
			return tvItem;
		}

		public void setTvItem(TextView tvItem) {
			this.tvItem = tvItem;
		}

		public LinearLayout getOrgItemLl() {
			return orgItemLl;
		}

		public void setOrgItemLl(LinearLayout orgItemLl) {
			this.orgItemLl = orgItemLl;
		}

		public LinearLayout getOrgLoc() {
			return orgLoc;
		}

		public void setOrgLoc(LinearLayout orgLoc) {
			this.orgLoc = orgLoc;
		}

		public LinearLayout getOrgBedNum() {
			return orgBedNum;
		}

		public void setOrgBedNum(LinearLayout orgBedNum) {
			this.orgBedNum = orgBedNum;
		}

		public TextView getTvNum() {
			return tvNum;
		}

		public void setTvNum(TextView tvNum) {
			this.tvNum = tvNum;
		}
	}

}

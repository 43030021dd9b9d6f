/*
 * Shows one hand-over record read-only: the item from the "handOverItem" extra fills the elder,
 * care type, detail and staff rows, and the "group" extra titles the screen. The numeric care type
 * is turned into its label by scanning the full HandOverType list.
 */
package com.dornenex.index;

import android.view.Window;
import android.widget.TextView;

import com.dornenex.bean.HandOverGroup;
import com.dornenex.bean.HandOverItem;
import com.dornenex.bean.HandOverType;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.List;

/**
 * 列表的点击
 * 
 * 这个显示的是一个数据的内容
 */
public class HandOverChoseActivity extends BaseActivity {

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_over_chose);
		Utils.systemBarColor(mActivity, 0);
		setLeft();
	}

	@Override
	public void setListener() {

	}

	/**
	 * The full type list, including the first entry that the add screen leaves out of its picker.
	 */
	List<HandOverType> items = HandOverType.getHandOverTypes();

	TextView handOverOldName;// 老人
	TextView handOverContent; // 事项
	TextView handOverDetail; // 交接内容
	TextView handoverStaffName;// 员工名字

	@Override
	public void initView() {
		handOverOldName = (TextView) findViewById(R.id.handOverOldNameChose);
		handOverContent = (TextView) findViewById(R.id.handOverContentChose);
		handOverDetail = (TextView) findViewById(R.id.hand_over_detail_chose);
		handoverStaffName = (TextView) findViewById(R.id.handoverStaffName);

		HandOverItem handOverItem = (HandOverItem) getIntent().getSerializableExtra("handOverItem");
		HandOverGroup group = (HandOverGroup) getIntent().getSerializableExtra("group");
		setMid(group.getGroup_name());
		handOverOldName.setText(handOverItem.getOld_people_name());
		handOverContent.setText(getCareNameByType(handOverItem.getCare_type()));
		handOverDetail.setText(handOverItem.getContent());
		handoverStaffName.setText(handOverItem.getStaff_name());
	}

	/**
	 * Linear scan that returns the label of the first type whose number matches; when none matches
	 * it returns an empty string, so the care-type row shows blank.
	 */
	private String getCareNameByType(int type) {
		for (HandOverType handOverType : items) {
			if (handOverType.getType() == type) {
				return handOverType.getContent();
			}
		}
		return "";
	}
}

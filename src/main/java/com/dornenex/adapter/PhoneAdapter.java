/*
 * Turns an old person's own numbers and their family members' numbers into one flat list of name
 * and number pairs, and getView shows one pair per row. The list is built once in the constructor,
 * so later changes to the passed lists do not appear; getOldpeopleFamilySimples returns the built
 * list itself.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleFamily;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.sort.OldpeopleFamilySimple;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneAdapter extends BaseAdapter {

	private  List<OldPeopleFamily> oldPeopleFamilies2;

	public List<OldpeopleFamilySimple> getOldpeopleFamilySimples() {
		return oldpeopleFamilySimples;
	}

	private List<OldpeopleFamilySimple> oldpeopleFamilySimples;
	private Context context;
	private List<OldPeopleFamily> oldPeopleFamilies;
	private OldPeople oldPeople;
	String show;

	public PhoneAdapter(Context context, List<OldPeopleFamily> oldPeopleFamilies, OldPeople oldPeople) {
		super();
		this.context = context;
		this.oldPeopleFamilies = oldPeopleFamilies;
		this.oldPeople = oldPeople;
		oldpeopleFamilySimples = new ArrayList<OldpeopleFamilySimple>();

		// The person is optional. When present, the person's own numbers go first, mobile then
		// landline, each only if non-null and not blank after trimming.
		if (oldPeople != null) {
			String mobile = oldPeople.getMobile();
			String phone = oldPeople.getPhone();

			if (mobile != null && !"".equals(mobile.trim())) {
				oldpeopleFamilySimples.add(new OldpeopleFamilySimple("本人手机", mobile));
			}

			if (phone != null && !"".equals(phone.trim())) {
				oldpeopleFamilySimples.add(new OldpeopleFamilySimple("本人座机", phone));
			}
		}

		// The family list must not be null. Family numbers are not trimmed, so a number made only
		// of spaces counts as present.
		for (int i = 0; i < oldPeopleFamilies.size(); i++) {
			String relatives_name = oldPeopleFamilies.get(i).getRelatives_name();
			String mobile = oldPeopleFamilies.get(i).getMobile();
			String telephone = oldPeopleFamilies.get(i).getTelephone();

			// When both numbers are present and differ, the member gets two rows with the same
			// label. The null checks come before equals, so mobile.equals is never called on null.
			if (!"".equals(mobile) && "".equals(telephone) == false && mobile != null && telephone != null && mobile.equals(telephone) == false) {
				this.oldpeopleFamilySimples.add(new OldpeopleFamilySimple("家属：" + relatives_name, mobile));
				this.oldpeopleFamilySimples.add(new OldpeopleFamilySimple("家属：" + relatives_name, telephone));

			} else if (!"".equals(mobile) && "".equals(telephone) == false && mobile != null && telephone != null && mobile.equals(telephone) == true) {

				this.oldpeopleFamilySimples.add(new OldpeopleFamilySimple("家属：" + relatives_name, mobile));

			} else if (mobile != null && !"".equals(mobile) && ("".equals(telephone) || telephone == null)) {

				this.oldpeopleFamilySimples.add(new OldpeopleFamilySimple("家属：" + relatives_name, mobile));

			} else if (("".equals(mobile) || mobile == null) && telephone != null && "".equals(telephone) == false) {

				this.oldpeopleFamilySimples.add(new OldpeopleFamilySimple("家属：" + relatives_name, telephone));
			}

		}
	}

	@Override
	public int getCount() {

		return oldpeopleFamilySimples.size();
	}

	@Override
	public Object getItem(int position) {
		return oldpeopleFamilySimples.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused, and a new row is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_item, null);
		}

		TextView tv_phonenum = ViewHolder.get(convertView, R.id.tv_phonenum);
		TextView tv_familyname = ViewHolder.get(convertView, R.id.tv_familyname);

		// 设置显示人名字
		tv_familyname.setText(oldpeopleFamilySimples.get(position).getRelatives_name());

		// 设置显示人电话号码
		tv_phonenum.setText(oldpeopleFamilySimples.get(position).getMobile());

		return convertView;
	}

}

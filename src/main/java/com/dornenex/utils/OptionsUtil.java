package com.dornenex.utils;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dornenex.bean.estimate.Option;

import java.util.List;

/**
 * Builds the option views of an assessment question. The i-th option (from 1) has view id i, and
 * an option whose status is not 0 starts checked. Changes go to the OnCheckedListener with the
 * question's position.
 */
public class OptionsUtil {

	private Context mContext;
	private OnCheckedListener mListener;

	public OptionsUtil(Context context) {
		mContext = context;
	}

	public void setOnCheckedListener(OnCheckedListener listener) {
		mListener = listener;
	}

	/** Single choice: a RadioGroup. */
	public View getRadioView(int titleNo, List<Option> options, final int position) {
		RadioGroup group = new RadioGroup(mContext);
		group.setOrientation(RadioGroup.VERTICAL);
		int checkedId = -1;
		for (int i = 0; i < options.size(); i++) {
			RadioButton button = new RadioButton(mContext);
			button.setId(i + 1);
			button.setText(options.get(i).getContent());
			group.addView(button);
			if (options.get(i).getStatus() != 0) {
				checkedId = i + 1;
			}
		}
		if (checkedId != -1) {
			group.check(checkedId);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mListener != null) {
					mListener.onCheckedChanged(position, group, checkedId);
				}
			}
		});
		return group;
	}

	/** Multiple choice: a column of CheckBoxes. */
	public View getMultiChoiceView(int titleNo, List<Option> options, final int position) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < options.size(); i++) {
			final CheckBox box = new CheckBox(mContext);
			box.setId(i + 1);
			box.setText(options.get(i).getContent());
			box.setChecked(options.get(i).getStatus() != 0);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (mListener != null) {
						mListener.onCheckedChanged(position, box.getId(), buttonView, isChecked);
					}
				}
			});
			layout.addView(box);
		}
		return layout;
	}

	public interface OnCheckedListener {
		/** Single choice: checkedId is the 1-based index of the chosen option. */
		void onCheckedChanged(int position, RadioGroup group, int checkedId);

		/** Multiple choice: checkBoxId is the 1-based index of the changed option. */
		void onCheckedChanged(int position, int checkBoxId, CompoundButton buttonView, boolean isChecked);
	}
}

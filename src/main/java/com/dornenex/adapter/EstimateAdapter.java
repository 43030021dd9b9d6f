/*
 * Lists questionnaire questions, each row showing a 1-based number, the question text and an
 * option view built by OptionsUtil: getRadioView for type 1, getMultiChoiceView for type 2, and
 * none for any other type. Rows are recycled through a ViewHolder stored in the view's tag. The
 * one OptionsUtil instance created in the constructor is shared with callers through
 * getOptionsUtil.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornenex.bean.estimate.Question;
import com.dornenex.utils.OptionsUtil;
import com.cylalia.R;

import java.util.List;

public class EstimateAdapter extends BaseAdapter {
	private Context mContext;
	private List<Question> mQuestions;
	private LayoutInflater mInflater;
	/**
	 * Holds only the question bound last by getView; it changes with every bind and says nothing
	 * about any visible row.
	 */
	private Question mQuestion;
	private OptionsUtil mOptionsUtil;

	public EstimateAdapter(Context context, List<Question> questions) {
		super();
		this.mContext = context;
		this.mQuestions = questions;
		this.mInflater = LayoutInflater.from(mContext);
		this.mOptionsUtil = new OptionsUtil(context);
	}

	/**
	 * The field is set in the constructor, so both branches return the same object.
	 */
	public OptionsUtil getOptionsUtil() {
		if (mOptionsUtil != null) {
			return mOptionsUtil;
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return mQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return mQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_estimate, parent,
					false);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView, position);
		mQuestion = mQuestions.get(position);

		viewHolder.tv_titleNo.setText((position + 1) + ".");
		viewHolder.tv_title.setText(mQuestion.getQuestion());
		// Emptying the option area before adding keeps a recycled row from showing the previous
		// question's options next to the new ones.
		viewHolder.fl_options.removeAllViews();
		if (mQuestion.getType() == 1) {
			viewHolder.fl_options.addView(mOptionsUtil.getRadioView(
					position + 1, mQuestion.getOptions(), position));
		} else if (mQuestion.getType() == 2) {
			viewHolder.fl_options.addView(mOptionsUtil.getMultiChoiceView(
					position + 1, mQuestion.getOptions(), position));
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_titleNo;
		public TextView tv_title;
		public FrameLayout fl_options;

		private ViewHolder(View optionView) {
			this.tv_titleNo = (TextView) optionView
					.findViewById(R.id.tv_titleNo);
			this.tv_title = (TextView) optionView.findViewById(R.id.tv_title);
			this.fl_options = (FrameLayout) optionView
					.findViewById(R.id.fl_options);
		}

		/**
		 * Builds the holder once per inflated view and keeps it in the tag; the position argument
		 * is not used.
		 */
		public static ViewHolder getViewHolder(View convertView, int position) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}

}

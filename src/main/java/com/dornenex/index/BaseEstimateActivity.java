/*
 * Provides a template screen for filling in an assessment form. The form is an EstimateTable
 * passed in the starting intent. Its questions are listed through EstimateAdapter, and the
 * OptionsUtil listeners write each radio or checkbox choice straight into the table's Option
 * objects as status 1 or 0. The footer button runs isCompletet, which checks every question for an
 * answer and totals the scores. A complete table is handed to the subclass saveData; otherwise a
 * dialog lists the unanswered questions. mSaveHandler reports the save result and closes the
 * screen.
 */
package com.dornenex.index;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dornenex.adapter.EstimateAdapter;
import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.bean.estimate.Option;
import com.dornenex.bean.estimate.Question;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfirmDialog2;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.OptionsUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的测评模板界面<br>
 *              所有的修改，直接修改mEstimateTable这个对象即可
 */
public abstract class BaseEstimateActivity extends BaseActivity {
	
	/**
	 * Guards the submit button while its click handler runs; it is cleared again before the
	 * handler returns.
	 */
	private boolean isSave;
	protected int sum;
	private LayoutInflater mInflater;
	private ListView mListView;
	protected boolean isUpdate = false;
	private EstimateAdapter mEstimateAdapter;
	private View mListViewFooter;

	/**
	 * Choices are recorded in this object's questions and options, and the same object is passed
	 * to saveData.
	 */
	protected EstimateTable mEstimateTable;

	private StringBuilder note;

	private OptionsUtil optionsUtil;
	protected Handler mSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whatever the outcome, the loading dialog is hidden and the screen finishes. Only
			// what == 1 sets result 100 with isUpdate true, and -1 shows the text carried in
			// msg.obj.
			HDLoadingFragmentDialog.hide();
			if (msg.what == 1) {
				isUpdate = true;
				Intent isDate = new Intent();
				isDate.putExtra("isUpdate", isUpdate);
				setResult(100, isDate);
				ToastUtils.show(mActivity, "数据" + setButtonText() + "成功");
			} else if (msg.what == -1) {
				ToastUtils.show(mActivity, msg.obj.toString());
			} else {
				ToastUtils.show(mActivity, "数据" + setButtonText() + "失败");
			}
			finish();
		};
	};

	/**
	 * 刷新ListView的数据
	 * 
	 * @param newTable
	 */
	protected void setNewTable(EstimateTable newTable) {
		mEstimateTable.setReserved(newTable.getReserved());

		// The existing question list is refilled in place, keeping the list object the adapter was
		// given in initView; a new list is set only when none exists yet.
		List<Question> questions = mEstimateTable.getQuestions();

		if (questions != null) {
			questions.clear();

			questions.addAll(newTable.getQuestions());
		} else {
			mEstimateTable.setQuestions(newTable.getQuestions());
		}

		if (mEstimateAdapter != null) {
			if (mEstimateTable.getQuestions().size() > 0) {
				mListView.addFooterView(mListViewFooter);
			}
			mEstimateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// 设置要使用的视图布局
		setContentView(R.layout.activity_estimate);

		mInflater = LayoutInflater.from(mActivity);

		setLeft();

		Utils.systemBarColor(mActivity, 0);

		// 从Intent中获取测评表
		Intent intent = getIntent();
		// The starting intent must carry extras holding the EstimateTable under estimateTable, or
		// this line fails.
		mEstimateTable = (EstimateTable) intent.getExtras().getSerializable(
				"estimateTable");

		// 设置ActionBar的中显示标题
		setMid(mEstimateTable.getTitle());
		note = new StringBuilder();
	}

	@Override
	public void initView() {
		TextView name = (TextView) findViewById(R.id.tv_old_man_name);
		TextView ID = (TextView) findViewById(R.id.tv_old_man_ID);

		name.setText(mEstimateTable.getOld_people_name());
		ID.setText(mEstimateTable.getOld_people_card_number());

		// initData runs before the adapter is built, so a subclass can prepare the table first.
		initData();

		mListView = (ListView) findViewById(R.id.lv_estimate_paper);
		if (mEstimateAdapter == null) {
			List<Question> questions = mEstimateTable.getQuestions();
			// A null question list becomes an empty one, so the adapter and the size checks below
			// have a list to use.
			if (questions == null) {
				mEstimateTable.setQuestions(new ArrayList<Question>());
			}
			mEstimateAdapter = new EstimateAdapter(mActivity,
					mEstimateTable.getQuestions());
		} else {
			mEstimateAdapter.notifyDataSetChanged();
		}

		mListView.setAdapter(mEstimateAdapter);

		creatListViewFooter();
		if (mEstimateTable.getQuestions().size() > 0) {
			mListView.addFooterView(mListViewFooter);
		}
		//是修改标题文字并且不具备当前的权限
		if("修改".equals(setButtonText()) && !PermissionUtils.getInstance(mActivity).queryPermissionEstimateU()){
			mListView.removeFooterView(mListViewFooter);
		}
		
	}

	@Override
	public void setListener() {
		// Reads mEstimateAdapter, so it needs initView to have run first.
		optionsUtil = mEstimateAdapter.getOptionsUtil();
		optionsUtil
				.setOnCheckedListener(new OptionsUtil.OnCheckedListener() {
					@Override
					public void onCheckedChanged(int position, RadioGroup group,
												 int checkedId) {

						Question question = mEstimateTable.getQuestions().get(
								position);
						List<Option> options = question.getOptions();
						// checkedId is treated as a 1-based option number: with three options and
						// checkedId 2, the statuses become 0, 1, 0.
						for (int i = 1; i <= options.size(); i++) {
							if (i == checkedId) {
								options.get(i - 1).setStatus(1);
								LogUtil.i("TAG", i + "被选择了");
							} else {
								options.get(i - 1).setStatus(0);
								LogUtil.i("TAG", i + "没有被选择了");
							}
						}
					}
					/**
					 * 多选时的操作
					 * 
					 * @param position
					 * @param checkBoxId
					 * @param buttonView
					 * @param isChecked
					 */
					@Override
					public void onCheckedChanged(int position, int checkBoxId,
												 CompoundButton buttonView, boolean isChecked) {
						List<Option> options = mEstimateTable.getQuestions().get(position)
								.getOptions();
						// checkBoxId is also 1-based; each box changes only its own option, so
						// several options can be selected.
						Option option = options.get(checkBoxId - 1);
						option.setStatus(isChecked ? 1 : 0);
					}
				});
	}

	/**
	 * 提供子类初始化其他数据
	 */
	protected void initData() {
	}

	// 保存数据
	protected abstract void saveData(EstimateTable estimateTable);

	// 设置Footer上的按钮的文字
	protected abstract String setButtonText();

	// 新建一个listViewFooter 并初始化监听器
	private void creatListViewFooter() {

		mListViewFooter = mInflater.inflate(R.layout.item_estimate_listview_footer,
				null, false);
		final Button button = (Button) mListViewFooter
				.findViewById(R.id.btn_estimate_submit);
		button.setText(setButtonText());
		isSave = false;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (false == isSave) {
					isSave = true;
					boolean flag = isCompletet();
					if (flag) {
						saveData(mEstimateTable);
					} else {
						// An incomplete form is not saved; the dialog content is the note built by
						// isCompletet.
						new ConfirmDialog2(mActivity, "提示", "确认", "") {
							@Override
							public String getContent() {
								return note.toString();
							}

							@Override
							public void confirm() {
								setBtn_confirmVisible(true);
							}

							@Override
							public void cancel() {

							}
						}.setCloseCancel();
					}
					isSave = false;
				}
			}
		});

	}

	/**
	 * 检测所有题是否都做完，若有某一题未做完，提示
	 * 
	 * @return boolean
	 */
	private boolean isCompletet() {
		// sum is reset on each check and stays readable by subclasses afterwards. An empty
		// question list gives true with sum 0.
		sum = 0;
		boolean flag = true;
		note.delete(0, note.length());// 清空提示
		note.append("你的第");
		boolean isSelected;
		List<Question> questions = mEstimateTable.getQuestions();
		LogUtil.i("TAG", "questions == " + questions.toString());
		for (int i = 0; i < questions.size(); i++) {
			Question question = questions.get(i);
			isSelected = false;
			List<Option> options = question.getOptions();
			for (Option option : options) {
				// Only the first option with a non-zero status adds its score, because the loop
				// breaks there.
				if (option.getStatus() != 0) {
					isSelected = true;
					sum += option.getScore();
					break;
				}
			}
			if (false == isSelected) {
				flag = false;
				note.append((i + 1) + "、");
			}
		}
		if (false == flag) {
			// Drops the trailing separator; with questions 2 and 3 unanswered, 你的第2、3、 becomes
			// 你的第2、3题未完成.
			note.deleteCharAt(note.length() - 1);
			note.append("题未完成");
		}

		return flag;
	}

}

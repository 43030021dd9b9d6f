/*
 * Shows one elderly person's defecation records (times per day) as a paged list and lets staff add
 * a record or edit one through a shared dialog. init loads the person from the intent extras and
 * reads the update permission; getDatas feeds pages to the list, and setViewHolder binds each row
 * and exposes editing by approval status. showdialog validates the entered count against the
 * configured range, then calls saveData for a new record or updateData for an existing one. Both
 * write through BodyDataDao with type code 5, the same code used to query the list.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.bean.SignConfigBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.Date;
import java.util.List;

/**
 * 类描述：录入排便界面
 */
public class InputDefecationActivity extends AbsDetailActivity {
	/**
	 * Local store used for paging queries, inserts and updates.
	 */
	BodyDataDao dao;
	/**
	 * Person whose records are listed; read from the "oldPeople" extra in init and used for the
	 * name, id and query filter.
	 */
	OldPeople old;
	/**
	 * Whether the "bre" update permission is granted; decides if rows offer an edit action.
	 */
	boolean updatePermission;

	@Override
	public View getConvertView() {
		return LayoutInflater.from(mActivity).inflate(
				R.layout.index_xueyeluru_item, null);
	}

	/**
	 * Queries page currentPage, then advances it, so each call returns the next page; saveData
	 * resets it to 1 to reload from the start.
	 */
	@Override
	public List getDatas() {
		List<DataDownload> data = dao.getDownloadData(new DataDownload(), old,
				currentPage, pageSize, 5);
		currentPage++;
		return data;
	}

	@Override
	public void init() {
		// Must run before any list loading, since getDatas and showdialog both rely on dao and
		// old.
		dao = BodyDataDao.getInstance(getApplicationContext());
		old = (OldPeople) getIntent().getExtras().getSerializable("oldPeople");
		updatePermission = PermissionUtils.getInstance(
				getApplicationContext()).queryPermissionUpdate("bre");
		currentPage = 1;

		// The add button always opens the dialog in add mode ("0") with no record and position 0.
		realHand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showdialog("0", null, 0);
			}
		});
	}

	@Override
	public String getCenterStr() {
		return "排便";
	}

	/**
	 * Opens the entry dialog; tag "0" means add and tag "1" means edit datadown, whose list
	 * position is pos. The dialog cannot be cancelled by back or outside touch, so only the close
	 * icon or a save dismisses it.
	 */
	public void showdialog(final String tag, final DataDownload datadown,
			final int pos) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.index_inputxuetang_dialog,
				null);

		TextView tv_typename = (TextView) dialogView
				.findViewById(R.id.tv_typename);
		final EditText edit_name = (EditText) dialogView
				.findViewById(R.id.edit_name);
		final EditText edit_shousuoya = (EditText) dialogView
				.findViewById(R.id.edit_shousuoya);
		final EditText edit_shuzhangya = (EditText) dialogView
				.findViewById(R.id.edit_shuzhangya);
		final TextView tv_date = (TextView) dialogView
				.findViewById(R.id.tv_date);
		final EditText edit_beizhu = (EditText) dialogView
				.findViewById(R.id.edit_beizhu);
		Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);

		TableRow tableRow3 = (TableRow) dialogView.findViewById(R.id.tableRow3);
		TextView tv_line4 = (TextView) dialogView.findViewById(R.id.tv_line4);

		final ImageView image_close = (ImageView) dialogView
				.findViewById(R.id.image_close);

		TextView tv_nametext = (TextView) dialogView
				.findViewById(R.id.tv_nametext);
		final TextView tv_oldname = (TextView) dialogView
				.findViewById(R.id.tv_oldname);
		TextView tv_shousuoyatext = (TextView) dialogView
				.findViewById(R.id.tv_shousuoyatext);
		TextView tv_shuzhangyatext = (TextView) dialogView
				.findViewById(R.id.tv_shuzhangyatext);
		TextView tv_datetext = (TextView) dialogView
				.findViewById(R.id.tv_datetext);
		TextView tv_yuangongnametext = (TextView) dialogView
				.findViewById(R.id.tv_yuangongnametext);
		TextView tv_beizhutext = (TextView) dialogView
				.findViewById(R.id.tv_beizhutext);

		final TextView tv_line5 = (TextView) dialogView
				.findViewById(R.id.tv_line5);
		final TextView tv_line6 = (TextView) dialogView
				.findViewById(R.id.tv_line6);

		final LinearLayout tableRow4 = (LinearLayout) dialogView
				.findViewById(R.id.tableRow4);
		final LinearLayout tableRow5 = (LinearLayout) dialogView
				.findViewById(R.id.tableRow5);

		// The layout is shared with other entry forms, so its labels are relabelled and the second
		// value row and its divider are hidden, leaving one count field.
		tv_typename.setText("排便");
		Utils.setTxtRedColor(tv_nametext, " ", "姓名");
		Utils.setTxtRedColor(tv_shousuoyatext, "* ", "排便(次/天)");
		tableRow3.setVisibility(View.GONE);
		tv_line4.setVisibility(View.GONE);
		Utils.setTxtRedColor(tv_datetext, "* ", "测量日期");
		Utils.setTxtRedColor(tv_yuangongnametext, " ", "测量员工");
		Utils.setTxtRedColor(tv_beizhutext, "  ", "备注");
		tv_oldname.setText(old.getElderly_name());

		// Add mode stamps the current time for display; edit mode shows the stored inspection date
		// only when it is non-zero.
		if ("0".equals(tag)) {
			addtag = 1;
			tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(System
					.currentTimeMillis())));
		} else if ("1".equals(tag)) {
			edittag = 1;
			if (datadown.getInspect_dt() != 0) {
				tv_date.setText(Utils.getDatefrome(String.valueOf(datadown
						.getInspect_dt())));
			}
			String value = datadown.getReserved();
			edit_shousuoya.setText(datadown.getDefecation_times() + "");
			edit_beizhu.setText(datadown.getReserved());
			// Puts the cursor after the pre-filled count, e.g. a count of 12 gives selection index
			// 2.
			edit_shousuoya.setSelection(String
					.valueOf(datadown.getDefecation_times()).length());
			/**
			 * 光标处理
			 */
			if (value != null && !value.equals("")) {
				edit_beizhu.setSelection(value.length());
			}
		}
		// The dialog is shown before the listeners are attached; they still work because the
		// button views belong to this dialog.
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();

		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String val = edit_shousuoya.getText().toString();
				final String reserved = edit_beizhu.getText().toString();
				// checkSignsData returns 1 for out of range (toast only), 3 for a value needing
				// confirmation, and 2 to save at once; any other result does nothing and the
				// dialog stays open.
				if ("0".equals(tag)) {
					if (isCheck(val)) {
						if (isCheck(val)) {
							int timeFlag = ConfigUtils.checkSignsData(
									InputDefecationActivity.this, val, 5);
							final SignConfigBean signConfigBean = ConfigUtils
									.getdefecationConfig(InputDefecationActivity.this);
							if (timeFlag == 1) {
								// The range limits are cast to int, so a configured minimum of 0.5
								// would show as 0.
								ToastUtils.show(
										getApplicationContext(),
										"排便的限定范围是  "
												+ (int) signConfigBean
														.getInputMin()
												+ "~"
												+ (int) signConfigBean
														.getInputMax());
							} else if (timeFlag == 3) {
								// Asks the user to confirm the count, shown in red; only confirm
								// saves, and cancel leaves the entry dialog open.
								new ConfirmDialog(InputDefecationActivity.this,
										"提示", "确定", "取消") {
									@Override
									public String getContent() {
										return "你测量的值是  : <font color='red'>"
												+ val.trim() + "</font>";
									}

									@Override
									public void confirm() {
										saveData(tv_oldname, val, reserved,
												alertDialog);
									}

									@Override
									public void cancel() {

									}
								};
							} else if (timeFlag == 2) {
								saveData(tv_oldname, val, reserved, alertDialog);
							}
						}

					} else {
						ToastUtils.show(getApplicationContext(), "请填写正确数据");
					}
				} else if ("1".equals(tag)) {
					// Edit mode follows the same range rules but calls updateData; when the value
					// fails isCheck, no message is shown.
					if (isCheck(val)) {
						if (isCheck(val)) {
							int timeFlag = ConfigUtils.checkSignsData(
									InputDefecationActivity.this, val, 5);
							SignConfigBean signConfigBean = ConfigUtils
									.getdefecationConfig(InputDefecationActivity.this);
							if (timeFlag == 1) {
								ToastUtils.show(
										getApplicationContext(),
										"排便的限定范围是  "
												+ (int) signConfigBean
														.getInputMin()
												+ "~"
												+ (int) signConfigBean
														.getInputMax());
							} else if (timeFlag == 3) {

								new ConfirmDialog(InputDefecationActivity.this,
										"提示", "确定", "取消") {

									@Override
									public String getContent() {
										return "你测量的值是  : <font color='red'>"
												+ val.trim() + "</font>";
									}

									@Override
									public void confirm() {
										updateData(datadown, tv_oldname,
												edit_beizhu, val, pos,
												alertDialog);
									}

									@Override
									public void cancel() {

									}
								};
							} else if (timeFlag == 2) {
								updateData(datadown, tv_oldname, edit_beizhu,
										val, pos, alertDialog);
							}
						}

					}
				}
			}
		});
		// Closing resets the add or edit flag that this dialog set when it opened.
		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if ("0".equals(tag)) {
					addtag = 0;
				} else if ("1".equals(tag)) {
					edittag = 0;
				}
			}
		});
	}

	/**
	 * Rebuilds the record from datadown so it keeps its ids, agency, inspection date and entry
	 * date, and only the count, remarks, approval status and the current staff as inspector and
	 * entry user change. Remarks are read from the field at confirm time.
	 */
	public void updateData(DataDownload datadown, final TextView tv_oldname,
			final EditText edit_beizhu, final String val, final int pos,
			final AlertDialog alertDialog) {
		DataUpload dataUpload = new DataUpload();
		dataUpload.set_id(datadown.get_id());
		dataUpload.setId(datadown.getId());
		dataUpload.setType(5);
		dataUpload.setAgency_id(datadown.getAgency_id());
		dataUpload.setOld_people_id(new Long(old.getId()).intValue());
		dataUpload.setApproval_status(ConfigUtils.getConfig(mActivity)
				.getApprovalStatus());
		dataUpload.setOld_people_name(tv_oldname.getText().toString());
		dataUpload.setReserved(edit_beizhu.getText().toString());
		dataUpload.setInspect_dt(datadown.getInspect_dt());
		// The same stored staff id is parsed as a long for the inspector and as an int for the
		// entry user.
		dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		dataUpload.setEntry_dt(datadown.getEntry_dt());
		dataUpload.setDefecation_times(Integer.parseInt(val));
		DataDownload dataDownload = new DataDownload(dataUpload);
		int result = dao.updateData(dataDownload);

		// A result of 1 updates the shown row in place and 0 reports failure; in every case the
		// dialog closes and the edit flag is cleared.
		if (result == 1) {
			ToastUtils.show(mActivity, "修改成功");
			updateList(pos, datadown);

		} else if (result == 0) {
			ToastUtils.show(mActivity, "修改失败");
		}
		alertDialog.dismiss();
		edittag = 0;
	}

	/**
	 * Inserts a new record stamped with the current time as both inspection and entry date, the
	 * stored agency id, and the current staff as inspector and entry user.
	 */
	public void saveData(final TextView tv_oldname, final String val,
			final String reserved, final AlertDialog alertDialog) {
		DataUpload dataUpload = new DataUpload();
		dataUpload.setOld_people_id(new Long(old.getId()).intValue());
		dataUpload.setType(5);
		// Agency comes from the stored "agency_id" value here, whereas updateData keeps the
		// record's own agency.
		dataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(
				mActivity, "agency_id")));
		dataUpload.setApproval_status(ConfigUtils.getConfig(mActivity)
				.getApprovalStatus());
		dataUpload.setOld_people_name(tv_oldname.getText().toString());
		dataUpload.setInspect_dt(new Date().getTime());
		dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		dataUpload.setEntry_dt(System.currentTimeMillis());
		dataUpload.setDefecation_times(Integer.parseInt(val));
		dataUpload.setReserved(reserved);
		int result = dao.saveUploadData(dataUpload);

		// On success the list reloads from page 1 so the new record appears; the dialog closes
		// whatever the result.
		if (result == 1) {
			ToastUtils.show(mActivity, "排便添加成功");
			currentPage = 1;
			refreshData();

		} else if (result == 0) {
			ToastUtils.show(mActivity, "排便添加失败");
		}
		alertDialog.dismiss();
	}

	/**
	 * Binds one record to a recycled row view; the layout is shared, so the second value row is
	 * hidden and the count goes into the remaining value field.
	 */
	@Override
	public void setViewHolder(Object obj, View convertView) {
		final DataDownload data = (DataDownload) obj;
		RelativeLayout tv_edit = (RelativeLayout) ViewHolder.get(convertView,
				R.id.tv_edit);
		RelativeLayout tv_delete = (RelativeLayout) ViewHolder.get(convertView,
				R.id.tv_delete);
		TextView tv_shousuoya = (TextView) ViewHolder.get(convertView,
				R.id.tv_shousuoya);
		TextView tv_shuzhangya = (TextView) ViewHolder.get(convertView,
				R.id.tv_shuzhangya);
		TextView tv_exampeople = (TextView) ViewHolder.get(convertView,
				R.id.tv_exampeople);
		TextView tv_inputpeople = (TextView) ViewHolder.get(convertView,
				R.id.tv_inputpeople);
		TextView tv_status = (TextView) ViewHolder.get(convertView,
				R.id.tv_status);
		TextView tv_date = (TextView) ViewHolder.get(convertView, R.id.tv_date);

		LinearLayout tableRow2 = (LinearLayout) ViewHolder.get(convertView,
				R.id.tableRow2);
		TextView tv_line2 = (TextView) ViewHolder.get(convertView,
				R.id.tv_line2);
		TextView tv_pressure_text = (TextView) ViewHolder.get(convertView,
				R.id.tv_pressure_text);

		tv_pressure_text.setText("排便(次/天)");
		tableRow2.setVisibility(View.GONE);
		tv_line2.setVisibility(View.GONE);
		tv_shuzhangya.setText(data.getDefecation_times() + "");
		ConfigUtils.showDifferentColor_defecation(getApplicationContext(),
				data.getDefecation_times(), tv_shuzhangya, null);

		// An inspection date of 0 means none, so the date text is cleared.
		final long ins_dt = data.getInspect_dt();
		if (ins_dt != 0) {
			tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(ins_dt)));
		} else {
			tv_date.setText("");
		}

		// Approval status 0 (pending) allows editing only with update permission; 1 (approved)
		// allows none; 2 (rejected) always shows edit. Delete is hidden in every case.
		if (data.getApproval_status() == 0) {
			tv_status.setText("等待审核");
			tv_status.setTextColor(getResources().getColor(R.color.pass_green));
			if (updatePermission) {
				tv_edit.setVisibility(View.VISIBLE);
				tv_edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog("1", data, 0);
					}
				});
			} else {
				tv_edit.setVisibility(View.INVISIBLE);
			}
			tv_delete.setVisibility(View.INVISIBLE);
		} else if (data.getApproval_status() == 1) {
			tv_status.setText("审核通过");
			tv_status.setTextColor(getResources().getColor(R.color.black));
			tv_edit.setVisibility(View.INVISIBLE);
			tv_delete.setVisibility(View.INVISIBLE);
		} else if (data.getApproval_status() == 2) {
			tv_status.setText("未通过");
			tv_status.setTextColor(getResources().getColor(R.color.nopass));
			tv_edit.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.INVISIBLE);
			// For a rejected row without permission the edit view is visible but gets no click
			// handler here.
			if (updatePermission) {
				tv_edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog("1", data, 0);
					}
				});
			}
		}
	}
}

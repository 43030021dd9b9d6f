/*
 * Lists one elderly person's breathing-rate records page by page and lets staff add a new reading
 * or edit an existing one through a shared dialog. init reads the person from the intent extras
 * and the update permission, then resets paging; getDatas pulls each page from the local body-data
 * store and advances the page counter. showdialog builds one form for both modes, picked by the
 * tag "0" (add) or "1" (edit). Saving runs the value through a configured range check before
 * saveData or updateData writes the record and refreshes the list. setViewHolder fills each row
 * and uses the approval status to decide whether its edit button shows.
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
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.Date;
import java.util.List;

/**
 * 录入 -- 呼吸
 */

public class InputBreathingActivity extends AbsDetailActivity{

	/**
	 * Local store used to load pages and to write records; set in init and used by getDatas and
	 * both save paths.
	 */
	BodyDataDao dao;
	/**
	 * The person whose records are shown; used for the page query, the dialog's name field and the
	 * person id written on save.
	 */
	OldPeople old;
	/**
	 * Whether the "bre" update permission is granted; it decides if rows awaiting review get an
	 * edit action.
	 */
	boolean updatePermission;
	@Override
	public View getConvertView() {
		// Row layout for each list item, inflated without a parent.
		return LayoutInflater.from(mActivity).inflate(R.layout.index_xueyeluru_item, null);
	}

	@Override
	public List getDatas() {
		// Loads the page at currentPage, holding up to pageSize entries for this person, with type
		// code 6, the same code saveData and updateData write. The counter then advances, so the
		// next call returns the next page: after init sets 1, the first call loads page 1 and
		// leaves 2.
		List<DataDownload> data = dao.getDownloadData(new DataDownload(), old, currentPage, pageSize, 6);
		currentPage++;
		return data;
	}

	@Override
	public void init() {
		dao = BodyDataDao.getInstance(getApplicationContext());
		// The activity must be started with an extras bundle holding an OldPeople under
		// "oldPeople"; with no extras this line throws a NullPointerException.
		old = (OldPeople) getIntent().getExtras().getSerializable("oldPeople");
		updatePermission = PermissionUtils.getInstance(getApplicationContext()).queryPermissionUpdate("bre");
		currentPage = 1;
		realHand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The add button opens the dialog in add mode, where the record and position
				// arguments are not read.
				showdialog("0",null,0);
				
			}
		});
	}

	@Override
	public String getCenterStr() {
		return "呼吸";
	}

	/**
	 * tag selects the mode: "0" adds a new reading, "1" edits datadown, and pos is handed on to
	 * updateData. The layout is shared with another vital-sign form, so the method relabels fields
	 * and hides the row breathing does not use.
	 */
	public void showdialog(final String tag,final DataDownload datadown,final int pos) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through the close icon or a save.
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.index_inputxuetang_dialog, null);
		
		TextView tv_typename = (TextView) dialogView.findViewById(R.id.tv_typename);
		final EditText edit_name = (EditText) dialogView.findViewById(R.id.edit_name);
		final EditText edit_shousuoya = (EditText) dialogView.findViewById(R.id.edit_shousuoya);
		final EditText edit_shuzhangya = (EditText) dialogView.findViewById(R.id.edit_shuzhangya);
		final TextView tv_date = (TextView) dialogView.findViewById(R.id.tv_date);
		final EditText edit_beizhu = (EditText) dialogView.findViewById(R.id.edit_beizhu);
		Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
		
		TableRow tableRow3 = (TableRow) dialogView.findViewById(R.id.tableRow3);
		TextView tv_line4 = (TextView) dialogView.findViewById(R.id.tv_line4);
		ImageView image_close = (ImageView) dialogView.findViewById(R.id.image_close);
		
		TextView tv_nametext = (TextView) dialogView.findViewById(R.id.tv_nametext);
		final TextView tv_oldname = (TextView) dialogView.findViewById(R.id.tv_oldname);
		TextView tv_shousuoyatext = (TextView) dialogView.findViewById(R.id.tv_shousuoyatext);
		TextView tv_shuzhangyatext = (TextView) dialogView.findViewById(R.id.tv_shuzhangyatext);
		TextView tv_datetext = (TextView) dialogView.findViewById(R.id.tv_datetext);
		TextView tv_yuangongnametext = (TextView) dialogView.findViewById(R.id.tv_yuangongnametext);
		TextView tv_beizhutext = (TextView) dialogView.findViewById(R.id.tv_beizhutext);
		
		TextView tv_line5 = (TextView) dialogView.findViewById(R.id.tv_line5);
		TextView tv_line6 = (TextView) dialogView.findViewById(R.id.tv_line6);

		LinearLayout tableRow4 = (LinearLayout) dialogView.findViewById(R.id.tableRow4);
		LinearLayout tableRow5 = (LinearLayout) dialogView.findViewById(R.id.tableRow5);
		tv_typename.setText("呼吸");
		Utils.setTxtRedColor(tv_nametext, " ","姓名");
		// edit_shousuoya holds the breathing count; the asterisk prefix marks required fields.
		Utils.setTxtRedColor(tv_shousuoyatext, "* ","呼吸(次/分钟)");
		// Hides the second value row and its divider, leaving a single numeric input.
		tableRow3.setVisibility(View.GONE);
		tv_line4.setVisibility(View.GONE);
		Utils.setTxtRedColor(tv_datetext, "* ","测量日期");
		Utils.setTxtRedColor(tv_yuangongnametext, " ","测量员工");
		Utils.setTxtRedColor(tv_beizhutext, "  ","备注");
		
		tv_oldname.setText(old.getElderly_name());
		
		// addtag and edittag are set to 1 while a dialog of that mode is open.
		if("0".equals(tag)){
			addtag = 1;
			// A new reading is dated now, shown in year-month-day time form.
			tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(System.currentTimeMillis())));
		}else if("1".equals(tag)){
			edittag = 1;
			// A zero inspect date leaves the date text as in the layout.
			if(datadown.getInspect_dt() != 0){
				tv_date.setText(Utils.getDatefrome(String.valueOf(datadown.getInspect_dt())));
			}
			String value = datadown.getReserved();
			edit_shousuoya.setText(datadown.getBreathing_times()+"");
			edit_beizhu.setText(datadown.getReserved());
			
			// Moves the cursor to the end of the prefilled count; a count of 18 puts it at
			// position 2.
			edit_shousuoya.setSelection(String.valueOf(datadown.getBreathing_times()).length());
			if(value != null && !value.equals("")){
				edit_beizhu.setSelection(value.length());
			}
		}
		
		dialog.setView(dialogView);
		final AlertDialog alertDialog=dialog.create();
		alertDialog.show();
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String val = edit_shousuoya.getText().toString();
				final String reserved = edit_beizhu.getText().toString();
				LogUtil.e("reservd", reserved);
				if("0".equals(tag)){
					// Only values that pass isCheck reach the range check; otherwise add mode
					// shows a "please enter correct data" toast.
					if(isCheck(val)){
						if (isCheck(val)) {
							// checkSignsData returns a code: on 1 a toast shows the configured
							// min~max cast to int, so 10.0 and 40.0 show as 10~40; on 2 the
							// reading is saved at once; on 3 a confirmation shows the value first.
							// Any other code does nothing.
							int checkSignsData = ConfigUtils.checkSignsData(InputBreathingActivity.this,
									val, 6);
							SignConfigBean signConfigBean = ConfigUtils.getbreathingConfig(InputBreathingActivity.this);
							if (checkSignsData == 1) {
								ToastUtils.show(getApplicationContext(), "呼吸的限定范围是  " + (int)signConfigBean.getInputMin()
										+ "~" + (int)signConfigBean.getInputMax());
							} else if (checkSignsData == 2) {
								saveData(tv_oldname, val, reserved, alertDialog);
							} else if (checkSignsData == 3) {
								new ConfirmDialog(InputBreathingActivity.this, "提示", "确定", "取消") {

									@Override
									public String getContent() {
										// The content is HTML, so the entered value appears in
										// red.
										return "你测量的值是  : <font color='red'>" + val.trim()+ "</font>";
									}

									@Override
									public void confirm() {
										saveData(tv_oldname, val, reserved, alertDialog);
									}

									@Override
									public void cancel() {
									}
								};
					        }
						}
					}else{
						ToastUtils.show(getApplicationContext(), "请填写正确数据");
					}
				}else if("1".equals(tag)){
					if(isCheck(val)){
					// Edit mode uses the same result codes as add mode, with updateData in place
					// of saveData.
					int checkSignsData = ConfigUtils.checkSignsData(InputBreathingActivity.this,
								val, 6);
						SignConfigBean signConfigBean = ConfigUtils.getbreathingConfig(InputBreathingActivity.this);
						if (checkSignsData == 1) {
							ToastUtils.show(getApplicationContext(), "呼吸的限定范围是  " + (int)signConfigBean.getInputMin()
									+ "~" + (int)signConfigBean.getInputMax());
						} else if (checkSignsData == 3) {
							new ConfirmDialog(InputBreathingActivity.this, "提示", "确定", "取消") {

								@Override
								public String getContent() {
									return "你测量的值是  : <font color='red'>" + val.trim()+ "</font>";
								}

								@Override
								public void confirm() {
									updateData(datadown, tv_oldname, edit_beizhu, val, pos, alertDialog);
								}

								@Override
								public void cancel() {
								}
							};
						}else if (checkSignsData == 2) {
							updateData(datadown, tv_oldname, edit_beizhu, val, pos, alertDialog);
						}
					}
				}
			}
		});
		
		image_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Closing resets only the flag of the mode this dialog was opened in.
				if("0".equals(tag)){
					addtag = 0;
				}else if("1".equals(tag)){
					edittag = 0;
				}
			}
		});
		
	}
	
	/**
	 * Rebuilds the whole record from datadown, keeping its ids, agency, inspect and entry dates,
	 * and sets the count, remark, name and the configured approval status; inspector and entry
	 * user become the current staff from stored preferences. dao.updateData returning 1 shows
	 * success and refreshes the row at pos through updateList; 0 shows a failure toast. Either way
	 * the dialog closes and edittag returns to 0.
	 */
	public void updateData(DataDownload datadown,TextView tv_oldname,EditText edit_beizhu,String val,int pos,AlertDialog alertDialog){
		DataUpload dataUpload = new DataUpload();
		dataUpload.set_id(datadown.get_id());
		dataUpload.setId(datadown.getId());
		dataUpload.setType(6);
		dataUpload.setAgency_id(datadown.getAgency_id());
		dataUpload.setOld_people_id((int)old.getId());
		dataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
		
		dataUpload.setOld_people_name(tv_oldname.getText().toString());
		dataUpload.setReserved(edit_beizhu.getText().toString());
		dataUpload.setInspect_dt(datadown.getInspect_dt());
		// STAFF_ID is parsed as a long for the inspector and as an int for the entry user; a
		// non-numeric stored value throws NumberFormatException.
		dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity,  ConstantUtils.USER_NAME));
		dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		dataUpload.setEntry_dt(datadown.getEntry_dt());
		// val has already passed isCheck and the range check by the time it is parsed here.
		dataUpload.setBreathing_times(Integer.parseInt(val));
		// The store's update takes a DataDownload, so the upload object is converted first.
		DataDownload dataDownload = new DataDownload(dataUpload);
		int result = dao.updateData(dataDownload);
		if(result == 1){
			ToastUtils.show(mActivity, "修改成功");
			updateList(pos, datadown);
		}else if(result == 0){
			ToastUtils.show(mActivity, "修改失败");
		}
		alertDialog.dismiss();
		edittag = 0;
	}

	/**
	 * Builds a new record for this person with type code 6, the agency id from preferences and the
	 * configured approval status, with inspect and entry times both set to now. On result 1 paging
	 * returns to page 1 and refreshData reloads the list so the new entry appears; 0 shows a
	 * failure toast. The dialog closes either way.
	 */
	public void saveData(TextView tv_oldname,String val,String reserved,AlertDialog alertDialog){
		DataUpload dataUpload = new DataUpload();
		dataUpload.setOld_people_id((int)old.getId());
		dataUpload.setType(6);
		dataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity, "agency_id")));
		dataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
		
		dataUpload.setOld_people_name(tv_oldname.getText().toString());
		// This and System.currentTimeMillis() are read separately, so inspect and entry times can
		// differ by a few milliseconds.
		dataUpload.setInspect_dt(new Date().getTime());
		dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
		dataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		dataUpload.setEntry_dt(System.currentTimeMillis());
		dataUpload.setBreathing_times(Integer.parseInt(val));
		dataUpload.setReserved(reserved);
		
		int result = dao.saveUploadData(dataUpload);
		if(result == 1){
			ToastUtils.show(mActivity, "呼吸添加成功");
			currentPage = 1;
			refreshData();
		}else if(result == 0){
			ToastUtils.show(mActivity, "呼吸添加失败");
		}
		alertDialog.dismiss();
	}
	
	@Override
	public void setViewHolder(Object obj, View convertView) {
		// Each row item is a DataDownload returned by getDatas.
		final DataDownload data = (DataDownload) obj;

		RelativeLayout tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
		RelativeLayout tv_delete = ViewHolder.get(convertView, R.id.tv_delete);
		TextView tv_shousuoya = ViewHolder.get(convertView, R.id.tv_shousuoya);
		TextView tv_shuzhangya = ViewHolder.get(convertView, R.id.tv_shuzhangya);
		TextView tv_exampeople = ViewHolder.get(convertView, R.id.tv_exampeople);
		TextView tv_inputpeople = ViewHolder.get(convertView, R.id.tv_inputpeople);
		TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		
		LinearLayout tableRow2 = ViewHolder.get(convertView, R.id.tableRow2);
		TextView tv_line2 = ViewHolder.get(convertView, R.id.tv_line2);
		
		TextView tv_pressure_text = ViewHolder.get(convertView, R.id.tv_pressure_text);
		// The row layout is shared too: the label is changed and the second value row hidden, so
		// tv_shuzhangya shows the breathing count.
		tv_pressure_text.setText("呼吸(次/分钟)");
		tableRow2.setVisibility(View.GONE);
		tv_line2.setVisibility(View.GONE);
		tv_shuzhangya.setText(data.getBreathing_times()+"");
		
		// Colours the count according to the breathing configuration.
		ConfigUtils.showDifferentColor_breath(getApplicationContext(), data.getBreathing_times(), tv_shuzhangya,null);
		
		long ins_dt = data.getInspect_dt();
		// With no inspect date, the date text is cleared.
		if(ins_dt == 0){
			tv_date.setText("");
		}else{
			tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(ins_dt)));
		}
		// Approval status drives the row: 0 (awaiting review) shows green and is editable only
		// with permission, 1 (approved) shows black with no actions, 2 (rejected) shows the edit
		// button. Delete stays hidden for every status.
		if(data.getApproval_status() == 0){
			tv_status.setText("等待审核");
			tv_status.setTextColor(getResources().getColor(R.color.pass_green));
			
			if(updatePermission){
				tv_edit.setVisibility(View.VISIBLE);
				tv_edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Edits this row; position 0 is what reaches updateData.
						showdialog("1",data, 0);
					}
				});
			}else{
				// INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
				tv_edit.setVisibility(View.INVISIBLE);
			}
			tv_delete.setVisibility(View.INVISIBLE);
		}else if(data.getApproval_status() == 1){
			tv_status.setText("审核通过");
			tv_status.setTextColor(getResources().getColor(R.color.black));
			tv_edit.setVisibility(View.INVISIBLE);
			tv_delete.setVisibility(View.INVISIBLE);
		}else if(data.getApproval_status() == 2){
			tv_status.setText("未通过");
			tv_status.setTextColor(getResources().getColor(R.color.nopass));
			tv_edit.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.INVISIBLE);
			// For rejected rows the click action is attached only when update permission is
			// granted.
			if(updatePermission){
				tv_edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showdialog("1",data, 0);
					}
				});
			}
		}
	}

}

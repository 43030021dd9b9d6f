/*
 * Supplies the hooks BaseEstimateActivity calls to fill in and save a new assessment table.
 * initData asks the server for the table content using the stored agency id and the inherited
 * table's id. mHandler turns the JSON reply into an EstimateTable and hands it to setNewTable.
 * saveData serializes the answered questions and posts them with the person's details and the
 * inherited score sum, and the reply goes to the inherited mSaveHandler. A loading dialog is shown
 * before each request.
 */
package com.dornenex.index;

import android.os.Handler;
import android.os.Message;

import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.EstimateUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写评估表
 * 
 * 请求服务器后,返回一个json
 * 
 * 将json 转换为EstimateTable对象,交给父类
 * 
 * 在父类 用 setNewTable()方法来加载新数据
 * 
 */
public class EstimateActivity extends BaseEstimateActivity {

	// 初始化 ,请求服务器 查询评估表 Handler
	private Handler mHandler = new Handler() {
		// Hides the loading dialog first, whatever the result code, so the dialog opened in
		// initData is closed.
		public void handleMessage(Message msg) {
			HDLoadingFragmentDialog.hide();
			if (msg.what == 1) {
				String json = (String) msg.obj;
				LogUtil.i("TAG", "成功json---->"+json);
				EstimateTable table = EstimateUtil.jsonToEstimateTable(json);
				setNewTable(table);
			} else if (msg.what == 6) {
				String json = (String) msg.obj;
				LogUtil.i("TAG", "失败json---->"+msg.what+json);
				ToastUtils.show(mActivity, "网络异常");
				mActivity.finish();
			} else {
				// Any other code is only logged, and the screen stays open without data.
				String json = (String) msg.obj;
				LogUtil.i("TAG", "else失败json---->"+msg.what+json);
			}
		};
	};

	/**
	 * 提供给父类,保存当前表数据的方法
	 * 
	 *         父类保存当前表格时回调此方法
	 * 
	 *         此处向服务器上传数据
	 */
	@Override
	protected void saveData(EstimateTable mEstimateTable) {

		LogUtil.i("TAG", "保存的表是::::::"+mEstimateTable);
		
		// 获得json
		String json =  EstimateUtil.QuestionsTojson(mEstimateTable.getQuestions());
		
		LogUtil.i("TAG", "保存数据要上传的json ::: "+json);
		// 包装 参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", json);
		// The table's own id is sent as the paper id, because this saves a new record for that
		// table.
		map.put("examination_paper_id", mEstimateTable.getId()+"");
		map.put("old_people_card_number", mEstimateTable.getOld_people_card_number());
		map.put("old_people_id", mEstimateTable.getOld_people_id() + "");
		map.put("old_people_name",mEstimateTable.getOld_people_name());
		map.put("title", mEstimateTable.getTitle());
		map.put("reserved", mEstimateTable.getReserved());
		// sum is the inherited running score and is sent as text, e.g. 42 becomes "42".
		map.put("sum", sum+"");
		LogUtil.i("TAG", "当前分数为 ::: "+sum);
		
		HDLoadingFragmentDialog.show(getSupportFragmentManager());// 显示
		ApiClient.newInstance(getApplicationContext()).getData(
				URLUtils.SAVE_ESTIMATE_TABLE_URL, mSaveHandler, map, null,
				false);

	}

	/**
	 * 提供给父类 加载此Activity 显示的文本
	 */
	@Override
	protected String setButtonText() {
		return "保存";
	}

	/**
	 * 提供给父类,由父类向服务器请求时调用
	 */
	@Override
	protected void initData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("agency_id",
				SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
		// Relies on the inherited mEstimateTable already holding the table id before the parent
		// calls initData.
		map.put("id", mEstimateTable.getId() + "");
		HDLoadingFragmentDialog.show(getSupportFragmentManager());// 显示
		ApiClient.newInstance(getApplicationContext()).getData(
				URLUtils.GET_ESTIMATE_TABLE_CONTENT_URL, mHandler, map, null,
				false);

	}
}

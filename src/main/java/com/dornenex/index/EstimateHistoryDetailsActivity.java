/*
 * Reopens a saved assessment record for editing, through the hooks of BaseEstimateActivity.
 * saveData posts the questions JSON, the record id, the paper id, the description and the
 * inherited sum to the update URL, and the reply goes to the inherited mSaveHandler. The button is
 * labelled "修改". finish hands isUpdate back to the caller with result code 100 before closing with
 * a slide animation.
 */
package com.dornenex.index;

import android.content.Intent;

import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.EstimateUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

public class EstimateHistoryDetailsActivity extends BaseEstimateActivity {

	
	
		@Override
		protected void saveData(EstimateTable mEstimateTable) {
			
			// 获得json
			String json =  EstimateUtil.QuestionsTojson(mEstimateTable.getQuestions());
			// 包装 参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", json);
			map.put("examination_paper_id", mEstimateTable.getExamination_paper_id()+"");
			// Both ids are sent: examination_paper_id names the table and id names the saved
			// record being updated.
			map.put("id",mEstimateTable.getId()+"");
			map.put("old_people_card_number", mEstimateTable.getOld_people_card_number());
			map.put("old_people_id", mEstimateTable.getOld_people_id() + "");
			map.put("old_people_name",mEstimateTable.getOld_people_name());
			map.put("title", mEstimateTable.getTitle());
			map.put("reserved", mEstimateTable.getReserved());
			map.put("desc", mEstimateTable.getDesc());
			map.put("sum", sum+"");
			LogUtil.i("TAG", "保存数据要上传的json ::: "+json);
			LogUtil.i("TAG", "当前分数为 ::: "+sum);
			
			HDLoadingFragmentDialog.show(getSupportFragmentManager());// 显示
			ApiClient.newInstance(getApplicationContext()).getData(
					URLUtils.UPDATE_ESTIMATE_TABLE_URL, mSaveHandler, map, null,
					false);
			
		}

		@Override
		protected String setButtonText() {
			return "修改";
		}

		
		
		@Override
		public void finish() {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", isUpdate);
			// The result has to be set before super.finish so the caller receives isUpdate.
			setResult(100, intent);
			super.finish();
			// The slide animation is set after finishing, so it replaces the default close
			// animation.
			mActivity.overridePendingTransition(R.anim.slide_estimate_left_in,R.anim.slide_estimate_right_out);

		}
		
		
}

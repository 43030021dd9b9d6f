/*
 * Shows an agency's statistics as a scrolling list of charts read from the local database. setView
 * builds the screen and takes the database handle. initView relies on that handle: it queries rows
 * of four kinds for the agency ID kept in preferences and turns each non-empty set into a pie or
 * bar chart item. getPietData and getBarData turn the rows into chart data, and ChartDataAdapter
 * hands each item's own view to the ListView. getdataJSon stands apart from this flow and pulls
 * the data field out of a JSON reply.
 */
package com.dornenex.index;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.dornenex.bean.RealTimeDataBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.xxmassdeveloper.mpchartexample.listviewitems.BarChartItem;
import com.xxmassdeveloper.mpchartexample.listviewitems.ChartItem;
import com.xxmassdeveloper.mpchartexample.listviewitems.PieChartItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeDetailActivity extends BaseActivity {
	private ListView listView_realtimedata;
	/**
	 * Database handle assigned in setView and read by initView, so setView has to run before
	 * initView or the queries have no handle to use.
	 */
	private DbUtils db;
	private SpUtils sp;

	@Override
	public void setView() {
		// requestWindowFeature has to come before setContentView, since Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_realtimedata);

		Utils.systemBarColor(this, 0);
		setLeft();
		setMid("数据详情");
		sp = SpUtils.getInstance(this);
		// getInstance is called first so that the static db field is read only after getInstance
		// has run with this activity.
		BodyDataDao.getInstance(mActivity);
		db = BodyDataDao.db;
	}

	@Override
	public void initView() {
		listView_realtimedata = (ListView) findViewById(R.id.listView_realtimedata);

		// Each list stays null if its query never runs; a DbException from one query skips every
		// query after it, and the null checks below then leave those charts out.
		List<RealTimeDataBean> realTimeDataBeans_bed = null;
		List<RealTimeDataBean> realTimeDataBeans_wm = null;
		List<RealTimeDataBean> realTimeDataBeans_age = null;
		List<RealTimeDataBean> realTimeDataBeans_disease = null;

		try {
			// Rows are filtered by the stored agency ID and a type code: 1 feeds the bed pie, 2
			// the gender pie, 3 the age bars and 4 the chronic disease bars.
			realTimeDataBeans_bed = db.findAll(Selector
					.from(RealTimeDataBean.class)
					.where("agency_id",
							"=",
							SpUtils.getNameValue(RealTimeDetailActivity.this,
									ConstantUtils.ANGENCY_ID)).and("type", "=", "1"));
			realTimeDataBeans_wm = db.findAll(Selector
					.from(RealTimeDataBean.class)
					.where("agency_id",
							"=",
							SpUtils.getNameValue(RealTimeDetailActivity.this,
									ConstantUtils.ANGENCY_ID)).and("type", "=", "2"));
			realTimeDataBeans_age = db.findAll(Selector
					.from(RealTimeDataBean.class)
					.where("agency_id",
							"=",
							SpUtils.getNameValue(RealTimeDetailActivity.this,
									ConstantUtils.ANGENCY_ID)).and("type", "=", "3"));
			realTimeDataBeans_disease = db.findAll(Selector
					.from(RealTimeDataBean.class)
					.where("agency_id",
							"=",
							SpUtils.getNameValue(RealTimeDetailActivity.this,
									ConstantUtils.ANGENCY_ID)).and("type", "=", "4"));

		} catch (DbException e) {
			e.printStackTrace();
		}

		// Charts are added in the order bed, age, gender, disease, not in type-code order, and a
		// type with no rows gets no chart.
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();
		if (realTimeDataBeans_bed != null && realTimeDataBeans_bed.size() != 0) {
			// 1. PieChart
			PieChartItem bedPiechChartItem = new PieChartItem(getPietData(0,
					realTimeDataBeans_bed), "床位使用",
					getApplicationContext());
			list.add(bedPiechChartItem);
		}
		if (realTimeDataBeans_age != null && realTimeDataBeans_age.size() != 0) {
			// 2. 年龄结构
			BarChartItem ageBarChartItem = new BarChartItem(getBarData(2,
					realTimeDataBeans_age), "年龄结构", getApplicationContext());
			list.add(ageBarChartItem);
		}

		if (realTimeDataBeans_wm != null && realTimeDataBeans_wm.size() != 0) {
			// 3. 男女比例
			PieChartItem wmPieChartItem = new PieChartItem(getPietData(1,
					realTimeDataBeans_wm), "男女比例", getApplicationContext());
			list.add(wmPieChartItem);
		}
		if (realTimeDataBeans_disease != null && realTimeDataBeans_disease.size() != 0) {
			// 4. 慢病统计
			BarChartItem diseaseBarChartItem = new BarChartItem(getBarData(3,
					realTimeDataBeans_disease), "慢病统计", getApplicationContext());
			list.add(diseaseBarChartItem);
		}

		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(),
				list);
		listView_realtimedata.setAdapter(cda);
	}

	/**
	 * 获取饼状图数据
	 */
	private PieData getPietData(int type,
			List<RealTimeDataBean> realtimeData_List) {
		// Only types 0 and 1 are handled; any other type leaves data null and returns it.
		PieData data = null;
		switch (type) {
		case 0:
			// 床位使用
			ArrayList<String> xValues_1 = new ArrayList<String>();

			// Only the first row is used. Labels carry counts: with a total of 40 and 30 used,
			// they read 已使用30 and 未使用10.
			xValues_1.add("已使用" + realtimeData_List.get(0).getUseCount());
			xValues_1.add("未使用"
					+ (realtimeData_List.get(0).getTotalCount() - realtimeData_List
							.get(0).getUseCount()));

			// y轴的集合
			ArrayList<Entry> yValues_1 = new ArrayList<Entry>();


			// Slice sizes come from the stored percent, not from the counts, scaled to 0..100: a
			// percent of 0.75 gives slices of 75 and 25, at x indexes 0 and 1.
			yValues_1
					.add(new Entry((float) (realtimeData_List.get(0)
							.getPercent() * 100), 0));

			yValues_1
					.add(new Entry(
							(float) ((1 - realtimeData_List.get(0).getPercent()) * 100),
							1));

			PieDataSet pieDataSet_1 = new PieDataSet(yValues_1, "床位使用  总床位："
					+ realtimeData_List.get(0).getTotalCount());
			pieDataSet_1.setSliceSpace(0f);
			ArrayList<Integer> colors_1 = new ArrayList<Integer>();
			colors_1.add(getResources().getColor(R.color.bed_used_color));
			colors_1.add(getResources().getColor(R.color.bed_noused_color));
			pieDataSet_1.setColors(colors_1);

			// Converts 5 dp to pixels for how far a selected slice moves out: at densityDpi 320
			// this is 5 * 2 = 10.
			float powerDip_1 = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataSet_1.setSelectionShift(powerDip_1);
			data = new PieData(xValues_1, pieDataSet_1);
			break;
		case 1:
			// 男女比例
			ArrayList<String> xValues_2 = new ArrayList<String>();

			// Same layout as the bed case: the first label uses the use count and the second the
			// rest of the total, while slice sizes again come from percent.
			xValues_2.add("男" + realtimeData_List.get(0).getUseCount());
			xValues_2.add("女"
					+ (realtimeData_List.get(0).getTotalCount() - realtimeData_List
							.get(0).getUseCount()));

			// y轴的集合
			ArrayList<Entry> yValues_2 = new ArrayList<Entry>();

			yValues_2
					.add(new Entry((float) (realtimeData_List.get(0)
							.getPercent() * 100), 0));

			yValues_2
					.add(new Entry(
							(float) ((1 - realtimeData_List.get(0).getPercent()) * 100),
							1));

			PieDataSet pieDataSet_2 = new PieDataSet(yValues_2, "男女比例  总人数："
					+ realtimeData_List.get(0).getTotalCount());
			pieDataSet_2.setSliceSpace(0f);
			ArrayList<Integer> colors_2 = new ArrayList<Integer>();
			colors_2.add(getResources().getColor(R.color.women_color));
			colors_2.add(getResources().getColor(R.color.man_color));
			pieDataSet_2.setColors(colors_2);
			// 饼图点击区块后的缩小或增加
			float powerDip_2 = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataSet_2.setSelectionShift(powerDip_2);
			data = new PieData(xValues_2, pieDataSet_2);

			break;
		default:
			break;
		}
		return data;
	}

	/**
	 * 获取柱形图数据
	 */
	private BarData getBarData(int type,
			List<RealTimeDataBean> realtimeData_List) {
		// Types 2 and 3 each build one bar per row; any other type returns null.
		switch (type) {
		case 2:
			// 年龄结构
			ArrayList<String> xValues_age = new ArrayList<String>();
			ArrayList<BarEntry> yValues_age = new ArrayList<BarEntry>();

			// Each row becomes a bar at x index i, labeled with its intro text and sized by its
			// use count, so the bars keep the query's row order.
			for (int i = 0; i < realtimeData_List.size(); i++) {
				xValues_age.add(realtimeData_List.get(i).getUseIntro());

				yValues_age.add(new BarEntry(realtimeData_List.get(i)
						.getUseCount(), i));
			}

			// Four colors are given for age bars and three for disease bars, applied in list
			// order.
			ArrayList<Integer> colors_age = new ArrayList<Integer>();
			colors_age.add(getResources().getColor(R.color.barChartOne_color));
			colors_age.add(getResources().getColor(R.color.barCharttwo_color));
			colors_age.add(getResources()
					.getColor(R.color.barChartthree_color));
			colors_age.add(getResources().getColor(R.color.barChartfour_color));

			// The legend label takes the total count from the first row only; the list is
			// non-empty here because initView skips empty lists.
			BarDataSet barDataSet_age = new BarDataSet(yValues_age,
					"年龄结构 单位：人 总人数："
							+ realtimeData_List.get(0).getTotalCount());
			ArrayList<BarDataSet> barDataSets_age = new ArrayList<BarDataSet>();
			barDataSet_age.setColors(colors_age);
			barDataSet_age.setValueTextColor(Color.WHITE);
			barDataSets_age.add(barDataSet_age);
			return new BarData(xValues_age, barDataSets_age);
		case 3:
			// 慢病统计
			ArrayList<String> xValues_disease = new ArrayList<String>();
			ArrayList<BarEntry> yValues_disease = new ArrayList<BarEntry>();

			for (int i = 0; i < realtimeData_List.size(); i++) {
				xValues_disease.add(realtimeData_List.get(i).getUseIntro());

				yValues_disease.add(new BarEntry(realtimeData_List.get(i)
						.getUseCount(), i));
			}

			ArrayList<Integer> colors_disease = new ArrayList<Integer>();
			colors_disease
					.add(getResources().getColor(R.color.barChartOne_color));
			colors_disease
					.add(getResources().getColor(R.color.barCharttwo_color));
			colors_disease.add(getResources().getColor(
					R.color.barChartthree_color));

			BarDataSet barDataSet_disease = new BarDataSet(yValues_disease,
					"慢病统计 单位：人 总人数："
							+ realtimeData_List.get(0).getTotalCount());
			barDataSet_disease.setColors(colors_disease);
			barDataSet_disease.setValueTextColor(Color.WHITE);
			ArrayList<BarDataSet> barDataSets_disease = new ArrayList<BarDataSet>();
			barDataSets_disease.add(barDataSet_disease);
			return new BarData(xValues_disease,
					barDataSets_disease);
		default:
			return null;

		}
	}

	@Override
	public void setListener() {

	}

	/**
	 * 
	 * 对网络接口返回的数据进行解析,获取json里数据data。
	 * 
	 * @param string
	 *            从网络接口返回的数据
	 * @return json里数据data
	 */
	public String getdataJSon(String string) {
		JSONObject obj;
		String data = null;
		// Invalid JSON is caught and logged, which leaves data null; a reply that parses but has
		// no data key gives optString's default instead of null.
		try {
			obj = new JSONObject(string);
			data = obj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Each ChartItem builds its own view, so the adapter only forwards the position, the recycled
	 * view and the context to it.
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			// Layout resource 0 is never inflated, because getView is overridden and never calls
			// the parent version.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItem(position).getView(position, convertView,
					getContext());
		}

		@Override
		public int getItemViewType(int position) {
			// The view type comes from the item. ListView reuses a convertView only for an item of
			// the same type, so each item's type must lie below getViewTypeCount.
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			return 3; // we have 3 different item-types
		}
	}
}

/*
 * Shows two network preferences: the net-flow-allowed toggle and the time span used for syncing
 * the newest records. initView reads both current values from SpUtils. Each is written back
 * through SpUtils as soon as the user changes it, with no separate save step. The span is picked
 * from a list dialog whose labels map by index to ConstantUtils constants.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.togglebutton.ToggleButton;
import com.cylalia.R;

public class NetworkSettingActivity extends BaseActivity {

    private ToggleButton mToggleButton;
    TextView tv_chose_period;
    RelativeLayout chose;
    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_setting);
        Utils.systemBarColor(this, 1);
        setMid("网络设置");
        setLeft();
    }

    @Override
    public void initView() {
        mToggleButton = (ToggleButton) findViewById(R.id.tb_network_setting);
        // The toggle starts from the stored flag, so the screen shows the saved state each time it
        // is created.
        if (SpUtils.getInstance(mActivity).getIsNetFlowAllowed()) {
            mToggleButton.setToggleOn();
        } else {
            mToggleButton.setToggleOff();
        }
        chose=(RelativeLayout)findViewById(R.id.chose);
        tv_chose_period=(TextView)findViewById(R.id.tv_chose_period);
        // Displays whatever getSyncNewestTimeType returns for the stored span.
        tv_chose_period.setText(SpUtils.getInstance(getApplicationContext()).getSyncNewestTimeType());
    }

    @Override
    public void setListener() {
        mToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Each toggle change is saved immediately, so leaving the screen needs no extra
                // step.
                SpUtils.getInstance(mActivity).saveNetFlowAllowedFlag(on);
            }
        });
        
        chose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                showChoseDialog();
            }
        });
    }
    
    /**
     * types and cycles are parallel arrays: which indexes both, so the label at position i stores
     * cycles[i]. Tapping 近一月 (index 1) saves ConstantUtils.OneMonth. Keep both arrays the same
     * length and order when adding choices.
     */
    private void showChoseDialog(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("服务项");
        String[] types={"近一周","近一月","近半年","近一年","所有"};
        final int[] cycles={ConstantUtils.oneWeek,ConstantUtils.OneMonth,ConstantUtils.oneHalfYear,ConstantUtils.oneYear,ConstantUtils.OneAll};
        // A plain item list in AlertDialog closes the dialog after a tap, so the handler only has
        // to save and refresh.
        dialog.setItems(types, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtils.getInstance(mActivity).saveSyncNewestTimeType(cycles[which]);
                ToastUtils.show(getApplicationContext(), "设置成功");
                // The label is read back from preferences rather than taken from types, so it
                // shows the stored form of the choice.
                tv_chose_period.setText(SpUtils.getInstance(getApplicationContext()).getSyncNewestTimeType());
            }
        });
        dialog.create().show();
    }
    
    /**
     * List adapter that saves cyclePeriod[position] when a row is tapped and leaves closing to
     * subclasses through dismissDialog(). getItem and getItemId return fixed values and carry no
     * data.
     */
    abstract class ChoseDialogAdapter extends BaseAdapter{
        String[] itemText;
        int[] cyclePeriod;
        public ChoseDialogAdapter(String[] itemtext,int[] cycles){
            itemText=itemtext;
            cyclePeriod=cycles;
        }
        public abstract void dismissDialog();

        @Override
        public int getCount() {
            return itemText.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and convertView is not reused.
            TextView textView=(TextView)View.inflate(getApplicationContext(), R.layout.single_chose_item, null);
            textView.setText(itemText[position]);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SpUtils.getInstance(mActivity).saveSyncNewestTimeType(cyclePeriod[position]);
                }
            });
            return textView;
        }
        
    }
}

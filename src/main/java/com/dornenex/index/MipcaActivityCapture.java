package com.dornenex.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the QR code scanner of the blood-pressure cuff. Scanning needs a camera, which is a
 * device this build cannot have, so this screen asks for the code (the cuff's MAC address printed
 * under its QR code) to be typed in instead. Like the scanner, it returns the code as the extra
 * "result" with RESULT_OK; going back returns nothing. Built in code.
 */
public class MipcaActivityCapture extends Activity {

	private EditText mCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView hint = new TextView(this);
		hint.setText("请输入设备二维码内容");
		hint.setTextSize(16);
		root.addView(hint);

		mCodeEdit = new EditText(this);
		mCodeEdit.setSingleLine(true);
		root.addView(mCodeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = mCodeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(MipcaActivityCapture.this, "请输入设备二维码内容", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", code);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(ok);

		setContentView(root);
	}
}

/*
 * Shows a grid of image paths, each with a remove icon. Tapping the icon deletes that path from
 * the adapter's data, redraws, and posts a MyEvent "remove" carrying the path on the default
 * EventBus for its subscribers. mSelectedImage holds a copy of the paths passed as selects.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.bean.MyEvent;
import com.dornenex.photo.CommonAdapter;
import com.dornenex.photo.ViewHolder;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PicDialogAdapter extends CommonAdapter<String> {
	public List<String> mSelectedImage = new ArrayList<String>();

	boolean isDelete = false;

	public PicDialogAdapter(Context context, List<String> mDatas, int itemLayoutId, List<String> selects) {
		super(context, mDatas, itemLayoutId);
		if (selects != null) {
			mSelectedImage.clear();
			mSelectedImage.addAll(selects);
		}
		eventBus = EventBus.getDefault();

	}

	EventBus eventBus;

	public void setDelete(boolean d) {
		isDelete = d;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder helper, final String item, int position) {
		// 设置大图片
		helper.setImageByUrl(R.id.id_item_image, item);
		final ImageView view = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		// 右下角的图片

		mSelect.setImageResource(R.drawable.pic_remove);
		mSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// List.remove(Object) drops only the first equal path, so a duplicated path loses
				// one entry per tap.
				mDatas.remove(item);
				notifyDataSetChanged();
				// 通知移除了该图片
				MyEvent myEvent = new MyEvent("remove");
				myEvent.setContent(item);
				eventBus.post(myEvent);

			}
		});

	}

}

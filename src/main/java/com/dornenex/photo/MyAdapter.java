/*
 * Binds each image name in one folder to a grid cell with a selection toggle. The shared
 * mSelectedImage list holds full dirPath/name paths and is the selection state. A click adds or
 * removes the path, switches the tick icon and the dark overlay, and posts an "add" or "reduce"
 * MyEvent carrying that path on the default EventBus.
 */
package com.dornenex.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.bean.MyEvent;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
	private String mDirPath;
	public List<String> mSelectedImage;
	boolean isShowCamera = true;
	EventBus eventBus;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath,List<String> mSelectedImages)
	{
		super(context, mDatas, itemLayoutId);
		this.mSelectedImage = mSelectedImages;
		this.mDirPath = dirPath;
		eventBus = EventBus.getDefault();
	}

	@Override
	public void convert(final ViewHolder helper, final String item,int position)
	{
		// 设置no_pic
		LogUtil.e("item", item);
		// Cells are reused, so the placeholder, the unselected icon and the cleared filter reset
		// old state before this item's state is applied.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		mSelect.setVisibility(View.VISIBLE);
		
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath+ "/" + item)){
					MyEvent event = new MyEvent("reduce");
					event.setContent(mDirPath+ "/" + item);
					eventBus.post(event);
					
					mSelectedImage.remove(mDirPath + "/"+ item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else{
					// Nine is the cap. A further click shows a toast and changes nothing.
					if(mSelectedImage.size() == 9){
						ToastUtils.show(mContext, "最多选择9");
					}else{
						MyEvent event = new MyEvent("add");
						event.setContent(mDirPath+ "/" + item);
						eventBus.post(event);
						mSelectedImage.add(mDirPath + "/"+ item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						// The filter is black with alpha 0x77, which dims a selected picture.
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
					
				}

			}
		});
		
		// Shows the selected look again for a cell whose path is already in the list.
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}

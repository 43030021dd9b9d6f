package com.dornenex.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * Holder of one CommonAdapter cell: inflates the cell layout once, caches its child views by id
 * and sets images on them, from a drawable, a local file path or an http address.
 */
public class ViewHolder {

	/** Longest side, in pixels, that a local picture is decoded to for a grid cell. */
	private static final int MAX_SIDE = 300;

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Context mContext;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * A new holder (and cell) when convertView is null, otherwise the holder kept in its tag.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * An http(s) address is loaded by BitmapUtils; anything else is a local file path, decoded
	 * scaled down to at most MAX_SIDE pixels. A file that cannot be decoded leaves the image as it
	 * was.
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		if (url.startsWith("http://") || url.startsWith("https://")) {
			new BitmapUtils(mContext).display(view, url);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, options);
			int sample = 1;
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(url, options);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
		return this;
	}
}

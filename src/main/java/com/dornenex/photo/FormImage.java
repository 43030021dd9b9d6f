/*
 * Wraps one picture as an upload part. The constructor loads the image at the Pathes path, scaled
 * by YunUtils.ratio with 950 and 1280, and keeps its picture name. getValue turns it into JPEG
 * bytes at quality 85.
 */
package com.dornenex.photo;

import android.graphics.Bitmap;

import com.dornenex.dao.offline.Pathes;
import com.dornenex.utils.YunUtils;

import java.io.ByteArrayOutputStream;

public class FormImage {
	
	private Bitmap mBitmap;

    /** 文件名称. */
    private String mFileName;

	private String mName;

    /** 文件类型. */
    private String mMime;
    
    public FormImage(Pathes pathes) {
		mBitmap = YunUtils.ratio(pathes.getPath(), 950, 1280);
		mFileName = pathes.getPicName();
	}
    
    public String parseFileName(String filepath) {
		return filepath.substring(filepath.lastIndexOf("\\") + 1,filepath.lastIndexOf("."));
	}
    
    public String getName() {
        return mName;
    }
    
    public String getFileName() {
        return mFileName;
    }
    
    public byte[] getValue() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // The bitmap is recycled here, so getValue works only once per instance.
        mBitmap.recycle();
        return baos.toByteArray();
    }
    
    public String getMime() {
        return "image/jpeg";
    }

}

package com.dornenex.photo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Volley POST of pictures as multipart/form-data: one part per FormImage (its name, file name,
 * mime type and JPEG bytes). The answer is handed on as a string.
 */
public class PostUploadRequest extends Request<String> {

	private static final String BOUNDARY = "--------------dornenex" + System.currentTimeMillis();
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;
	private final List<FormImage> mListItem;
	/**
	 * FormImage.getValue recycles its bitmap, so the body is built once and reused if Volley
	 * sends the request again.
	 */
	private byte[] mBody;

	public PostUploadRequest(String url, List<FormImage> listItem, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mListItem = listItem;
		setShouldCache(false);
		// Up to 20 pictures go in one request, which takes longer than Volley's default timeout.
		setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mBody == null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				for (FormImage image : mListItem) {
					StringBuilder head = new StringBuilder();
					head.append("--").append(BOUNDARY).append(LINE_END);
					head.append("Content-Disposition: form-data; name=\"").append(image.getName())
							.append("\"; filename=\"").append(image.getFileName()).append("\"").append(LINE_END);
					head.append("Content-Type: ").append(image.getMime()).append(LINE_END);
					head.append(LINE_END);
					bos.write(head.toString().getBytes("UTF-8"));
					bos.write(image.getValue());
					bos.write(LINE_END.getBytes("UTF-8"));
				}
				bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			mBody = bos.toByteArray();
		}
		return mBody;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String result;
		try {
			result = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = new String(response.data);
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}

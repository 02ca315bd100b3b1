/*
 * Launches the system camera, the gallery picker and the crop screen for a result, and decodes a
 * picture from a content Uri. Results arrive in the calling activity's onActivityResult. The
 * photo's Uri is fixed before the camera opens, so the caller has to keep the value that takePhoto
 * returns.
 */
package com.fenmenix.gameBao.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图、裁剪与读取图片。
 * 请求码：1 拍照，2 相册，裁剪由调用方给出（3）。
 */
public class BitmapUtils {

	/** 拍照的请求码 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	/** 相册选图的请求码 */
	private static final int REQUEST_PICK_PICTURE = 2;

	private BitmapUtils() {
	}

	/**
	 * 打开相机拍照，照片写入相册中新建的一项
	 * 
	 * @return 照片的 Uri，返回后从这里读取
	 */
	public static Uri takePhoto(Activity activity) {
		// Inserting empty ContentValues reserves a new gallery row in advance, which gives the
		// camera a Uri to write the full-size photo into.
		Uri photoUri = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Grants the camera app write access to the reserved Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		return photoUri;
	}

	/**
	 * 从相册选择图片，结果在 onActivityResult 的 data.getData()
	 */
	public static void pickPicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	/**
	 * 裁剪图片，结果写回同一个 Uri
	 */
	public static void cropImage(Uri uri, int outputX, int outputY, int requestCode, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 lock the crop frame to a square; outputX and outputY give the
		// size of the result in pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false, no bitmap comes back in the result Intent; the cropped picture
		// goes to EXTRA_OUTPUT instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		// Both grants are needed, because the crop app reads the source from uri and writes the
		// result back to it.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 读取 Uri 指向的图片，读不到时返回 null
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		// try-with-resources closes the stream on every path. A missing file raises
		// FileNotFoundException, which is an IOException, so the method returns null.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

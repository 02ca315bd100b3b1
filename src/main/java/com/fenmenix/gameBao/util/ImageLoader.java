/*
 * Static helpers around Glide and bitmaps: load a URL into an ImageView, encode a bitmap as PNG
 * bytes, and cut a bitmap into a round avatar.
 */
package com.fenmenix.gameBao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;

/**
 * 图片加载（Glide）与图片数据转换
 */
public class ImageLoader {

	private ImageLoader() {
	}

	/**
	 * 加载网络图片到 ImageView
	 * 
	 * @param placeholderRes
	 *            加载中显示的图片，0 表示不显示
	 */
	public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
		// DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk, so
		// a repeat load can skip the network.
		Glide.with(context).load(url).placeholder(placeholderRes)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	/**
	 * 图片转为 PNG 字节，用于上传
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 头像：取中间的正方形并裁成圆形
	 */
	public static Bitmap toAvatarBitmap(Bitmap bitmap) {
		// For example, a 300 by 200 bitmap gives size 200 and a crop starting at x 50, y 0, and
		// the circle has radius 100 with its centre at (100, 100).
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		Bitmap avatar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Pixels outside the circle stay transparent, because ARGB_8888 carries alpha and only the
		// circle is painted.
		new Canvas(avatar).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return avatar;
	}
}

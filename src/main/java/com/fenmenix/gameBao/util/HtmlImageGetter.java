/*
 * Supplies drawables for img tags while Html.fromHtml runs. Each tag gets an empty placeholder at
 * once, and a Glide bitmap load fills it later, after which the TextView is made to lay out again.
 */
package com.fenmenix.gameBao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 为 Html.fromHtml 中的 img 标签加载网络图片，加载完成后刷新 TextView
 */
public class HtmlImageGetter implements Html.ImageGetter {

	private final Context context;
	private final TextView textView;

	public HtmlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// An empty holder goes into the text at once; the picture replaces it when it arrives.
		final LevelListDrawable holder = new LevelListDrawable();
		// There is one load per img tag. No failure callback is overridden, so a failed load
		// leaves the holder empty.
		Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				// The bitmap becomes level 1 and setLevel(1) selects it. The bounds, set to the
				// bitmap's pixel size, decide how much room the text leaves for it.
				holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
				holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				holder.setLevel(1);
				// Setting the same text again makes the TextView measure its spans anew, so the
				// grown holder is taken into account.
				textView.setText(textView.getText());
			}
		});
		return holder;
	}
}

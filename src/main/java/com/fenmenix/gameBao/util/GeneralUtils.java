/*
 * Static helpers used across the app's screens: reading display metrics, starting activities with
 * or without extras, showing and dismissing dialogs, and styling TextView text with spans and
 * HTML. Status codes from the server for orders, crowdfunding and delivery are mapped to Chinese
 * labels or boolean checks. Date helpers parse "yyyy-MM-dd HH:mm" strings against the current
 * clock and fall back to a fixed value when parsing fails. Search history is kept in preferences
 * under HISTORYKEY as a JSON list, newest first. Login state is read from the "type_login"
 * preference and from GTApplication, whose user info and token clearLoginInfo resets together.
 */
package com.fenmenix.gameBao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.MyJoinRecordBean;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.bean.UserInfoForqq;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.ShowOrderActivity;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description:通用工具类
 */
public class GeneralUtils {

	/**
	 * @param context
	 * @return 返回上下文的屏幕密度
	 */
	public static float getDensity(Context context) {
		// Density is the dp-to-pixel scale, e.g. 2.0 where one dp covers two pixels.
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @param context
	 * @return 返回设备的屏幕宽度
	 */
	public static float getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The int pixel count is widened to float on return.
		return metrics.widthPixels;
	}

	/**
	 * @param context
	 * @return 返回设备的屏幕高度
	 */
	public static float getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Height in pixels from the same metrics, also widened to float.
		return metrics.heightPixels;
	}

	/**
	 * @param context
	 * @param cls
	 * @return 根据传入的activity跳转到指定的activity
	 */
	public static void startActivity(Activity context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}
	/**
	 * Same as the Activity overload but takes any Context; Java picks the overload from the
	 * argument's static type.
	 */
	public static void startActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param cls
	 * @param requestCode
	 *            判断标识
	 * @return
	 */
	public static void startActivityForResult(Activity context, Class cls,
			int requestCode) {
		Intent intent = new Intent(context, cls);
		// The result arrives in context's onActivityResult tagged with requestCode.
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * @param dialog
	 * @return
	 */
	public static void dismissDialog(Dialog dialog) {
		// Null dialogs and ones already hidden are left alone, so a second call does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * @param dialog
	 * @return
	 */
	public static void showDialog(Dialog dialog) {
		// Null dialogs and ones already showing are skipped, so calling twice shows the dialog
		// once.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * @param textview
	 * @param resourceID
	 * @return 根据传入的资源id从资源文件中获取字符串并设置
	 */
	public static void setTextFromResource(TextView textview, int resourceID,
			Context context) {
		// The string is resolved against the context's current configuration, including its
		// locale.
		textview.setText(context.getResources().getString(resourceID));
	}

	/**
	 * set the text with format string.
	 * 
	 * @param view
	 *            the TextView.
	 * @param context
	 *            the Context.
	 * @param resourceID
	 *            String resource id in string.xml file.
	 * @param args
	 *            the argument list.
	 */
	public static void setFormattedText(TextView view, Context context,
			int resourceID, Object[] args) {
		Resources res = context.getResources();
		String formatStr = res.getString(resourceID);
		// args fill the placeholders in order; String.format throws if a specifier does not fit
		// its argument, e.g. %d given a String.
		String text = String.format(formatStr, args);
		view.setText(text);
	}

	/**
	 * set the text in <code>TextView</code> color.
	 * 
	 * @param view
	 *            the <code>TextView</code>.
	 * @param context
	 *            the Context.
	 * @param resourceID
	 *            String resource id in string.xml file.
	 * @param colorID
	 *            the color value of the highlighted text.
	 * @param args
	 *            the argument list.
	 * @param start
	 *            the start index of the text that you want to highLight.
	 * @param end
	 *            the end index of the text that you want to highLight.
	 */
	public static void setFormattedHighlightText(TextView view,
			Context context, int resourceID, int colorID, Object[] args,
			int start, int end) {

		setFormattedText(view, context, resourceID, args);

		// Reading the text back after formatting makes start and end index the final string with
		// arguments filled in, not the raw resource text.
		String input = view.getText().toString();

		// colorID goes straight into ForegroundColorSpan, so it must be a resolved ARGB color
		// value, not a resource id; start and end must lie within the formatted text.
		SpannableString span = createColoredSpan(input, colorID, start, end);

		view.setText(span);
	}

	/**
	 * 正则表达式 判断字符串是小数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isDecimal(String str) {
		// This accepts digits with at most one dot and no sign or exponent, and at least one digit.
		// "5." and ".5" match; "" and "." do not.
		String regex = "(?=.*[0-9])[0-9]*(\\.)?([0-9]*)?";
		// matches() requires the whole string to fit the pattern; a new Pattern is compiled on
		// each call, and a null str throws NullPointerException.
		return Pattern.compile(regex).matcher(str).matches();
	}

	/**
	 * @param str
	 * @param tv
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void setHtmlText(String str, TextView tv, Context context) {
		// LinkMovementMethod makes link spans produced from the HTML respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		// HtmlImageGetter supplies drawables for img tags; no tag handler is passed, so only tags
		// Html itself supports take effect.
		Spanned spanned = Html.fromHtml(str, new HtmlImageGetter(context, tv), null);

		tv.setText(spanned);
	}

	/**
	 * 根据结果返回订单状态字符串
	 * 
	 * @param result
	 * @param status
	 * @return
	 */
	public static String getOrderStatusText(String result, String status) {
		// status is consulted only when result is "2"; any other pair, e.g. ("2","5") or ("9",
		// anything), yields an empty string, and a null result throws.
		String sb = "";
		if (result.equals("0")) {
			sb = "订单关闭";
		} else if (result.equals("1")) {
			sb = "去支付";
		} else if (result.equals("2")) {
			if (status.equals("3")) {
				sb = "确认收货";
			} else if (status.equals("4")) {
				sb = "待退款";
			} else if (status.equals("2")) {
				sb = "已付款";
			}
		} 
		else if (result.equals("3")) {
		    sb = "已完成";
		}
		return sb;
	}
	
	/**
	 * 
	 * @param result
	 * @param payStatus
	 * @return
	 */
	public static String getOrderActionText(String result, String payStatus){
	    // Result "2" gives an action only together with payStatus "3"; e.g. ("2","4") gives an
	    // empty string.
	    String text = "";
	    if (result.equals("0")) {
            text = "删除订单";
        } else if (result.equals("1")) {
            text = "去支付";
        } else if (result.equals("2") && payStatus.equals("3")) {
            text = "确认收货";
        }
	    
	    return text;
	}

	/**
	 * 把当前时间与字符串表示的时间范围比较
	 * 
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 0说明在范围中, 1说明在范围后, -1说明在范围前或者转换错误
	 */
	public static int compareDateRange(String beginTime, String endTime) {
		// A parse failure leaves this initial -1 in place.
		int result = -1;
		// parse reads from the start and ignores trailing text, so a string with seconds after the
		// minutes still parses, with the seconds dropped.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long nowDate = new Date().getTime();
		try {

			Date beginDate = format.parse(beginTime);
			Date endDate = format.parse(endTime);

			// Both bounds are inclusive: now equal to endTime still gives 0, and only strictly
			// later gives 1.
			if (nowDate >= beginDate.getTime()) {
				if (nowDate > endDate.getTime()) {
					result = 1;
				} else {
					result = 0;
				}
			} else {
				result = -1;
			}

		} catch (ParseException e) {
			// A bad string is only printed; the caller sees the -1 result.
			e.printStackTrace();

		}

		return result;

	}

	/**
	 * 把当前时间与字符串表示的时间比较
	 * 
	 * @param time
	 *            时间
	 * @return 0说明当前时间已到达该时间, -1说明尚未到达或者转换错误
	 */
	public static int compareWithNow(String time) {
		int result = -1;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long nowDate = new Date().getTime();
		try {

			Date beginDate = format.parse(time);

			// Reaching the exact instant counts as reached because the comparison is >=.
			if (nowDate >= beginDate.getTime()) {
				result = 0;
			} else {
				result = -1;
			}

		} catch (ParseException e) {
			e.printStackTrace();

		}

		return result;

	}

	/**
	 * 来比较sno是不是大于userNum
	 * 
	 * @param sno
	 *            抽取的时候的最新人次
	 * @param userNum
	 *            本地用户参与的人次
	 * @return
	 */
	public static int compareNumbers(String sno, String userNum) {

		int result = 1;
		if (isDecimal(sno) && isDecimal(userNum)) {

			double x = Double.parseDouble(sno);
			double y = Double.parseDouble(userNum);

			// The truncated difference carries the order in its sign: sno "10" and userNum "7.5"
			// give (int)2.5 = 2, while a gap under one, such as 0.4, truncates to 0 like equality.
			// Inputs isDecimal rejects, such as "" or "-3", give 1, and huge gaps clamp to the int
			// range.
			result = (int) (x - y);

		} else {
			result =1;
		}

		return result;

	}

	/**
	 * 判断给定时间是否在半个小时以前
	 */
	
	public static boolean isOverHalfHourAgo(String time) {
		boolean result = false;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long nowDate = new Date().getTime();
		try {

			Date beginDate = format.parse(time);

			long cha = nowDate-beginDate.getTime();
			// 1800000 ms is 30 × 60 × 1000, i.e. thirty minutes; exactly thirty minutes ago is not
			// yet over, and an unparseable time stays false.
			if(cha > 1800000){
				result = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();

		}
		
		return result;
	
	}

	/**
	 * 确认收货状态 状态=2(已付款) && 支付状态=3(确认收货)
	 * 
	 * @param result
	 * @param status
	 * @return
	 */
	public static boolean isPendingReceipt(String result, String status) {
		// result is dereferenced directly and must not be null; status may be null.
		return result.equals("2") && "3".equals(status);
	}

	/**
	 * 去支付状态 状态=1(去支付)
	 * 
	 * @param result
	 * @return
	 */
	public static boolean isUnpaidStatus(String result) {
		return "1".equals(result);
	}

	/**
	 * 订单关闭状态 状态=0(订单关闭)
	 * 
	 * @param result
	 * @return
	 */
	public static boolean isClosedStatus(String result) {
		return "0".equals(result);
	}

	/**
	 * 可删除状态 状态=1(去支付) || 状态=0(订单关闭) || 状态=2(已付款) && 支付状态=3(确认收货)
	 * 
	 * @param result
	 * @param status
	 * @return
	 */
	public static boolean isDeletable(String result, String status) {
		// && binds tighter than ||, so this reads "1" or "0" or ("2" and "3"): ("2","4") is false
		// while ("0", null) is true.
		return "1".equals(result)
				|| "0".equals(result)
				|| "2"
						.equals(result)
				&& "3".equals(status);
	}

	/**
	 * 可以去支付状态 (状态=1(去支付) || 状态=2(已付款) && 支付状态=3(确认收货)
	 * 
	 * @param result
	 * @param status
	 * @return
	 */
	public static boolean isPayable(String result, String status) {
		// Grouped as "1" or ("2" and "3"), so ("0", anything) is false.
		return "1".equals(result)
				|| "2"
						.equals(result)
				&& "3".equals(status);
	}

	/**
	 * 根据众筹的状态返回相关文字
	 */
	public static String getCrowdfundStatusText(String type) {
		// Unknown or empty codes give an empty label; a null type throws.
		String str = "";

		if (type.equals("1")) {
			str = "预热中";
		} else if (type.equals("2")) {
			str = "众筹中";
		} else if (type.equals("3")) {
			str = "众筹成功";
		} else if (type.equals("4")) {
			str = "已结束";
		}
		return str;
	}

	/**
	 * 可以支付
	 * 
	 * @param type
	 *            1=(预热中) ; 2=(众筹中)
	 * @return
	 */
	public static boolean isCrowdfundOngoing(String type) {
		// type must be non-null; "3" and "4" return false.
		return type.equals("1") || type.equals("2");
	}
	
	

	/**
	 * 网络加载对话框
	 * 
	 * @param context
	 * @param netLoadingDialog
	 * @return
	 */
	public static Dialog showLoadingDialog(Context context, Dialog netLoadingDialog, String msg) {
		// A null dialog is built once and returned, so callers keep the result and pass it back to
		// reuse the same instance.
		if (netLoadingDialog == null) {
			netLoadingDialog = new Dialog(context,	R.style.netLoadingDialog);
			netLoadingDialog.setContentView(R.layout.dialog_net_loading);
			// Touches outside the dialog do not dismiss it.
			netLoadingDialog.setCanceledOnTouchOutside(false);
		}
		
		// An empty msg keeps whatever text the layout or an earlier call left.
		if(!TextUtils.isEmpty(msg)){
			((TextView) netLoadingDialog.findViewById(R.id.loadingdialog_text))
			.setText(msg);
		}

		// The cast requires context to be an Activity; a finishing Activity gets no show because
		// its window is going away.
		if (!((Activity) context).isFinishing()
				&& (!(netLoadingDialog.isShowing()))) {
			netLoadingDialog.show();
		}
		return netLoadingDialog;
	}

	/**
	 * 保存搜索历史记录
	 */
	@SuppressWarnings("deprecation")
	public static void saveSearchHistory(Context mContext, String strSearch) {

		if (!TextUtils.isEmpty(strSearch)) {

			// Entries are cut to their first five characters, e.g. "abcdefg" is stored as "abcde",
			// and the duplicate check below compares the cut value.
			if (strSearch.length() > 5) {
				strSearch = strSearch.substring(0, 5);
			}

			String strHistory = PreferenceUtils.getString(mContext, "HISTORYKEY");

			List<String> histroy = null;

			if (!TextUtils.isEmpty(strHistory)) {

				Gson gson = new Gson();

				// Decoding against the raw List class gives a Gson-built list; entries written by
				// this method come back as strings.
				histroy = gson.fromJson(strHistory, List.class);

				if (histroy != null && histroy.size() >= 11) {

					for (int i = 10; i < histroy.size(); i++) {
						histroy.remove(i);
					}
				}

			} else {

				histroy = new ArrayList<String>();

			}

			// An existing entry is removed and reinserted at index 0, so a repeated search moves
			// to the front instead of appearing twice.
			if (histroy.contains(strSearch)) {

				histroy.remove(strSearch);
			}
			histroy.add(0, strSearch);

			Gson gson = new Gson();

			// The list is written back as a JSON array string under the same key the readers use.
			PreferenceUtils.putString(mContext,
					"HISTORYKEY", gson.toJson(histroy));

		}

	}

	/**
	 * 获取搜索历史记录
	 */
	@SuppressWarnings("deprecation")
	public static List<String> getSearchHistory(Context mContext) {
		String strHistory = PreferenceUtils.getString(mContext, "HISTORYKEY");

		List<String> histroy = null;

		if (!TextUtils.isEmpty(strHistory)) {

			Gson gson = new Gson();

			histroy = gson.fromJson(strHistory, List.class);

			// An absent, empty or "[]" history yields null rather than an empty list, so callers
			// must check for null.
			if (histroy != null && histroy.size() > 0) {

				return histroy;

			}

		}

		return null;
	}

	/**
	 * 清空搜索历史记录
	 */
	@SuppressWarnings("deprecation")
	public static void clearSearchHistory(Context mContext) {
		// Writes an empty string instead of removing the key; both readers treat empty as no
		// history.
		PreferenceUtils.putString(mContext, "HISTORYKEY", "");
	}

	/**
	 * 获取版本
	 */
	public static String getVersionName(Context mContext) {

		String version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
			// A missing or empty versionName gives "", and so does a lookup failure, since version
			// starts empty.
			if (version == null || version.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		return version;

	}
	
	/**
     * 获取版本号
     */
    public static String getVersionCode(Context mContext) {

        String versionCode = "";
        try {
        	PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
        	// versionCode is an int, so the concatenation gives its decimal digits, e.g. 12
        	// becomes "12"; on lookup failure the initial "" is returned.
        	versionCode = pi.versionCode + "";
            if (versionCode == null || versionCode.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("versionCode", "Exception", e);
        }

        return versionCode;

    }

	public static String getUmengChannel(Context mContext) {
		ApplicationInfo appInfo;
		String mUmengChannel = "";
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL meta-data entry of the application; a key not present gives
			// null in place of the initial "".
			mUmengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return mUmengChannel;
	}

	// 清除登录信息
	public static void clearLoginInfo() {
		// The stored token and both in-memory fields are cleared, so isLoggedIn, which needs both
		// a user and a token, reports false afterwards.
		PreferenceUtils.putString(GTApplication.getInstance(), "tokenId", "");
		GTApplication.getInstance().setUserInfo(null);
		GTApplication.getInstance().setTokenId(null);
	}
	
	public static String getTopActivityName(Context mContext){ 
        String topActivityClassName=null; 
        ActivityManager activityManager = (ActivityManager)(mContext.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ; 
        // Only the front task is requested; ComponentName.toString gives the
        // ComponentInfo{package/class} form rather than a bare class name.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ; 
        if(runningTaskInfos != null){
        	
        	topActivityClassName=runningTaskInfos.get(0).topActivity.toString(); 
        	
        } 
        return topActivityClassName; 
    }
	
	/**
	 * 把列表按每两个一组拆分
	 * @param list
	 * @return
	 */
	public static List<List<LotteryItemBean>> splitIntoPairs(List<LotteryItemBean> list){
		List<List<LotteryItemBean>> newList = new ArrayList<List<LotteryItemBean>>();
		List<LotteryItemBean> item = null;
		for(int i=0;i<list.size();i++){
			// A new inner list starts at each even index, so [a,b,c] becomes [[a,b],[c]]; an empty
			// input gives an empty outer list.
			if(i%2 == 0){
				item = new ArrayList<LotteryItemBean>();
				newList.add(item);
			}
			item.add(list.get(i));
		}
		return newList;
	}
	
	public static void setRedTitleStyle(Activity mActivity,RelativeLayout rlTtlebar,TextView mTitle){
		// The red background comes from resources and the title text is set to white against it.
		rlTtlebar.setBackgroundColor(mActivity.getResources().getColor(R.color.color_globle_redtitlebg));
		mTitle.setTextColor(Color.WHITE);
	}
	
	
	
	
	/***
	 * 方法描述:屏蔽手机固话号码中间的4位数字
	 *
	 * @param tel
	 * @return
	 */
	public static String maskPhoneNumber(String tel){
		
		String newTel = tel;
		
		if(!TextUtils.isEmpty(tel)){
			
			// Keeps characters 0–2 and everything from index 7, putting four asterisks in between:
			// "abcdefghijk" becomes "abc****hijk". tel needs at least 7 characters or substring
			// throws; null or empty is returned unchanged.
			String s1 = tel.substring(0, 3);
			String s2 = tel.substring(7, tel.length());
			
			newTel = s1 + "****" +s2;
			
		} 
		return newTel;
		
	}
	
	public static String maskName(String name){
		
		String newName = name;
		
		if(!TextUtils.isEmpty(name)){
			
			// Names of up to six characters come back unchanged; longer ones keep three characters
			// plus a fixed "****", e.g. "abcdefgh" gives "abc****".
			if(name.length() > 6){
				String s1 = name.substring(0, 3);
				
				newName = s1 +"****" ;
			}
		} 
		return newName;
		
	}
	
	
	
	public static String createStyledText(Context context,String content){
		
				SpannableString span = new SpannableString(content);
				// content must be at least 20 characters long, or setSpan throws
				// IndexOutOfBoundsException.
				span.setSpan(new TextAppearanceSpan(context, R.style.style0), 0,
						7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Span ends are exclusive, so the styled ranges are 0–6 and 8–19, and character 7
				// gets neither style.
				span.setSpan(new TextAppearanceSpan(context, R.style.style1), 8, 20,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				return span.toString();
	}
	
	public static void addLayoutListener(View view){
		
		OnGlobalLayoutListener listener = new LayoutListener(view);
		// The listener detaches itself on its first global layout callback, so each call here
		// handles a single layout pass.
		view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}
	
	
	public static SpannableString createColoredSpan(String source, int colorId,
			int start, int end) {
		SpannableString span = new SpannableString(source);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
		// With exclusive-exclusive flags, text inserted later at either edge of the range does not
		// take the color.
		span.setSpan(colorSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * create the size style span in the string.
	 * 
	 * @param source
	 *            the source string.
	 * @param proportion
	 *            the proportion of the size.
	 * @param start
	 *            the start index of the source.
	 * @param end
	 *            the end index of the source.
	 * @return the sized string contains the style.
	 */
	public static SpannableString createSizedSpan(String source,
			float proportion, int start, int end) {
		SpannableString span = new SpannableString(source);

		// proportion scales text size relative to the rest, e.g. 1.5 makes the range half again as
		// large.
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);
		span.setSpan(sizeSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	public static SpannableString createDemoSpan(){
		SpannableString span = new SpannableString("adddddddddddddddddddddddddddddddddddddddd");
		
		
		// RelativeSizeSpan(18) makes characters 0 to 2 eighteen times the normal size.
		span.setSpan(new RelativeSizeSpan(18), 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new BackgroundColorSpan(Color.parseColor("#f00")), 5, 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#0f0")), 10, 12, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	
	public static String getImei(Context context){
		
		String id = "";
		
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// getDeviceId needs the READ_PHONE_STATE permission and may return null on devices
			// without telephony.
			id = tm.getDeviceId();
		} catch (Exception e) {
			Log.e("GeneralUtils",e.getMessage());
		}
		
		
		return id;

	}
	
	
	public static String getDeviceModel(){
		return Build.MODEL; // 手机型号
	}
	
	/**
	 * 获取系统版本号
	 * @return
	 */
	public static String getSystemVersion(){
		return  Build.VERSION.RELEASE; // 系统版本号
	}
	
	public static String getUdid(Context context){
		return JPushInterface.getUdid(context);
	}
	
	public static String getRegistrationId(Context context){
		return JPushInterface.getRegistrationID(context.getApplicationContext());
	}
	
	/**
	 * 恢复登录状态
	 * @param context
	 */
	public static void restoreLoginState(Context context){
		
		// type_login selects the source: 0 marks the current user as not logged in, 1 does nothing
		// here, 2 rebuilds a third-party user from the stored "json_qq" profile, and other values
		// are ignored. Case 0 dereferences GTApplication's user info, so it must already be set.
		int type = PreferenceUtils.getInt(context, "type_login");
		
		switch (type) {
		case 0://无登录
	
			GTApplication.getInstance().getUserInfo().setLoginType(0);
			
			break;
		case 1://微信
			
			
			break;
		case 2://qq
			
			String jsonQQ = PreferenceUtils.getString(context, "json_qq");
			if (!TextUtils.isEmpty(jsonQQ)) {
                  UserInfoForqq userInfoForqq = new Gson().fromJson(jsonQQ,
                        UserInfoForqq.class);
                  
                  // The trailing 2 is the same login type code that selected this branch.
                  GTApplication.getInstance().setThirdPartyUser(userInfoForqq.profile_image_url, userInfoForqq.screen_name ,userInfoForqq.openid ,2);
                  
            }
			
			break;

		default:
			break;
		}
		
		
	}
	
	public static String getLoginKey(Context context){

		// Maps the stored login type to an id field name: 1 "weixinid", 2 "openid", 3 "sinaid"; 0
		// and unknown types give "".
		int type = PreferenceUtils.getInt(context, "type_login");
		
		String key = "";
		
		switch (type) {
		case 0://无登录
	
			key = "";
			
			break;
			
		case 1://微信
			
			 key = "weixinid";
			
			break;
			
		case 2://qq
			
			key = "openid";
			
			break;
			
		case 3://新浪
			
			key = "sinaid";
			
			break;

		default:
			break;
		}
		
		return key;
		
	}
	
	
	
	public static String getLoginTypeCode(Context context){
		
		// Reads the same preference as getLoginKey: 0 to 3 map to "101", "201", "202", "203", and
		// an unknown type gives "" rather than the no-login code.
		int type = PreferenceUtils.getInt(context, "type_login");
		String typecode = "";
		
		switch (type) {
		case 0://无登录
	
			typecode = "101";
			
			break;
			
		case 1://微信
			
			typecode = "201";
			
			break;
			
		case 2://qq
			
			typecode = "202";
			
			break;
			
		case 3://新浪
			
			typecode = "203";
			
			break;

		default:
			break;
		}
		
		return typecode;
		
		
	}
	
	/**
	 * 把列表按每两个一组拆分
	 * @param list
	 * @return
	 */
	public static List<List<ProductBean>> splitProductPairs(List<ProductBean> list){
		List<List<ProductBean>> newList = new ArrayList<List<ProductBean>>();
		List<ProductBean> item = null;
		for(int i=0;i<list.size();i++){
			// Same pairing as splitIntoPairs: five products give groups of 2, 2 and 1.
			if(i%2 == 0){
				item = new ArrayList<ProductBean>();
				newList.add(item);
			}
			item.add(list.get(i));
		}
		return newList;
	}
	
	
	
	public static void setProgressValues(ProgressBar mProgressBar,String goodsTotal,String goodsRemain,String goodsBought){
		
		
		// Max is set first because ProgressBar clamps progress values to its current max. Each
		// string is parsed as a double and truncated, so "99.9" gives 99; non-numeric text throws
		// NumberFormatException and null throws NullPointerException.
		mProgressBar.setMax((int) Double.parseDouble(goodsTotal));
		
		
		// goodsRemain becomes the secondary bar and goodsBought the primary one, both measured
		// against the total.
		mProgressBar.setSecondaryProgress((int) Double.parseDouble(goodsRemain));
		
		mProgressBar.setProgress((int) Double.parseDouble(goodsBought));
				

	}
	
	
	public static void startGoodsDetail(Context context,String periodid,String goodsState){
		
		 Intent intent = new Intent(context, GoodsProditailActivity.class);

         // Both values travel as String extras under these exact keys.
         intent.putExtra("periodid", periodid);
         intent.putExtra("goodsstate", goodsState);
         context.startActivity(intent);
	}

	public static void startGoodsDetailWithProgress(Context context,String periodid,String goodsState,String progressMax,String progress){
		
		 Intent intent = new Intent(context, GoodsProditailActivity.class);

         intent.putExtra("periodid", periodid);
         intent.putExtra("goodsstate", goodsState);
         
         // Progress values are also passed as strings, under the keys "goodsprogessmax" and
         // "goodsprogess" spelled as they stand.
         intent.putExtra("goodsprogessmax", progressMax);
         intent.putExtra("goodsprogess", progress);
         
         context.startActivity(intent);
	}
	
	
	public static boolean isLoggedIn() {
		
		boolean flag = false;
		
		UserInfoBean infoBean = GTApplication.getInstance().getUserInfo();
		String  tokenid =GTApplication.getInstance().getTokenId();
		
		// Needs both an in-memory user and a non-empty token; clearLoginInfo resets both.
		if(infoBean != null && !TextUtils.isEmpty(tokenid)){
			flag = true;
		}
		
		return flag;
		
	}
	
	
	public static void startShowOrder(final Context context,int showOrderType,String sid){
		  	 	Intent intentShow = new Intent(context, ShowOrderActivity.class);
		  	 	// showOrderType goes in as an int extra and sid as a String, so the receiver must
		  	 	// read each with the matching getter.
		  	 	intentShow.putExtra("showordertype", showOrderType);
		  	  	intentShow.putExtra("showordersid", sid);
		  	  	context.startActivity(intentShow);	
				
	}
	
	/**
	 * 必须同时包含数字和字母，且只能由数字和字母组成
	 * @param password
	 * @return
	 */
	
	public static boolean isValidPassword(String password){
		
		boolean hasDigit = false;
		boolean hasLetter = false;
		boolean matches = false;
		
		// Character.isDigit and isLetter also accept non-ASCII characters, so this loop only
		// proves both kinds occur; an empty password leaves both false and a null one throws.
		for (int i = 0; i < password.length(); i++) {
			if(Character.isDigit(password.charAt(i))){
				hasDigit = true;
			}
			if (Character.isLetter(password.charAt(i))) {
				hasLetter = true;
			}
		}
		
		if(!hasDigit || !hasLetter ){
			
			matches = false;
			
		}else{
			
			String newpassword = "^[a-zA-Z0-9]+$";
			
			// The regex then limits every character to ASCII letters and digits: "abc123" passes
			// while "abc123!" fails, and "abcdef" already failed the digit check.
			matches = password.matches(newpassword);
		}
		
		return matches;
	}
	
	public static String getDeliveryStatusText(String deliveryStatus) {

		String deliveryStatusTxt = "";

		// Null or empty gives ""; codes other than 0 and 100–103 also give "".
		if (TextUtils.isEmpty(deliveryStatus)) {
			deliveryStatusTxt = "";
		} else {

			if (deliveryStatus.equals("0")) {
				deliveryStatusTxt = "请确认收货地址";
			} else if (deliveryStatus.equals("100")) {
				deliveryStatusTxt = "等待商品派发";
			} else if (deliveryStatus.equals("101")) {
				deliveryStatusTxt = "已派发,待收货";
			} else if (deliveryStatus.equals("102")) {
				deliveryStatusTxt = "已收货,待晒单";
			} else if (deliveryStatus.equals("103")) {
				deliveryStatusTxt = "已收货,已晒单";
			}
		}
		return deliveryStatusTxt;

	}
	
	
	/**
	 * 进行复制转换
	 * 
	 * @param bean
	 * @return
	 */
	public static MyLuckRecordBean toLuckRecord(MyJoinRecordBean bean) {

		// Copies seven fields into a new bean; the source is left as it was, and a null bean
		// throws.
		MyLuckRecordBean result = new MyLuckRecordBean();
		result.order_status_time = bean.order_status_time;
		result.order_status = bean.order_status;

		result.pic = bean.pic;
		result.name = bean.name;
		result.no = bean.no;
		result.price = bean.price;
		result.count = bean.count;
		return result;
	}
	
	public static void copyToClipboard(String content,Context context){
		
		if(!TextUtils.isEmpty(content)){
			
			
			ClipboardManager cmb = (ClipboardManager) context
			         .getSystemService(Context.CLIPBOARD_SERVICE);
			// Content is trimmed before copying, empty content leaves the clipboard unchanged, and
			// "text" is only the clip's label.
			cmb.setPrimaryClip(ClipData.newPlainText("text", content.trim()));
			
		}
		
		
	}
	
	//判断栈顶Activity是否不属于本应用
	@SuppressWarnings("deprecation")
	public static boolean isTopActivityOutsideApp(Context context){
	    // Compares the package of the front task's top activity with this app's package; an empty
	    // task list counts as inside the app.
	    List<RunningTaskInfo> appTask = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
	    
	      
	    if(!appTask.isEmpty()){
	    	
	       ComponentName topActivity = appTask.get(0).topActivity;  
	       
	       if(!topActivity.getPackageName().equals(context.getPackageName())){  
	           return true;  
	       }  
	     }  
	    
	      return false;  
	}
	
	/**
     * 判断是否处于后台
     *
     * @param context
     * @return
     */
    public static boolean isProcessBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
        	
            // Only the process named after the package decides; its importance must equal
            // IMPORTANCE_BACKGROUND exactly, so other values such as SERVICE report false, and no
            // matching process also gives false.
            if (appProcess.processName.equals(context.getPackageName())) {
                /*BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200*/
            	
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * 判断本应用的进程是否在运行
     * @param context
     * @return
     */
    public static boolean isProcessRunning(Context context){
    	
    	ActivityManager activityManager = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses(); 
        // Matches the process whose name equals the package name, which is the default name of the
        // app's main process; the first match returns true.
        for(int i = 0; i < procInfos.size(); i++){ 
                if((procInfos.get(i).processName).equals(context.getPackageName())){ 
                        return true; 
                } 
        } 
        
        return false;
    }
	
}

/*
 * Base activity that subclasses extend for shared screen plumbing. It removes the window title and
 * hands itself to MainService on create, then takes itself back on destroy. It wires an optional
 * title bar with a back button and shows or cancels a loading dialog. Broadcasts for actions a
 * subclass picks are routed to an overridable hook through one lazily created receiver, which
 * onDestroy unregisters. It also configures the Umeng share controller and its platform handlers
 * for several social networks. The title-bar helpers look up views in the current layout, so
 * subclasses call them after setContentView.
 */
package com.nordavel.inspection.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavel.inspection.R;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Log tag for every lifecycle message. It stays "BaseActivity" unless a subclass reassigns it,
	 * because getSimpleName is taken from this class, not the runtime one.
	 */
	protected String Tag = BaseActivity.class.getSimpleName();
	protected HashMap<String, Object> paramsMap;
	/**
	 * Created lazily by registerReceiver(String[]). It stays null if a subclass never calls that
	 * method, which is what onDestroy checks before unregistering.
	 */
	private InternalReceiver internalReceiver;
	protected TextView tvTitle;

	/**
	 * Starts at ConstantsUtil.refreshOnFirst; nothing in this class changes it afterwards.
	 */
	protected int refreshType = ConstantsUtil.refreshOnFirst;
	protected Button btnBack;
	/**
	 * Holds only the most recent loading dialog. Each showProgressBar call replaces it, so
	 * hideProgressBar cancels the latest one.
	 */
	protected Dialog mDialog;
	protected LayoutInflater inflater;
	protected View view;
	protected TextView tvLoading;
	//返回按钮事件处理
	protected View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Share controller fetched from the Umeng factory under the fixed descriptor
	 * "com.umeng.share". The share helpers below set SSO handlers and share content on it, while
	 * the platform handlers attach themselves through addToSocialSDK.
	 */
	protected final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	protected int loginOrNo;
	protected int coachId = -1;

	protected Button rightControlBtn;

	protected abstract boolean validateData();

	protected abstract void initView();

	public abstract void refresh(Object... param);

	/**
	 * Android requires requestWindowFeature before any content is set, so subclasses must call
	 * super.onCreate before setContentView or this call throws.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainService.addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.i(Tag, "启动destroy");
		MainService.removeActivity(this);
		// Unregisters only when registerReceiver(String[]) created the receiver, since
		// unregistering a receiver that was never registered throws.
		if (internalReceiver != null)
			unregisterReceiver(internalReceiver);
	}

	protected void onStart() {
		super.onStart();
		Log.i(Tag, "启动start");
	}

	protected void onRestart() {
		super.onRestart();
		Log.i(Tag, "启动ReStart");
	}

	protected void onResume() {
		super.onResume();
		Log.i(Tag, "启动resume");
	}

	protected void onPause() {

		super.onPause();
		Log.i(Tag, "启动pause");
	}

	protected void onStop() {
		super.onStop();
		Log.i(Tag, "启动stop");
	}

	/**
	 * 初始化标题栏
	 */
	protected void initTitleBar() {
		// Needs the subclass layout to be set first. If the layout lacks these ids, both fields
		// stay null and setHeadTitle and setHeadBtn do nothing.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
	}

	/**
	 * 设置标题栏
	 */
	protected void setHeadTitle(String title) {
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	/**
	 * 设置返回键
	 */
	protected void setHeadBtn() {
		if (btnBack != null) {
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(backClickListener);
		}
	}
	
	/**
	 * 设置状态栏颜色
	 */
	protected void initSystemBarColor(){
		// Only KitKat (API 19) and later get the translucent status bar; on older versions this
		// method does nothing. The flag lets the SystemBarTintManager tint view sit behind the
		// status bar, painted in theme_bg_color.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(this.getResources().getColor(
					R.color.theme_bg_color));
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	protected void showProgressBar(Context context, String txtLoadingHint) {
		// A new dialog is built on every call. show() runs before setContentView so the loading
		// layout replaces the AlertDialog's own content instead of being overwritten when the
		// dialog is first shown.
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		// With a hint, the layout is inflated by hand so its loading_tv text can be set. A null or
		// empty hint uses the layout as is, keeping its own text. Both branches let the user
		// cancel with back.
		if (!TextUtils.isEmpty(txtLoadingHint)) {
			view = LayoutInflater.from(context).inflate(
					R.layout.loading_progressbar_dialog, null);
			tvLoading = (TextView) view.findViewById(R.id.loading_tv);
			tvLoading.setText(txtLoadingHint);
			mDialog.setContentView(view);
			mDialog.setCancelable(true);
		} else {
			mDialog.setContentView(R.layout.loading_progressbar_dialog);
			mDialog.setCancelable(true);
		}
	}

	/**
	 * 取消进度圈
	 */
	protected void hideProgressBar() {
		// Before any showProgressBar call, mDialog is null and this does nothing.
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an action are dropped, so handleReceiver always gets a non-null
			// action.
			if (intent == null || intent.getAction() == null)
				return;
			handleReceiver(context, intent);
		}

	}

	/**
	 * 添加广播地址
	 * 
	 * @param actionArray
	 */
	protected void registerReceiver(String[] actionArray) {
		// A null array registers nothing. Each call builds a filter from just the actions in that
		// array and registers the one lazily created receiver with it.
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray) {
				intentfilter.addAction(action);
			}
			// 广播
			if (internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			}
			registerReceiver(internalReceiver, intentfilter);
		}
	}

	/**
	 * 重写处理广播
	 * 
	 * @param context
	 * @param intent
	 */
	protected void handleReceiver(Context context, Intent intent) {

	}

	/**
	 * Looks the text up by resource id; an empty string shows nothing, and a null context returns
	 * before the lookup. An unknown id throws from getString.
	 */
	public static void Toast(Context context, int resId) {
		if (context == null)
			return;
		String str = context.getResources().getString(resId);
		if (str != null && !"".equals(str)) {
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null or empty string shows nothing.
	 */
	public static void Toast(Context context, String resStr) {
		if (context == null)
			return;
		if (resStr != null && !"".equals(resStr)) {
			Toast.makeText(context, resStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开软键盘
	 * 
	 * @param editText
	 *            输入焦点所在的控件
	 */
	public void showSoftInputView(EditText editText) {
		// Acts only when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN and some view
		// holds focus. The keyboard is then requested for editText, which need not be that focused
		// view.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInputView() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Mirrors showSoftInputView: it skips windows whose mode is SOFT_INPUT_STATE_HIDDEN and
		// needs a focused view, whose window token is what the keyboard is hidden from.
		// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 加载新浪，腾讯分享控制器
	 */
	protected void configPlatforms(Context context, String TargetUrl) {
		// Registers Sina and Tencent Weibo single sign-on, then the QQ, QQ zone and WeChat
		// handlers. The QQ step casts context to Activity, so a non-Activity context throws
		// ClassCastException.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		addQQQZonePlatform(context, TargetUrl);
		addWXPlatform(context);
	}

	/**
	 * 添加微信平台分享 circle
	 */
	protected void addWXPlatform(Context context) {
		String appId = "";
		String appSecret = "";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		// Two WeChat handlers are added: this one for chats, and a second one marked
		// setToCircle(true) for circle sharing.
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 */
	protected void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 添加QQ平台支持
	 */
	protected void addQQQZonePlatform(Context context, String TargetUrl) {
		String appId = "";
		String appKey = "";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				appId, appKey);
		// Only the QQ handler gets the target URL. The QQ zone handler is built with the same
		// appId and appKey but no URL.
		qqSsoHandler.setTargetUrl(TargetUrl);
		qqSsoHandler.addToSocialSDK();
		// 添加QQ空间SSO授权支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 配置分享平台参数</br>
	 */
	protected void setShareContent(Context context, String ShareContent,
			String TargetUrl) {
		//设置新浪和腾讯微博SSO单点登录
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, "", "");
		qZoneSsoHandler.addToSocialSDK();
		// 设置分享文字
		mController.setShareContent(ShareContent);
		// 设置分享图片
		UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
		
		// 设置分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(ShareContent);
		weixinContent.setTitle("微信分享");
		weixinContent.setTargetUrl(TargetUrl);
		weixinContent.setShareMedia(localImage);
		// Each platform gets its own content object carrying the same text, launcher image and
		// target URL, handed to setShareMedia once per platform.
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(ShareContent);
		circleMedia.setTitle("朋友圈分享");
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(TargetUrl);
		mController.setShareMedia(circleMedia);
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(ShareContent);
		qzone.setTargetUrl(TargetUrl);
		qzone.setTitle("QQ空间分享");
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(ShareContent);
		qqShareContent.setTitle("QQ分享");
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(TargetUrl);
		mController.setShareMedia(qqShareContent);

		TencentWbShareContent tencent = new TencentWbShareContent();
		// The Weibo content objects get no target URL field, so the link is appended to the text.
		// ShareContent "A" with TargetUrl "u" becomes "A。奉上下载链接：u". concat needs a non-null
		// ShareContent.
		tencent.setShareContent(ShareContent.concat("。奉上下载链接：").concat(TargetUrl));
		mController.setShareMedia(tencent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(ShareContent.concat("。奉上下载链接：").concat(TargetUrl));
		mController.setShareMedia(sinaContent);
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(ShareContent);
		// SMS gets the bare text, with neither the link nor the image.
		mController.setShareMedia(sms);
	}
	/**
	 * Starts an explicit intent for the given class with no extras.
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle leaves the intent without extras; otherwise the bundle's entries are put
		// onto it.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		// The action-based overloads build an implicit intent, so the target is whatever activity
		// resolves the action. startActivity throws ActivityNotFoundException if none does.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
}

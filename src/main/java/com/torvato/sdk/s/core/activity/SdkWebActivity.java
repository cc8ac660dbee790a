/*
 * Shows a full-screen web dialog for a URL passed in the launching Intent and lets the page's
 * JavaScript call back into the SDK to close or reload the dialog, log out, switch users, share
 * text or bind a visitor. The Activity only hosts the dialog: an empty URL or any dismissal of the
 * dialog finishes it. Activity results are forwarded to the dialog, and the dialog is released in
 * onDestroy. The inner interface class acts on the dialog and on static callbacks held in
 * SdkController.
 */
package com.torvato.sdk.s.core.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.torvato.open.utils.StringCodec;
import com.torvato.sdk.confuse.core.SdkCore;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.confuse.session.SdkController;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;

/*
 * 功能： 加载SDK对应Web Activity 
 * 
 */
public class SdkWebActivity extends TorvatoBaseActivity {

	private String url;
	private Context context;
	/**
	 * Stays null when onCreate finishes early on an empty URL, which is why each use checks it
	 * first.
	 */
	private SdkWebDialog dialog;

	/*
	 * 
	 * 功能： 关闭SDK Web Dialog
	 * 
	 */
	public void closeWebDialog() {
		// The WebView is released before the dialog is dismissed, and finish runs even when the
		// dialog was not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.release();
			dialog.dismiss();
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (dialog != null) {
			dialog.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		url = this.getIntent().getExtras().getString(StringCodec.decode(""));
		DebugLog.print(StringCodec.decode("") + url);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A null or empty URL finishes the Activity before any dialog is built.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		dialog = new SdkWebDialog(context);
		dialog.setFullScreen(true);
		dialog.setShowLoading(true);
		dialog.loadUrl(url);

		// Back presses and outside touches cannot close the dialog, so it closes only through the
		// script bridge or closeWebDialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Finishing on dismiss keeps an empty, invisible Activity from staying on the stack.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		dialog.addJsInterface(new SdkWebJavaScriptInterface(dialog, context));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.release();
		}
		super.onDestroy();
	}

	/*
	 * 
	 * SDK Web JS交互实现类
	 * 
	 */
	public class SdkWebJavaScriptInterface extends SdkWebJsInterface {

		SdkWebDialog jsDialog;
		Context jsContext;

		public SdkWebJavaScriptInterface(SdkWebDialog dialog, Context context) {
			// The cast holds because onCreate passes the Activity itself as the context.
			super((Activity) context);
			this.jsContext = context;
			this.jsDialog = dialog;
			this.setWebview(dialog.getWebView());
		}

		@JavascriptInterface
		@Override
		public void enClose() {
			super.enClose();
			LogUtils.debug(StringCodec.decode(""));
			jsDialog.close();
		}

		@Override
		@JavascriptInterface
		public void enRefresh() {
			super.enRefresh();
			LogUtils.debug(StringCodec.decode(""));
			jsDialog.reload();
		}

		@Override
		@JavascriptInterface
		public void logoutSdkAccount() {
			LogUtils.debug(StringCodec.decode(""));
			// Notifies the logout callback first, then closes the dialog, which also finishes the
			// Activity.
			userLogout();
			closeWebDialog();
		}

		@JavascriptInterface
		public void userSwitch() {
			LogUtils.debug(StringCodec.decode(""));
			// Without an application context stored in SdkController, the request is silently
			// ignored.
			if (SdkController.appContext != null) {
				SdkCore.getInstance().userSwitch(SdkController.appContext, SdkController.switchCallback);
			}
		}

		@JavascriptInterface
		public void shareText(String platform, String infomation) {
			LogUtils.debug(StringCodec.decode(""));
			Intent intent = new Intent();
			intent.setAction(StringCodec.decode(""));
			intent.putExtra(StringCodec.decode(""), infomation);
			intent.setType(StringCodec.decode(""));
			// Only two platform names select a target app; any other value returns without
			// starting anything.
			if (StringCodec.decode("").equals(platform)) {
				intent.setClassName(StringCodec.decode(""), StringCodec.decode(""));

			}else if( StringCodec.decode("").equals(platform)) {
				intent.setClassName(StringCodec.decode(""), StringCodec.decode(""));
			} else {
				return;
			}

			try {
				// Request code 1001 comes back through onActivityResult, which forwards it to the
				// dialog; a missing target app is caught and only printed.
				SdkWebActivity.this.startActivityForResult(intent, 1001);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}


		@JavascriptInterface
		public void userLogout() {
			LogUtils.debug(StringCodec.decode(""));
			SdkResultCallback logoutCallback = SdkController.logoutCallback;
			if (logoutCallback != null) {
				// The callback always receives an empty Bundle, and nothing happens if none is
				// registered.
				logoutCallback.onSuccess(new Bundle());
			}
		}

		@JavascriptInterface
		public void bindVistor() {
			LogUtils.debug(StringCodec.decode(""));
			SdkCore.getInstance().bindVisitor();
			closeWebDialog();
		}
	}
}

package com.welvaren.base.plugin.base.extension.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.proxy.BaseProxyActivity;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WelvarenWebViewActivity extends BaseProxyActivity {

	/**
	 * The proxied host activity: every view, dialog, picker and permission request goes through
	 * it. onDestroy sets it to null.
	 */
	Activity activity;
	WebView mainWebView;
	/**
	 * Created only by onCreateWindow. While a popup is open, it replaces rootLayout as the content
	 * view.
	 */
	WebView popupWebView;
	LinearLayout rootLayout;
	/**
	 * The one request code used by all picker paths. handleFileChooserResult ignores results that
	 * carry any other code.
	 */
	private final static int FILE_CHOOSER_CODE_LOLLIPOP = 623;
	private final static int REQUEST_CODE = 600;
	/**
	 * Pending WebView file callbacks, at most one of each kind. They are static, so they belong to
	 * the class rather than to one screen, and each is set to null once it has been answered.
	 */
	private static ValueCallback<Uri[]> filePathCallback;
	private static ValueCallback<Uri> uploadMessage;
	private static ValueCallback<Uri> uploadMessageAlt;

	/**
	 * Compressed copies saved for uploads; close deletes them.
	 */
	private List<Uri> mTempPhotoPaths = new ArrayList<Uri>();

	/**
	 * These statics are written by openWithListener before launch and read by onCreate and the URL
	 * handlers. onDestroy clears the listener but leaves url and titleText as they are.
	 */
	private static String titleText = "";
	private  static String  url = "";
	private static View closeView;
	private  static SsjjHaiWaiListener callbackListener = null;

	public WelvarenWebViewActivity(Activity proxyActivity) {
		super(proxyActivity);
		activity = proxyActivity;
	}


	public static void open(Context context, String url, String title){
		openWithListener(context, url, title,null);
	}

	public static void openWithListener(Context context, String url, String title, SsjjHaiWaiListener listener) {
		Intent intent = new Intent();
		// Stored before openSdkActivity so that onCreate finds it; the intent itself carries no
		// data.
		WelvarenWebViewActivity.url = url;
		if (!Ut.isStringEmpty(title)) {
			titleText = title;
		} else {
			titleText = "";
		}
		callbackListener = listener;
		openSdkActivity(context, intent, "welvarenWebViewActivity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a host or a URL there is nothing to show, and the activity stays blank.
		if (activity == null || Ut.isStringEmpty(url)) {
			return;
		}

		// Only the values 0, 1 and 2 change the orientation; any other value leaves the host's
		// orientation as it is.
		int orientation = WelvarenLocalConfig.sWebviewOrientation;
		if (orientation == 0) {
			// 跟随传感器旋转
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (orientation == 1) {
			// 竖屏适配
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == 2) {
			// 横屏适配
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		rootLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		closeView = createTitleBar(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title bar wraps its content, and the WebView below it fills the rest of the vertical
		// layout.
		rootLayout.addView(closeView, titleParams);

		// 创建webview
		mainWebView = createWebView(activity);
		LinearLayout.LayoutParams wParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(mainWebView, wParam);

		activity.setContentView(rootLayout);

		CookieSyncManager.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		// The WebView keeps cookies while the page is open; close removes them all again.
		cookieManager.setAcceptCookie(true);

		Ut.logBaseI("43_welvarenWebActivity", "web open url：" + url);
		mainWebView.loadUrl(url);
	}

	/**
	 * The close button sits at the right edge as a 48dp square with 13dp padding, and the title is
	 * centred in the bar.
	 */
	private static View createTitleBar(Context context, View.OnClickListener closeListener) {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(0xff383838);
		bar.setId(100006);

		ImageView backView = new ImageView(context);
		backView.setId(5);
		Drawable drawable = loadDrawable("base_webview_btn_close.png",
				"base_webview_btn_close_red.png");
		backView.setImageDrawable(drawable);
		backView.setPadding(DensityUtils.dip2px(context,
				13.0f), DensityUtils.dip2px(context,13.0f), DensityUtils.dip2px(context,
				13.0f), DensityUtils.dip2px(context,13.0f));
		backView.setOnClickListener(closeListener);
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backParam.width = DensityUtils.dip2px(context, 48.0f);
		backParam.height = DensityUtils.dip2px(context, 48.0f);
		// RelativeLayout.TRUE turns the rule on.
		backParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		bar.addView(backView, backParam);

		TextView titleTextView = new TextView(context);
		titleTextView.setTextColor(0xffeeeeee);
		// dip2px already returns pixels, so the unit is PX; with SP or DIP the size would be
		// scaled a second time.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 17f));
		titleTextView.setText(titleText);
		titleTextView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		bar.addView(titleTextView, titleParam);

		return bar;
	}

	public static Drawable loadDrawable(String normalName, String pressName) {
		return createStateDrawable(DrawableLoader.getDrawable(normalName), DrawableLoader.getDrawable(pressName));
	}

	/**
	 * StateListDrawable uses the first state set that matches, so the pressed image is checked
	 * before the normal one, which the empty state set gives in every other state.
	 */
	public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		drawable.addState(new int[] {},
				normal);
		return drawable;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the host and the static view and listener to null, so the class holds none of them
		// after the screen is gone.
		activity = null;
		closeView = null;
		callbackListener = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results reach the host and are passed on here; the request code decides whether
		// they are handled.
		handleFileChooserResult(requestCode, resultCode, data);
	}

	final void close() {

		// 删除所有处理过的图片
		if (mTempPhotoPaths != null && !mTempPhotoPaths.isEmpty()) {
			for (Uri uri : mTempPhotoPaths) {
				Ut.delete(activity, uri);
			}
			mTempPhotoPaths.clear();
		}

		// Both WebViews are destroyed before finish. popupWebView may be null if no popup was ever
		// opened.
		destroyWebView(mainWebView);
		destroyWebView(popupWebView);

		// CookieManager is shared by the whole process, so this removes every WebView cookie in
		// the app, not only those set by this page.
		clearCookies(activity);
		if (activity != null) {
			activity.finish();
		}
		Ut.logBaseI("43_welvarenWebActivity", "关闭webview");

		// Code 101 tells the caller that the screen was closed. It is sent after finish has been
		// requested.
		if (callbackListener != null) {
			callbackListener.onCallback(101,
					"close webview", new SsjjHaiWaiParams());
		}
	}

	/**
	 * Detaches both clients first, so page events that arrive during teardown no longer reach this
	 * activity's handlers.
	 */
	private void destroyWebView(WebView webView) {
		if (webView != null) {
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.stopLoading();
			webView.clearView();
			webView.destroy();
		}
	}

	private void showContentView(View view) {
		if (activity != null && view != null) {
			activity.setContentView(view);
		}
	}

	/**
	 * Builds the main WebView with JavaScript, DOM storage and multiple windows enabled. The last
	 * of these routes script-opened windows to onCreateWindow.
	 */
	private WebView createWebView(Context context) {
		final WebView webView = new WebView(context);

		// Remote debugging is turned on only when SDK logging is on and the API level is 19 or
		// higher.
		if (Ut.isOpenLog() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webView.getSettings().setNeedInitialFocus(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new SsjjWebViewClient());
		webView.setWebChromeClient(new SsjjWebChromeClient());
		// These 500x500 params are only a placeholder; addView in onCreate replaces them with
		// match-parent params.
		webView.setLayoutParams(new FrameLayout.LayoutParams(500, 500));
		// 拦截返回按钮
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is acted on. The matching key-up returns false, so back
				// is not handled twice.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
						if (webView != null && webView.canGoBack()) {
							webView.goBack(); // 后退
						} else {
							// With no page history left, the back key closes the whole screen
							// rather than the host activity alone.
							close();
						}
						return true;
					}
				}
				return false;
			}
		});

		return webView;
	}

	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	private final class SsjjWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String reqUrl = request.getUrl()!=null?request.getUrl().toString():"";
				Ut.logBaseI("43_welvarenWebActivity", "shouldOverrideUrlLoading："+reqUrl);
				if(reqUrl.startsWith("welvaren://close")) {
					// 退出webview
					close();
					return true;
				} else if (reqUrl.startsWith("welvaren://callback_")) {
					Ut.logBaseI("43_welvarenWebActivity", "收到回调");
					SsjjHaiWaiParams params = new SsjjHaiWaiParams();

					String callbackInfo = reqUrl.substring("welvaren://callback_".length());
					callbackInfo = Ut.decodeBase64ToString(callbackInfo);
					Ut.logBaseI("43_welvarenWebActivity", "webview callback："+callbackInfo);
					// The listener receives the URL that was opened plus the decoded text, under
					// code 102.
					params.add("hw_param_source_url", url);
					params.add("hw_param_webview_callback", callbackInfo);

					if (callbackListener != null) {
						callbackListener.onCallback(102, "callback", params);
					}
					return true;
				}
			}
			return false;
		}

	}

    class SsjjWebChromeClient extends WebChromeClient {

		@Override
        public void onProgressChanged(WebView view, int newProgress) {
            }

        /**
         * Returning true tells the WebView that the app will answer valueCallback later;
         * handleFileChooserResult does that once the picker or the permission request ends.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams fileChooserParams) {
			filePathCallback = valueCallback;
			requestStoragePermission(activity);
            return true;
        }

		/**
		 * 挑选文件
		 */
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			// Unlike onShowFileChooser, these single-URI variants open the picker directly,
			// without the storage permission check.
			uploadMessage = uploadMsg;
			ImageUtils.openImagePicker(activity, FILE_CHOOSER_CODE_LOLLIPOP);
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadMessage = uploadMsg;
			ImageUtils.openImagePicker(activity, FILE_CHOOSER_CODE_LOLLIPOP);
        }

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// This variant stores its callback in a separate field. handleFileChooserResult
			// answers it only when the other two fields are empty.
			uploadMessageAlt = uploadMsg;
			ImageUtils.openImagePicker(activity, FILE_CHOOSER_CODE_LOLLIPOP);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
        		boolean isUserGesture, Message resultMsg) {
        	Ut.logBaseI("43_welvarenWebActivity", "onCreateWindow,isDialog:" + isDialog
        			+ ",isUserGesture:" + isUserGesture);


			// The popup is set up like the main WebView but has no JavaScript setting of its own,
			// and it replaces the whole layout, title bar included, as the content view.
			popupWebView = new WebView(activity);
			popupWebView.setVerticalScrollBarEnabled(false);
			popupWebView.getSettings().setSupportMultipleWindows(true);
			popupWebView.getSettings().setUseWideViewPort(true);
			popupWebView.getSettings().setLoadWithOverviewMode(true);
			popupWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			popupWebView.setHorizontalScrollBarEnabled(false);
			popupWebView.getSettings().setDomStorageEnabled(true);
			popupWebView.getSettings().setAllowFileAccess(true);
			popupWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			popupWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			popupWebView.getSettings().setNeedInitialFocus(false);
			popupWebView.getSettings().setSaveFormData(false);
			popupWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						String reqUrl = request.getUrl() != null ? request.getUrl().toString() : "";
						Ut.logBaseI("43_welvarenWebActivity", "onNewWindow shouldOverrideUrlLoading："+reqUrl);
						if(reqUrl.startsWith("welvaren://close")) {
							// 退出webview
							close();
							return true;
						} else
							if (reqUrl.startsWith("market://details")) {
							// 尝试打开应用商店
								Intent intent = new Intent();
								intent.setData(Uri.parse(reqUrl));
								try {
									// If starting the intent throws, the error is swallowed; the
									// link is consumed either way, so the popup does not try to
									// load it.
									activity.startActivity(intent);
								} catch (Exception e) {

								}
								return true;
							}
					}
                	return false;
        		}
        	});

        	popupWebView.setWebChromeClient(new WebChromeClient(){
        		@Override
        		public void onCloseWindow(WebView window) {
        			// A window.close() in the popup returns to rootLayout and tears the popup
        			// down, leaving the main page open.
        			super.onCloseWindow(window);
        			if (popupWebView != null) {
        				showContentView(rootLayout);
        			}
        			destroyWebView(popupWebView);
				}
        	});
        	popupWebView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
							if (popupWebView != null && popupWebView.canGoBack()) {
								popupWebView.goBack(); // 后退
							} else {

								// With no popup history left, back discards the popup and shows
								// the main layout again instead of closing the screen.
								destroyWebView(popupWebView);
								if (rootLayout != null) {
									showContentView(rootLayout);
								}
							}
							return true;
						}
					}
					return false;
				}
			});


			showContentView(popupWebView);
        	// Handing the new WebView back through the transport, then sending the message, lets
        	// the opener load the new window's content into popupWebView.
        	if (resultMsg.obj != null) {
        		WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        		transport.setWebView(popupWebView);
        		resultMsg.sendToTarget();
        	}
        	return true;
        }



		@Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        	// An empty message returns false, leaving the alert to the WebView's default handling.
        	boolean canceled = false;
        	if(message.length() != 0) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	            builder.setTitle(LanguageManager.getString("提示"))
	            .setMessage(message);
	            builder.setPositiveButton(LanguageManager.getString("加载错误"), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            }).show();
	            // The JsResult is cancelled at once rather than when the dialog is dismissed, so
	            // the script goes on without waiting for the user.
	            result.cancel();
	            canceled = true;
        	}
            return canceled;
        }

        /** 主WebView关闭
         */
        @Override
        public void onCloseWindow (WebView window){
        	// A window.close() in the main page closes the whole screen.
        	super.onCloseWindow(window);
        	Ut.logBaseI("43_welvarenWebActivity", "onCloseWindow 1");
        	close();
        }

	}

	/**
	 * Answers the pending file callbacks. It is reached from onActivityResult and, with
	 * RESULT_CANCELED and no intent, from a denied permission.
	 */
	public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_CHOOSER_CODE_LOLLIPOP) {
				if (resultCode == Activity.RESULT_OK) {
					// A result with nobody waiting for it is dropped before the image is read.
					if (filePathCallback == null && uploadMessage == null && uploadMessageAlt == null)
						return;

					Uri uri = data.getData();
					String srcFilePath = ImageUtils.getPathFromUri(activity, uri);

					// The picked image is decoded, compressed with limit 2048 and saved as a new
					// file. Both bitmaps are recycled, whatever the outcome, once the copy is
					// written.
					Bitmap bitmap = ImageUtils.decodeBitmap(srcFilePath);
					Bitmap compressBitmap = ImageUtils.compressBitmap(bitmap, 2048);
					uri = ImageUtils.saveBitmap(activity, compressBitmap);
					ImageUtils.recycleBitmap(bitmap);
					ImageUtils.recycleBitmap(compressBitmap);

					// If the copy could not be saved, every pending callback gets null, so no page
					// is left waiting for a reply.
					if (uri == null) {
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(null);
							filePathCallback = null;
						}
						if (uploadMessage != null) {
							uploadMessage.onReceiveValue(null);
							uploadMessage = null;
						}
						if (uploadMessageAlt != null) {
							uploadMessageAlt.onReceiveValue(null);
							uploadMessageAlt = null;
						}
					} else {
						// The copy is recorded so close can delete it. It goes to only the first
						// pending callback, in the order filePathCallback, uploadMessage,
						// uploadMessageAlt, and only that callback is cleared.
						mTempPhotoPaths.add(uri);
						Uri[] results = new Uri[]{uri};
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(results);
							filePathCallback = null;
						} else if (uploadMessage != null) {
							for (Uri result : results) {
								uploadMessage.onReceiveValue(result);
							}
							uploadMessage = null;
						} else if (uploadMessageAlt != null) {
							for (Uri result : results) {
								uploadMessageAlt.onReceiveValue(result);
							}
							uploadMessageAlt = null;
						}
					}
				} else {
					// A cancelled or failed pick answers every pending callback with null.
					if (filePathCallback != null) {
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
					if (uploadMessage != null) {
						uploadMessage.onReceiveValue(null);
						uploadMessage = null;
					}
					if (uploadMessageAlt != null) {
						uploadMessageAlt.onReceiveValue(null);
						uploadMessageAlt = null;
					}
				}

        }
    }

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	/**
	 * 权限请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant calls requestStoragePermission again, which now finds the permission and opens
		// the picker.
		if (requestCode == REQUEST_CODE) {
			if (permissions != null && grantResults != null) {
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							requestStoragePermission(activity);

						} else {
							// Denied: the page still waits for an answer, so it gets none (null).
							handleFileChooserResult(FILE_CHOOSER_CODE_LOLLIPOP, Activity.RESULT_CANCELED, null);
						}
					}
				}
			}
		}
	}

	/**
	 * 请求储存照片权限
	 */
	private void requestStoragePermission(Activity mActivity) {
		// Opens the picker if write storage permission is already granted, or from Android 10 on,
		// where the copy goes into the image store without it (and Android 13 never grants it).
		// Otherwise it asks for it, and onRequestPermissionsResult continues from there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED) {
			ImageUtils.openImagePicker(mActivity, FILE_CHOOSER_CODE_LOLLIPOP);
		} else {
			ActivityCompat.requestPermissions(mActivity,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE);
		}
	}
}

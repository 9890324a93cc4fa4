/*
 * Shows an article as HTML in a WebView. If the launching Intent carries a non-empty helpDetail,
 * it is rendered at once. Otherwise the article is fetched on a background thread through
 * SyncAction using helpId and mark. The result is posted to mHandler, which closes the wait dialog
 * and either renders the returned Help detail or toasts the error message.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ArticleDetailAdapter;
import com.obneno.xinjue.bean.Help;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	   * 日志标记：文章详情页
	   */
	private static final String TAG = ArticleDetailActivity.class.getName();

	private TextView txt_ad_article_title;// 文章详情标题
	private TextView txt_ad_article_date;// 详情时间
	private ListView lv_article_detail;// 详情文档-列表
	
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private ArticleDetailAdapter adAdapter;

	private CommonWaitDialog waitingDlg = null;
	private String mark ;
	
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);

		getTitleBar().setTitle(getResources().getString(R.string.title_activity_article_detail));
		getTitleBar().enableBack();

		initViews();
		
		initData();
	}

	
	private void initViews() {
		txt_ad_article_title = (TextView) findViewById(R.id.txt_ad_article_title);
		txt_ad_article_date = (TextView) findViewById(R.id.txt_ad_article_date);
		lv_article_detail = (ListView) findViewById(R.id.lv_article_detail);
		webview = (WebView) findViewById(R.id.webview);
		 // Single-column layout, zoom with built-in controls, a wide viewport with overview mode,
		 // and DOM storage configure how the supplied HTML is laid out and zoomed.
		 WebSettings webSettings = webview.getSettings();
		 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webSettings.setSupportZoom(true);
		 
		 //是否可以缩放
		 webSettings.setBuiltInZoomControls(true);
		 //自适应屏幕
		 webSettings.setUseWideViewPort(true);
		 //默认缓存策略
		 webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		 webSettings.setDomStorageEnabled(true);
		 webSettings.setLoadWithOverviewMode(true);

	}

	private void initData() {

		mark = getIntent().getStringExtra("mark");
		// getExtras must be non-null here; an empty string is treated the same as a missing
		// detail.
		String detail =	getIntent().getExtras().getString("helpDetail", null);
		if(detail != null && !"".equals(detail)){
			// Loaded with no base URL, so the HTML is rendered as given, decoded as UTF-8.
			webview.loadDataWithBaseURL(null,getIntent().getStringExtra("helpDetail"), "text/html", "utf-8", null);
		}else{
			String helpId = getIntent().getStringExtra("helpId");
			// A missing helpId is sent as an empty string, while mark is passed through even when
			// null.
			appResArticleDetail(helpId == null ? "" : helpId, mark);
		}
	}
	
	/***
	 * 通过文章id/类别id获取相应的文章
	 * @param helpId 文章Id
	 * @param mark	类别id
	 */
	private void appResArticleDetail(final String helpId, final String mark) {

		// An older wait dialog is closed before the reference is replaced.
		if (waitingDlg != null) {
			if (waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
		}

		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {

			public void run() {
				SyncAction action = new SyncAction(ArticleDetailActivity.this);

				Map<String, Object> map = action.appResArticleDetail(helpId, mark);

				// Status "1" means success and the whole map is passed on; any other status,
				// including a missing one, sends the msg text under FILE.
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					Message result = mHandler.obtainMessage();
					result.what = SUCCESS;
					result.obj = map;
					mHandler.sendMessage(result);
				} else {
					Message result = mHandler.obtainMessage();
					result.what = FILE;
					result.obj = (String) map.get("msg");
					mHandler.sendMessage(result);
				}
			}
		}).start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the WebView and
	 * dialogs.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			if (waitingDlg != null) {
				if (waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
			}

			switch (msg.what) {
			case SUCCESS:

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Only a Help stored under details is rendered; any other value leaves the page
				// unchanged, though the dialog has already been closed.
				if ((map.get("details") != null) && (map.get("details") instanceof Help)) {
					Help help = (Help) map.get("details");
					Log.e("detail------->", "" + help.getDetail());
					webview.loadDataWithBaseURL(null,help.getDetail(), "text/html", "utf-8", null);
				}

			break;

		case FILE:

			if (waitingDlg != null) {
				if (waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
			}
			String msgStr = (String) msg.obj;
			Toast.makeText(ArticleDetailActivity.this, msgStr,Toast.LENGTH_LONG).show();
			break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		
	}

	/**
	   * 重新回到应用中执行。
	   */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	/**
	   * 应用中止运行执行。
	   */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
	}

}

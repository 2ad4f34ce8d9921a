/*
 * Shows one article in a WebView, under a pink top bar and above an ad banner. onCreate reads the
 * title, URL and category name from the intent extras, builds the bar with back, title and share
 * controls, and calls initUI for the content area. A worker thread runs loadRunnable: it fetches
 * the page with Jsoup, keeps the elements of class t_f and stores them in TableCK101GirlWVData. It
 * then posts a message to mHandler on the main thread. The handler either loads that HTML into the
 * WebView or swaps the spinner for tap-to-retry text that starts the fetch again.
 */
package com.torsanex.girlswall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsanex.tool.myGoogleAnalytics;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;
import com.vpon.ads.VponBanner;
import com.vpon.ads.VponPlatform;

import grandroid.view.LayoutMaker;

import java.util.HashSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FrameImgContent extends Activity
{
    /**
     * Message codes the worker sends to mHandler: DEFAULT_MSG means the HTML field has been
     * filled, and RELOAD_MSG means the fetch threw.
     */
    private static final int DEFAULT_MSG = 1;
    private static final int RELOAD_MSG = 2;
    
    protected String B_GirlsTitle;
    protected String B_GirlsUrl;
    protected String B_TopBarCatName;
    protected WebView wv;

    private ProgressBar mProgressBar;
    private TextView mContentText;
    private LayoutMaker maker;
    private int mfdensity = 1;
    private int mIntScreenWidth = 480;
    private int mIntScreenHeight = 800;
    private String strTittleName = null;

    private LinearLayout mLlMain = null;
    private LinearLayout mLlContent = null;
    private VponBanner vponBanner = null;
    
    /**
     * Written by the loading thread before it sends DEFAULT_MSG, and read only in the handler's
     * DEFAULT_MSG case.
     */
    private String TableCK101GirlWVData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each extra read here is null if the caller did not put it, and B_GirlsUrl is later
        // passed straight to Jsoup.connect.
        B_GirlsTitle = bundle.getString("B_GirlsTitle");
        B_GirlsUrl = bundle.getString("B_GirlsUrl");
        B_TopBarCatName = bundle.getString("B_TopBarCatName");
        strTittleName = B_TopBarCatName;
        myGoogleAnalytics.setGoogleAnalyticsEvent(FrameImgContent.this, B_TopBarCatName + " 內容頁", "開啟");
        
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The density is rounded to an int, so 1.5 becomes 2 and 0.75 becomes 1. It multiplies
        // the pixel paddings and text sizes below.
        mfdensity = Math.round(FrameImgContent.this.getResources().getDisplayMetrics().density);
        mIntScreenWidth=dm.widthPixels;
        mIntScreenHeight=dm.heightPixels;
        
        // Side length of the square back and share buttons; the same params object sizes both.
        int buttonLength = MyConfig.setImageWidth(FrameImgContent.this, 5.0);
		LinearLayout.LayoutParams buttonWidthHeight = new LinearLayout.LayoutParams(buttonLength,buttonLength);
		
		maker = new LayoutMaker(FrameImgContent.this);
		final ImageView btnRight = maker.createImage(ImageView.class, R.drawable.share);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				//設定檔案類型
				sharingIntent.setType("text/plain");
				//設定初始化資料
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "<男生福利社 APP> 訊息分享 ");
				// The shared text is the title and the URL joined by one space.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, B_GirlsTitle+ " " +B_GirlsUrl);
				//開啟分享的Activity
				startActivity(Intent.createChooser(sharingIntent, "分享訊息到:"));
			}
		});
        
		maker.addTopBanner(false).setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = maker.addRowLayout(false, new LinearLayout.LayoutParams(MyConfig.setImageWidth(FrameImgContent.this, 1.0),MyConfig.setImageHeight(FrameImgContent.this, 10.0)));
		row.setBackgroundColor(Color.parseColor("#F04696"));
		row.setGravity(Gravity.CENTER);
		
		ImageView btnLeft = maker.add(maker.createImage(ImageView.class, R.drawable.back), buttonWidthHeight);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Middle row that holds the title between the back and share buttons.
		this.maker.addRowLayout(false, maker.layFW(1)); 
			((LinearLayout) maker.getLastLayout()).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				TextView tvTitle = maker.createTextView(B_TopBarCatName);
				tvTitle.setTypeface(null, Typeface.BOLD);
				tvTitle.setTextColor(Color.WHITE);
				tvTitle.setTextSize(26);
				tvTitle.setOnLongClickListener(new OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						Toast.makeText(v.getContext(), "Created by: Alex & Jamie，謝謝支持。", Toast.LENGTH_LONG).show();
						// Returning false leaves the long click unconsumed.
						return false;
					}
				});
				maker.add(tvTitle, maker.layWW(0)); 
			// Steps out of the title row, so the share button is added to the pink row; the next
			// two escape calls close the pink row and then the top banner.
			maker.escape();
	        if (btnRight != null)
	        {
	        	btnRight.setPadding(0, 0, 5, 0);
	        	maker.add(btnRight, buttonWidthHeight);
	        }
	        maker.escape();
        maker.escape();
        
        // Must run before the next line, which attaches mLlMain and needs it non-null.
        initUI();
        
        maker.add(mLlMain, maker.layFF());

        // 建立廣告
        maker.addBottomBanner();
		// Smart-size banner for the TW platform, using the id kept in MyConfig.
		vponBanner = new VponBanner(FrameImgContent.this, MyConfig.bannerId, VponAdSize.SMART_BANNER, VponPlatform.TW);
		VponAdRequest vponAdRequest = new VponAdRequest();
		// 開啟自動更新廣告功能
		vponAdRequest.setEnableAutoRefresh(true);
		HashSet<String> testDeviceImeiSet = new HashSet<String>();
		testDeviceImeiSet.add("000000000000000");
		vponAdRequest.setTestDevices(testDeviceImeiSet);
		vponBanner.loadAd(vponAdRequest);
        maker.add(vponBanner); 
        maker.escape();
        
	}
	
    /**
     * Runs off the main thread. Jsoup waits up to 120000 ms (two minutes) for the page. On any
     * failure the trace is printed and the tap-to-reload text takes the progress bar's place.
     */
    Runnable loadRunnable = new Runnable()
    {
		public void run()
		{
			try
			{
                Document docCK101Girl = Jsoup.connect(B_GirlsUrl).userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.116 Safari/537.36")
                		.timeout(120000).get();
                // Removing the iframes before the select keeps them out of the copied markup.
                docCK101Girl.select("iframe").remove();//移除iframe
                // Joins the outer HTML of every matching element; if none match, the string is
                // empty and the handler still shows it, giving a blank page.
                TableCK101GirlWVData = docCK101Girl.select(".t_f").toString();
                // Plain text replacement over the whole fragment, so every occurrence changes,
                // including inside words and text; for example img file="a.jpg" becomes img
                // src="a.jpg", which the WebView can then load.
                TableCK101GirlWVData = TableCK101GirlWVData.replace("file", "src");
                mHandler.sendEmptyMessage(DEFAULT_MSG);
			} catch (Exception e)
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(RELOAD_MSG);
			}
		}
    };
    
    /**
     * Stacks a visible spinner, a hidden retry text and a hidden WebView in mLlContent, then
     * starts a loading thread; the else branch first clears the old main layout and rebuilds the
     * same tree.
     */
    private void initUI()
    {
        if (mLlMain == null)
        {
            mLlMain = new LinearLayout(this);
            mLlMain.setBackgroundColor(Color.WHITE);
            // Padding is in pixels scaled by the rounded density; at density 2 it is 10 px on the
            // left, top and bottom, and 0 on the right.
            mLlMain.setPadding(5 * mfdensity, 5 * mfdensity, 0, 5* mfdensity);
            LayoutMaker lm = new LayoutMaker(this, mLlMain, false);
            mLlContent = new LinearLayout(this);
            mLlContent.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(this);
            mLlContent.addView(mProgressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            mContentText = new TextView(this);
            mContentText.setText("點我更新\n" + strTittleName + "內容");
            // Raw pixel size, for example 80 px at density 2.
            mContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mfdensity);
            mContentText.setGravity(Gravity.CENTER);
            mLlContent.addView(mContentText);
            mContentText.setVisibility(View.GONE);
            
            initWebView();
            // Stays hidden until DEFAULT_MSG makes it visible.
            wv.setVisibility(View.GONE);
            mLlContent.addView(wv);
            
            lm.add(mLlContent, lm.layFF());
            
            Thread loadingThread = new Thread(loadRunnable);
            loadingThread.start();
        } else
        {
            mLlMain.removeAllViews();
            mLlMain = new LinearLayout(this);
            mLlMain.setBackgroundColor(Color.WHITE);
            mLlMain.setPadding(5 * mfdensity, 5 * mfdensity, 0, 5* mfdensity);
            LayoutMaker lm = new LayoutMaker(this, mLlMain, false);
            mLlContent = new LinearLayout(this);
            mLlContent.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(this);
            mLlContent.addView(mProgressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            mContentText = new TextView(this);
            mContentText.setText("點我更新\n" + strTittleName + "內容");
            mContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mfdensity);
            mContentText.setGravity(Gravity.CENTER);
            mLlContent.addView(mContentText);
            mContentText.setVisibility(View.GONE);
            
            initWebView();
            wv.setVisibility(View.GONE);
            mLlContent.addView(wv);
            
            lm.add(mLlContent, lm.layFF());
            
            Thread loadingThread = new Thread(loadRunnable);
            loadingThread.start();
        }
    }

    /**
     * Creates the WebView that the lifecycle methods and the handler use, so it must run inside
     * onCreate before any of them.
     */
    private void initWebView()
    {
        wv = new WebView(FrameImgContent.this);
        WebSettings ws = wv.getSettings();
        // SINGLE_COLUMN lays the page out in one column, fitted to the view width.
        ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        Thread loadingThread = new Thread(loadRunnable);
        loadingThread.start();
    }
    
    /**
     * Pauses the WebView by looking up onPause through reflection; any exception, including a
     * NullPointerException when wv is null, is logged under the tag "edm" instead of thrown.
     */
    public void onFinish()
    {
        try
        {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv, (Object[]) null);
        }
        catch(Exception cnfe)
        {
            Log.e("edm", null, cnfe);
        }
    }
    
    @Override
    public void onPause()
    {
        try
        {
            // Pauses the WebView before the superclass call; a failure is logged and super.onPause
            // still runs.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv, (Object[]) null);
        }
        catch(Exception cnfe)
        {
            Log.e("edm", null, cnfe);
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // wv is set during onCreate, and onResume always follows it.
        wv.onResume();
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and can
     * touch the views the worker thread cannot.
     */
    private Handler mHandler = new Handler()
	{
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch(msg.what)
            {
                case DEFAULT_MSG:
                	mProgressBar.setVisibility(View.GONE);
                	// Top gravity makes the page start at the top instead of being centred like
                	// the spinner.
                	mLlContent.setGravity(Gravity.TOP);
                	wv.setVisibility(View.VISIBLE);
                	// With a null base URL, relative paths in the fragment do not resolve against
                	// the article's site, so only absolute resource URLs load.
                	wv.loadDataWithBaseURL(null, TableCK101GirlWVData, "text/html", "UTF-8", null);
                    break;
                case RELOAD_MSG:
                	mProgressBar.setVisibility(View.GONE);
                	mContentText.setVisibility(View.VISIBLE);
                	// Each failure sets a new listener, replacing the old one.
                	mContentText.setOnClickListener(new OnClickListener()
                	{
                		@Override
                		public void onClick(View v)
                		{
                			mContentText.setVisibility(View.GONE);
                			mProgressBar.setVisibility(View.VISIBLE);
                			// A retry runs the same runnable on a new thread, which overwrites the
                			// HTML field and posts a new result.
                			new Thread(loadRunnable).start();
                		}
                	});
                    break;
            }
        }
    };
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		wv.destroy();
		// 摧毀廣告
		if (vponBanner != null)
		{
			// Nulling the field means a repeated call skips the banner.
			vponBanner.destroy();
			vponBanner = null;
		}
	}
	
}

/*
 * Shows a two-column grid of posts for the category named in the launching intent, read from a
 * forum listing page and kept in a local SQLite table. A background thread fetches the category's
 * first listing page, stores each usable row, then messages mHandler on the main thread. The
 * handler reads this category's rows back from the database and either shows a tap-to-reload text
 * or builds the grid adapter. Binding the last grid row starts LoadDataTask, which adds the second
 * listing page's unseen rows and messages the handler again so the grid is rebuilt at the old
 * position.
 */
package com.torsanex.girlswall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsanex.db.data.Girls;
import com.torsanex.tool.myGoogleAnalytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;
import com.vpon.ads.VponBanner;
import com.vpon.ads.VponPlatform;

import grandroid.adapter.ObjectAdapter;
import grandroid.database.FaceData;
import grandroid.database.GenericHelper;
import grandroid.view.LayoutMaker;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FrameCategory extends Activity {
	/**
	 * These defaults only hold until onCreate overwrites them from the display metrics.
	 */
	private int mfdensity = 1;
	private int mIntScreenWidth = 480;
	private int mIntScreenHeight = 800;
	protected GridView mMyGridView;
	private String strTittleName = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private LinearLayout mLlMain = null;
	private LinearLayout mLlContent = null;
	private Context mContext = null;
	ObjectAdapter<Girls> adapter = null;
	/**
	 * Replaced on every DEFAULT_MSG, and also read by the adapter to tell when the last row is
	 * bound.
	 */
	List<Girls> Girlslist;
	protected String GirlsUrl_Cat = null;
	protected FaceData fd;
	protected GenericHelper<Girls> helperN;
	private ProgressBar mProgressBar, mProgressBar_More;
	private TextView mContentText;
	private String currentCategory;
	/**
	 * Set when a LoadDataTask starts, so rebinding the last row while it is set starts no second
	 * task.
	 */
	private boolean isLoading = false;
	/**
	 * Index of the last row when more data was requested, used to scroll the rebuilt grid back
	 * there.
	 */
	private int lastItem = 0;
	private static final int DEFAULT_MSG = 0x1;
	private LayoutMaker maker;
	private VponBanner vponBanner = null;

	/**
	 * Runs on a plain thread, so it touches only the database and fields, never views; the handler
	 * does the view work.
	 */
	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				currentCategory = strTittleName;
				// Each of five known category names maps to its forum listing address, and any
				// other name falls back to the first one.
				if (strTittleName.equals("正妹美瞳")) {
					GirlsUrl_Cat = "http://ck101.com/forum-1226-1.html";
				} else if (strTittleName.equals("日韓美女")) {
					GirlsUrl_Cat = "http://ck101.com/forum-3344-1.html";
				} else if (strTittleName.equals("美女麻豆")) {
					GirlsUrl_Cat = "http://ck101.com/forum-3346-1.html";
				} else if (strTittleName.equals("明星寫真")) {
					GirlsUrl_Cat = "http://ck101.com/forum-1233-1.html";
				} else if (strTittleName.equals("歐美美女")) {
					GirlsUrl_Cat = "http://ck101.com/forum-3345-1.html";
				} else {
					GirlsUrl_Cat = "http://ck101.com/forum-1226-1.html";
				}
				Girls girls = new Girls();
				// The 120000 ms timeout lets a slow page block this thread for up to two minutes
				// before the catch below takes over.
				Document docCK101Girl = Jsoup
						.connect(GirlsUrl_Cat)
						.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.116 Safari/537.36")
						.timeout(120000).get();
				Elements TableCK101Girl = docCK101Girl
						.select(".bm_c .threadrow");
				// Clears stored rows before the fresh page is inserted, so the table holds only
				// this fetch's rows plus later additions.
				helperN.truncate();
				for (Element mPage : TableCK101Girl) {
					String TopX = mPage.select("a").attr("title");
					String TitleX = mPage.select("h2").text();
					String ImgX = mPage.select(".l_bPic").attr("src");
					String GirlsUrlX = mPage.select("a").attr("href");
					// Skips rows with an empty heading and rows whose link title contains the
					// pinned-post marker text.
					if (TitleX != null && !TitleX.isEmpty() && !TopX.contains("本版置頂")) {
						girls.setGirlsTitle(TitleX);
						girls.setGirlsUrl(GirlsUrlX);
						girls.setGirlsImgUrl(ImgX.trim());
						girls.setGirlsCat(currentCategory);
						// The same Girls object is refilled and inserted for each row, so each
						// insert must take its values at call time.
						helperN.insert(girls);
					}
				}
			} catch (Exception e) {
				Log.e("QQQ", "Runnable error 下載網路資料執行緒: " + e);
			}
			// Sent after a failed fetch too, which shows what is already stored, or the
			// tap-to-reload text.
			mHandler.sendEmptyMessage(DEFAULT_MSG);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		// get Intent
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry an extras bundle with a "Category" string; getExtras returning
		// null would throw here.
		strTittleName = bundle.getString("Category");
		// set GA
		myGoogleAnalytics.setGoogleAnalyticsEvent(this, strTittleName, "開啟");
		// get Current Density
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density is rounded to an int, so 0.75 becomes 1 and 2.75 becomes 3. Sizes below scale
		// by that whole number; for example, 26 px at density 2 gives a 52 px title.
		mfdensity = Math.round(getResources().getDisplayMetrics().density);
		mIntScreenWidth = dm.widthPixels;
		mIntScreenHeight = dm.heightPixels;
		// connect to SQLite
		fd = new FaceData(this, "GirlsWall");
		helperN = new GenericHelper<Girls>(fd, Girls.class);
		// Square size shared by the back button and the hidden right button, so the title stays
		// centred between them.
		int imagePixel = MyConfig.setImageWidth(FrameCategory.this, 5.0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				imagePixel, imagePixel);
		maker = new LayoutMaker(FrameCategory.this);
		ImageView btnRight = maker.createImage(ImageView.class,
				R.drawable.ic_launcher);
		// Invisible rather than gone, so it still takes space and balances the back button.
		btnRight.setVisibility(View.INVISIBLE);
		maker.addTopBanner(false).setOrientation(LinearLayout.VERTICAL);
		LinearLayout TopBanner = maker.addRowLayout(false,
				new LinearLayout.LayoutParams(
						MyConfig.setImageWidth(FrameCategory.this, 1.0),
						MyConfig.setImageHeight(FrameCategory.this, 10.0)));
		TopBanner.setBackgroundColor(Color
				.parseColor("#F04696"));
		TopBanner.setGravity(Gravity.CENTER);
		ImageView btnLeft = maker.add(
				maker.createImage(ImageView.class, R.drawable.back),
				layoutParams);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FrameCategory.this.finish();
			}
		});
		maker.addRowLayout(false, maker.layFW(1.0f));
		((LinearLayout) maker.getLastLayout()).setGravity(Gravity.CENTER);
		TextView tvTitle = maker.createTextView(strTittleName);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfdensity * 26);
		tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Toast.makeText(arg0.getContext(),
						"Created by: Alex & Jordan，謝謝支持。",
						Toast.LENGTH_LONG).show();
				return false;
			}
		});
		maker.add(tvTitle, maker.layWW(0));
		maker.escape();
		if (btnRight != null) {
			btnRight.setPadding(0, 0, 5, 0);
			maker.add(btnRight, layoutParams);
		}
		maker.escape();
		maker.escape();
		// Must run before any grid row is bound, since fillRowView calls displayImage on the
		// shared loader.
		initImageLoader(FrameCategory.this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		// Creates mLlMain and starts the first fetch; the next line adds that view, so the order
		// matters.
		initUI();
		maker.add(mLlMain, maker.layFF());
		maker.addBottomBanner();
		vponBanner = new VponBanner(this, MyConfig.bannerId,
				VponAdSize.SMART_BANNER, VponPlatform.TW);
		VponAdRequest adRequest = new VponAdRequest();
		adRequest.setEnableAutoRefresh(true);
		HashSet<String> testDeviceImeiSet = new HashSet<String>();
		testDeviceImeiSet.add("353770050751008");
		adRequest.setTestDevices(testDeviceImeiSet);
		vponBanner.loadAd(adRequest);
		maker.add(vponBanner);
		maker.escape();
	}

	private void initUI() {
		// The null check makes the view tree and the first fetch happen only once per activity
		// instance.
		if (mLlMain == null) {
			mLlMain = new LinearLayout(FrameCategory.this);
			mLlMain.setBackgroundColor(Color.WHITE);
			mLlMain.setPadding(5 * mfdensity, 5 * mfdensity, 0, 5 * mfdensity);
			LayoutMaker maker = new LayoutMaker(FrameCategory.this, mLlMain,
					false);
			// content of left and right
			mLlContent = new LinearLayout(FrameCategory.this);
			mLlContent.setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(FrameCategory.this);
			mLlContent.addView(mProgressBar);
			mProgressBar.setVisibility(View.VISIBLE);
			mContentText = new TextView(FrameCategory.this);
			mContentText.setText("點我更新\n" + strTittleName + "內容");
			// Scaled by twice the density; at density 2 the text is 80 px.
			mContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * 2 * mfdensity);
			mContentText.setGravity(Gravity.CENTER);
			mLlContent.addView(mContentText);
			mContentText.setVisibility(View.GONE);
			mMyGridView = new GridView(FrameCategory.this);
			mMyGridView.setVisibility(View.GONE);
			mMyGridView.setNumColumns(2);
			mMyGridView.setSelector(new ColorDrawable(
					Color.TRANSPARENT));
			mLlContent.addView(mMyGridView);
			maker.add(mLlContent, maker.layFF());

			new Thread(loadRunnable).start();
		}
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may change
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEFAULT_MSG:
				mProgressBar.setVisibility(View.GONE);
				// Single quotes are doubled inside the SQL literal, so a name like O'Neil becomes
				// O''Neil.
				Girlslist = new GenericHelper<Girls>(fd, Girls.class).select("where GirlsCat='"
						+ currentCategory.replace("'", "''") + "'");
				// Three or fewer stored rows counts as no content: with 3 rows the reload text
				// shows, with 4 the grid shows. A tap reruns the first-page fetch.
				if (Girlslist.size() <= 3) {
					mLlContent.setGravity(Gravity.CENTER);
					mContentText.setVisibility(View.VISIBLE);
					mContentText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContentText.setVisibility(View.GONE);
							mProgressBar.setVisibility(View.VISIBLE);
							new Thread(loadRunnable).start();
						}
					});
					return;
				}
				mContentText.setVisibility(View.GONE);
				mLlContent.setGravity(Gravity.TOP);
				// The adapter is rebuilt on every message, so the grid always reflects the latest
				// query.
				adapter = new ObjectAdapter<Girls>(mContext, Girlslist) {
					@Override
					public View createRowView(int rowIndex, Girls rowItem) {
						FrameLayout frame = new FrameLayout(mContext);
						LinearLayout content = new LinearLayout(mContext);
						LayoutMaker maker = new LayoutMaker(mContext, content,
								false);
						content.setOrientation(LinearLayout.VERTICAL);
						FrameLayout.LayoutParams lllp = maker.layFrameFF(Gravity.TOP);
						lllp.setMargins(0, 0, 5 * mfdensity, 5 * mfdensity);
						frame.addView(content, lllp);
						ImageView iv = maker.createImage(ImageView.class, 0);
						// The tags let fillRowView find these views again with findView when a row
						// is rebound.
						iv.setTag("GirlsImage");
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						// The image is half the screen width wide and 0.4 of it tall; on a 480 px
						// screen that is 240 by 192 px.
						content.addView(iv, maker.lay(
								(int) (mIntScreenWidth * 0.5),
								(int) (mIntScreenWidth * 0.4), 0));
						TextView tvTitle = maker.createTextView("");
						tvTitle.setBackgroundColor(Color
								.parseColor("#BBF04696"));
						tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * mfdensity);
						tvTitle.setMaxLines(2);
						tvTitle.setTextColor(Color.WHITE);
						tvTitle.setPadding(10 * mfdensity, 0, 5 * mfdensity, 0);
						tvTitle.setTag("GirlsTitle");
						FrameLayout.LayoutParams lpTitle = maker
								.layFrameWW(Gravity.BOTTOM);
						lpTitle.setMargins(0, 0, 5 * mfdensity, 5 * mfdensity);
						frame.addView(tvTitle, lpTitle);
						return frame;
					}

					@Override
					public void fillRowView(int rowIndex, View rowView,
							final Girls rowItem) {
						// One listener serves both image and title, opening FrameImgContent with
						// the category, post title and post URL.
						View.OnClickListener listener = new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(mContext,
										FrameImgContent.class);
								Bundle extras = new Bundle();
								extras.putString("B_TopBarCatName",
										strTittleName);
								extras.putString("B_GirlsTitle",
										rowItem.getGirlsTitle());
								extras.putString("B_GirlsUrl",
										rowItem.getGirlsUrl());
								intent.putExtras(extras);
								startActivity(intent);
							}
						};
						ImageView iv = findView(rowView, "GirlsImage",
								ImageView.class);
						imageLoader.displayImage(rowItem.getGirlsImgUrl(), iv,
								options);
						iv.setOnClickListener(listener);
						TextView tvName = findView(rowView, "GirlsTitle",
								TextView.class);
						tvName.setText(rowItem.getGirlsTitle());
						tvName.setOnClickListener(listener);

						// Binding the last row, for example index 9 of 10, starts loading more and
						// records that index for scrolling back.
						if (Girlslist.size() - 1 == rowIndex) {
							if (!isLoading) {
								isLoading = true;
								new LoadDataTask().execute();
								lastItem = Girlslist.size() - 1;
							}
						}

					}
				};
				mMyGridView.setAdapter(adapter);
				mMyGridView.setVisibility(View.VISIBLE);
				// Without this the rebuilt adapter would put the grid back at the top after each
				// load.
				mMyGridView.setSelection(lastItem);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the category's second listing page and adds only new rows, without clearing the
	 * table first.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			currentCategory = strTittleName;
			// Same name-to-address mapping as loadRunnable, but using each forum's second page.
			if (strTittleName.equals("正妹美瞳")) {
				GirlsUrl_Cat = "http://ck101.com/forum-1226-2.html";
			} else if (strTittleName.equals("日韓美女")) {
				GirlsUrl_Cat = "http://ck101.com/forum-3344-2.html";
			} else if (strTittleName.equals("美女麻豆")) {
				GirlsUrl_Cat = "http://ck101.com/forum-3346-2.html";
			} else if (strTittleName.equals("明星寫真")) {
				GirlsUrl_Cat = "http://ck101.com/forum-1233-2.html";
			} else if (strTittleName.equals("歐美美女")) {
				GirlsUrl_Cat = "http://ck101.com/forum-3345-2.html";
			} else {
				GirlsUrl_Cat = "http://ck101.com/forum-1226-2.html";
			}
			Girls girls = new Girls();
			Document docCK101Girl = null;
			try {
				docCK101Girl = Jsoup.connect(GirlsUrl_Cat)
						.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.116 Safari/537.36")
						.timeout(120000).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On a failed fetch nothing is stored, but onPostExecute still sends the message that
			// redraws the grid.
			if (docCK101Girl == null) {
				return null;
			}
			Elements TableCK101Girl = docCK101Girl
					.select(".bm_c .threadrow");
			for (Element mPage : TableCK101Girl) {
				String TopX = mPage.select("a").attr("title");
				String TitleX = mPage.select("h2").text();
				String ImgX = mPage.select(".l_bPic").attr("src");
				String GirlsUrlX = mPage.select("a").attr("href");
				// Looks up the title first so a post already stored under the same title is not
				// inserted again.
				Girls G = helperN.selectSingle(" where GirlsTitle='"
						+ TitleX.replace("'", "''") + "'");
				if (G == null) {
					if (TitleX != null && !TitleX.isEmpty()
							&& !TopX.contains("本版置頂")) {
						girls.setGirlsTitle(TitleX);
						girls.setGirlsUrl(GirlsUrlX);
						girls.setGirlsImgUrl(ImgX.trim());
						girls.setGirlsCat(currentCategory);
						helperN.insert(girls);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, and the handler rebuilds the adapter from the
			// database there.
			mHandler.sendEmptyMessage(DEFAULT_MSG);
			super.onPostExecute(result);
		}
	}

	/**
	 * Shared loader settings: lower thread priority, one cached size per image in memory, MD5 disk
	 * file names, and LIFO queueing so the newest requested images load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep a second call from destroying the banner twice.
		if (vponBanner != null) {
			vponBanner.destroy();
			vponBanner = null;
		}
	}

}

/*
 * Shows a two-tab grid of featured articles. On start it records an analytics event and builds a
 * pink header with back and page buttons, an ad banner and two category tabs, then loads the game
 * category. Each load clears the result column, adds a fresh two-column grid and checks
 * connectivity. It then fetches the category's JSON posts on a background action, replaces the
 * rows of a local Article table and signals mHandler. The handler, on the main thread, reads the
 * table back and binds it to the grid, where each cell loads its image through the shared
 * ImageLoader and opens the article screen on click. The steps share fields: fd and helperA, set
 * by createResult, must exist before the download and handler use them.
 */
package com.torsanex.girlswall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsanex.db.data.Article;
import com.torsanex.tool.UpdateManager;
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

import grandroid.action.ContextAction;
import grandroid.action.ThreadAction;
import grandroid.adapter.ObjectAdapter;
import grandroid.database.FaceData;
import grandroid.database.GenericHelper;
import grandroid.net.Mon;
import grandroid.view.Face;
import grandroid.view.LayoutMaker;

import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class iPlayFrameMain extends Face {
    /**
     * Rebuilt on every completed download, wrapping Articlelist.
     */
    ObjectAdapter<Article> adapter = null;
    /**
     * Created and shown on the UI thread at the start of each download and set back to null once
     * dismissed, so the dismiss step can tell whether a dialog is up.
     */
    ProgressDialog mProgressDialog = null;
    /**
     * Kept so onDestroy can release it; null before onCreate and after onDestroy.
     */
    private VponBanner vponBanner = null;
    protected LayoutMaker maker;
    /**
     * Pixel density rounded to an integer and screen size in pixels; these defaults hold only
     * until onCreate overwrites them. Density multiplies the margins and many text sizes, so at
     * density 2 a margin of 10 becomes 20 px.
     */
    private int mfdensity = 1, mIntScreenWidth = 480, mIntScreenHeight = 800;
    /**
     * Raw body of the last download, written only by the background action.
     */
    String content = null;
    protected Context context;
    /**
     * Column under the tabs that createResult empties before each load.
     */
    protected LinearLayout resultLayout;
    /**
     * Both are replaced on each createResult call; DownloadData and mHandler read them, so a load
     * must start through createResult.
     */
    protected GenericHelper<Article> helperA;
    protected FaceData fd;
    protected ListView mMyListView;
    TextView tvGame, tvAPP;
    /**
     * Rows read back from the table after a download; the adapter binds this list.
     */
    List<Article> Articlelist;
    GridView mMyGridView;
    /**
     * 異步加載圖片
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Placeholder, fallback and caching settings for every grid image, built once in onCreate.
     */
    DisplayImageOptions options;
    UpdateManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Records that the featured screen was opened, before any layout is built.
        myGoogleAnalytics.setGoogleAnalyticsEvent(this, "精選推薦", "首頁");

        // get the screen width and height
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics of the default display; widthPixels later sizes the tabs (half each) and the
        // grid images (40 percent).
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // screen density, rounded to a whole number, used to scale sizes
        mfdensity = Math.round(getResources().getDisplayMetrics().density);
        mIntScreenWidth = dm.widthPixels;
        mIntScreenHeight = dm.heightPixels;


        // The loader is configured here, before any displayImage call can happen. The options
        // below show a loading drawable while fetching, the launcher icon for an empty or failed
        // URI, and cache each image in memory and on disk.
        initImageLoader(getApplicationContext());

        /**
         * 設定圖片
         */
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();


        // One square size from MyConfig, shared by the back and page buttons so both header icons
        // match.
        int imageWidth = MyConfig.setImageWidth(this, 5.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);

        // --main
        maker = new LayoutMaker(this);

        // Created before the header exists and added after the title row, so it sits at the right
        // end of the header.
        ImageView btnRight = maker.createImage(ImageView.class, R.drawable.fb);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(getApplicationContext(), "開啟臉書粉絲團，請稍後...",
                        Toast.LENGTH_SHORT).show();
                // Tries the native page link first; if no app can handle it, startActivity throws
                // and the catch opens the web address instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri
                                    .parse("fb://page/000000000000000"));
                    startActivity(intent);
                    // show your page
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri
                                    .parse("https://www.facebook.com/examplepage"));
                    startActivity(intent);
                    // show your page
                }

            }
        });

//把topBanner加到LinearLayout
        maker.addTopBanner(false).setOrientation(LinearLayout.VERTICAL);

//主畫面
        LinearLayout topBanner = maker.addRowLayout(false, new LinearLayout.LayoutParams(MyConfig.setImageWidth(this, 1.0), MyConfig.setImageHeight(this, 10.0)));
        // Pink header row sized by MyConfig, with its children centred.
        topBanner.setBackgroundColor(Color.parseColor("#F04696"));
        topBanner.setGravity(Gravity.CENTER);

        ImageView btnLeft = maker.add(maker.createImage(ImageView.class, R.drawable.back), layoutParams);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // A weight-1 row fills the space between the back and page buttons, which keeps the title
        // centred between them.
        maker.addRowLayout(false, maker.layFW(1f));
        ((LinearLayout) maker.getLastLayout()).setGravity(Gravity.CENTER);
        TextView tvTitle = maker.createTextView("精選推薦");
        tvTitle.setTextColor(Color.WHITE);
        // Size in raw pixels scaled by the rounded density, e.g. 26 px at density 1 and 78 px at
        // density 3.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfdensity * 26);
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                Toast.makeText(arg0.getContext(), "Create by: Alex & Sam，謝謝支持。", Toast.LENGTH_LONG).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });//長按事件
        maker.add(tvTitle, maker.layWW(0));
        // Each escape steps back out of a layout opened above; their number must match the layouts
        // opened, or later views would land in the wrong container.
        maker.escape();
        // The button is added only when it was created.
        if (btnRight != null) {
            btnRight.setPadding(0, 0, 5, 0);
            maker.add(btnRight, layoutParams);
        }
        maker.escape();
        maker.escape();

        /**
         * 顯示廣告
         */
        maker.addBottomBanner();

        // Smart-banner ad for the TW platform with the banner id from MyConfig; it is loaded
        // before being added to the bottom banner.
        vponBanner = new VponBanner(iPlayFrameMain.this, MyConfig.bannerId, VponAdSize.SMART_BANNER, VponPlatform.TW);
        VponAdRequest adRequest = new VponAdRequest();
        // Auto refresh lets the banner fetch new ads by itself after this single load request.
        adRequest.setEnableAutoRefresh(true);
        HashSet<String> testDeviceImeiSet = new HashSet<String>();
        // Devices in this set are served test ads rather than live ones.
        testDeviceImeiSet.add("000000000000000");
        adRequest.setTestDevices(testDeviceImeiSet);
        vponBanner.loadAd(adRequest);
        maker.add(vponBanner);
        maker.escape();

//---------------------------------------------------------------------------------------------------

        maker.addRowLayout().setBackgroundColor(Color.parseColor("#9999A5"));


        // Game tab, selected at start, so it begins white while the app tab starts grey.
        tvGame = maker.createTextView("遊戲篇");
        tvGame.setTextSize(20);
        tvGame.setTextColor(Color.WHITE);
        // Each tab takes half the screen width, e.g. 240 px of a 480 px screen.
        tvGame.setWidth((int) (mIntScreenWidth * 0.5));
        tvGame.setGravity(Gravity.CENTER);
        tvGame.setBackgroundColor(Color.parseColor("#F04696"));
        // On click the label colours swap to mark the selection and the grid is rebuilt for the
        // game category.
        setButtonEvent(tvGame, new ContextAction(this) {
            @Override
            public boolean execute(Context cntxt) {
                Log.d("QQQ", "tvGame");
                tvGame.setTextColor(Color.WHITE);
                tvAPP.setTextColor(Color.parseColor("#9999A5"));
                createResult("GAME_TYPE");

                myGoogleAnalytics.setGoogleAnalyticsEvent(iPlayFrameMain.this, "遊戲篇", "開啟");

                return true;

            }
        });


        LinearLayout.LayoutParams GameTVParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One margin unit on every side; the app tab below drops its left margin so the gap
        // between the tabs stays a single unit.
        GameTVParams.setMargins(mfdensity * 1, mfdensity * 1, mfdensity * 1, mfdensity * 1);
        tvGame.setLayoutParams(GameTVParams);
        maker.add(tvGame);

        tvAPP = maker.createTextView("應用篇");
        tvAPP.setTextSize(20);
        tvAPP.setTextColor(Color.parseColor("#9999A5"));
        tvAPP.setWidth((int) (mIntScreenWidth * 0.5));
        tvAPP.setGravity(Gravity.CENTER);
        tvAPP.setBackgroundColor(Color.parseColor("#F04696"));


        // Mirror of the game tab: greys the game label, whitens this one and reloads with the
        // application category.
        setButtonEvent(tvAPP, new ContextAction(this) {

            @Override
            public boolean execute(Context cntxt) {
                Log.d("QQQ", "tvAPP");
                tvGame.setTextColor(Color.parseColor("#95a5a6"));
                tvAPP.setTextColor(Color.WHITE);
                // Any type other than GAME_TYPE selects the application feed in DownloadData.
                createResult("App_TYPE");
                myGoogleAnalytics.setGoogleAnalyticsEvent(iPlayFrameMain.this, "應用篇", "開啟");
                return true;
            }
        });

        LinearLayout.LayoutParams APPTVParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        APPTVParams.setMargins(0, mfdensity * 1, mfdensity * 1, mfdensity * 1);
        tvAPP.setLayoutParams(APPTVParams);
        maker.add(tvAPP);

        // Closes the tab row so the result column goes below the tabs rather than beside them.
        maker.escape();
        resultLayout = maker.addColLayout();

        // The initial load matches the tab shown as selected.
        createResult("GAME_TYPE");

    }

    /**
     * Starts a load for strShowType: clears the result column, adds a new two-column grid, opens
     * the iplayapp Article table and hands off to the connectivity check, which may start the
     * download. The grid and helpers are replaced on every call, so the handler always binds to
     * the grid made by the latest call.
     */
    private void createResult(String strShowType) {

        resultLayout.removeAllViews();

        resultLayout.setBackgroundColor(Color.parseColor("#E5E5E5"));

        mMyGridView = new GridView(this);
        mMyGridView.setNumColumns(2);
        // A transparent selector hides the press highlight GridView draws by default.
        mMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins in density-scaled pixels; at density 2 they are 20, 20, 10 and 30.
        mLayoutParams.setMargins(mfdensity * 10, mfdensity * 10, mfdensity * 5, mfdensity * 15);
        mMyGridView.setLayoutParams(mLayoutParams);
        mMyGridView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        maker.add(mMyGridView);


        fd = new FaceData(this, "iplayapp");
        helperA = new GenericHelper<Article>(fd, Article.class);


        CheckNetWorkState(strShowType);

    }

    /**
     * Starts the download only when there is an active network that reports itself available. With
     * no active network an alert offers retry or exit; with a network present but not available,
     * no download starts and no alert is shown.
     */
    private void CheckNetWorkState(String strShowType) {

        // check the network is ok
        ConnectivityManager CM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo info = CM.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()) {

                DownloadData(strShowType);
            }
        } else {
            AlertDialog alertDialog = getAlertDialog("抱歉!!!", "目前無網路連線~");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.show();
        }

    }

    /**
     * Network and database work run inside a grandroid ThreadAction, and every view change is
     * posted with runOnUiThread. It shows a progress dialog and fetches the category feed. When
     * the post array is non-empty it replaces the Article table's rows with the new posts, then
     * tells mHandler to rebind. A null body or any exception shows the error alert instead.
     */
    private void DownloadData(final String strShowType) {

        new ThreadAction(this, 0) {

            @Override
            public boolean execute(Context cntxt) {
                try {
                    // 資料下載中
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No dialog is attached to a closing activity; mProgressDialog then
                            // stays null and the dismiss step skips it.
                            if (isFinishing()) return;
                            mProgressDialog = new ProgressDialog(iPlayFrameMain.this);
                            mProgressDialog.setMessage("資料載入中...");
                            mProgressDialog.show();
                        }
                    });


                    // GAME_TYPE picks the game feed; every other value, including App_TYPE, picks
                    // the application feed.
                    if (strShowType.equals("GAME_TYPE")) {

                        content = new Mon("http://api.example/ipalyapp/category/OnBoard_Game/?json=1").send();


                    } else {
                        content = new Mon("http://api.example/ipalyapp/category/OnBoard_Application/?json=1").send();
                    }

                    // The response is logged between two 0 markers, so an empty body still shows
                    // up in the log.
                    Log.d("QQQ", "0" + content + "0");

                    // A null body skips parsing and goes to the error alert; the table and grid
                    // keep their earlier contents.
                    if (content != null) {

                        // The body must be a JSON object holding a posts array; otherwise the
                        // JSONException goes to the catch block.
                        JSONArray Paper = new JSONObject(content).getJSONArray("posts");

                        // An empty array leaves the table as it was, yet the handler below still
                        // fires, so the grid shows the rows kept from the last load that had
                        // posts.
                        if (Paper.length() != 0) {
                            // The table is cleared only once a non-empty list is in hand; if a
                            // later post fails to parse, the rows inserted before the failure
                            // stay.
                            helperA.truncate();
                            for (int i = 0; i < Paper.length(); i++) {
                                Article mArticl = new Article();
                                // Html.fromHtml decodes entities before the text is stored. For
                                // example, "Tom &amp; Jerry" becomes "Tom & Jerry".
                                String murl = Html.fromHtml(Paper.getJSONObject(i).getString("url")).toString().trim();
                                mArticl.setArticleUrl(murl);

                                // The title gets the same entity decoding and trimming as the URL.
                                String mtitle = Html.fromHtml(Paper.getJSONObject(i).getString("title")).toString().trim();
                                mArticl.setArticleTitle(mtitle);

                                /**
                                 * 取得圖片路徑
                                 */
                                Pattern imgFinder = Pattern.compile(
                                        "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",
                                        Pattern.CASE_INSENSITIVE
                                                | Pattern.DOTALL);
                                // Only the first img tag in the post HTML counts: for a tag whose
                                // src is 'pic.jpg', group 1 is pic.jpg. The quotes may be single
                                // or double, and the match ignores case.
                                Matcher regexMatcher = imgFinder.matcher(Paper.getJSONObject(i).getString("content").trim());

                                // With no image tag the image URL stays unset for this article.
                                if (regexMatcher.find()) {
                                    mArticl.setArticleImgUrl(regexMatcher.group(1));

                                }


                                // Content is stored as raw HTML, without the decoding applied to
                                // URL and title, so the article screen receives it as the feed
                                // sent it.
                                String mContent = Paper.getJSONObject(i).getString("content");
                                mArticl.setArticleContent(mContent);
                                helperA.insert(mArticl);

                            }
                        }

                        // The message is handled on the main thread, where the grid is rebound
                        // from the table.
                        mHandler.sendEmptyMessage(DEFAULT_MSG);

                    } else {
                        // 網路資料暫時異常
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isFinishing()) return;

                                AlertDialog alertDialog = getAlertDialog("抱歉!!!", "網路資料暫時異常");
                                alertDialog
                                        .setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialog.show();

                            }
                        });
                    }

                } catch (Exception e) {
                    // Any failure, whether from the network, JSON parsing or the database, is
                    // logged and reported with the same alert as a null body.
                    Log.e("QQQ", "DownloadData Exception: " + e.toString());

                    // 網路資料暫時異常
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            AlertDialog alertDialog = getAlertDialog("抱歉!!!", "網路資料暫時異常");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();

                        }
                    });

                } finally {
                    // This runs on every path, including the parse failure, so the loading dialog
                    // does not stay on screen. It is queued on the UI thread after the task that
                    // shows the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        }
                    });
                }

                return true;
            }
        };

    }

    /**
     * Builds, but does not show, an alert with two buttons: Retry re-runs the network check and
     * download for the game category whichever tab is selected, and Cancel closes this activity.
     */
    private AlertDialog getAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("重試",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckNetWorkState("GAME_TYPE");
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        return builder.create();
    }

    /**
     * 目前資料
     */
    private static final int DEFAULT_MSG = 0x01;

    /**
     * 接收資料下載完成事件，建立列表
     */
    private Handler mHandler = new Handler() {

        // The handler is created with the no-argument constructor while the activity is built, so
        // it uses the main thread's looper and this runs on the UI thread. Only DEFAULT_MSG is
        // acted on; other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEFAULT_MSG:

                    // Reads back every row the download stored, through a new helper on the
                    // FaceData that createResult opened.
                    Articlelist = new GenericHelper<Article>(fd, Article.class).select();
                    // A fresh adapter per download: createRowView builds a cell's views, and
                    // fillRowView binds an article into them, finding the parts by their tags.
                    adapter = new ObjectAdapter<Article>(iPlayFrameMain.this, Articlelist) {

                        @Override
                        public View createRowView(final int index, final Article mArticle) {

                            //建立一個項目
                            FrameLayout frame = new FrameLayout(iPlayFrameMain.this);

                            final LinearLayout mlayoutContent = new LinearLayout(iPlayFrameMain.this);
                            LayoutMaker maker = new LayoutMaker(iPlayFrameMain.this, mlayoutContent, false);
                            mlayoutContent.setOrientation(LinearLayout.VERTICAL);


                            FrameLayout.LayoutParams lllp = maker.layFrameFF(Gravity.NO_GRAVITY);
                            // Right and bottom margins on the white card let the grid background
                            // show between cells, e.g. 10 and 16 px at density 2.
                            lllp.setMargins(0, 0, mfdensity * 5, mfdensity * 8);
                            mlayoutContent.setBackgroundColor(Color.WHITE);
                            frame.addView(mlayoutContent, lllp);

                            ImageView iv = new ImageView(iPlayFrameMain.this);
                            // Tags are the keys fillRowView passes to findView, so a tag changed
                            // here must change there too.
                            iv.setTag("Image");
                            mlayoutContent.addView(iv);


                            TextView tvTitle = new TextView(iPlayFrameMain.this);
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfdensity * 20);
                            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                            tvTitle.setTextColor(Color.WHITE);
                            tvTitle.setTag("Title");
                            // Holds the title to one line so every cell keeps the same height.
                            tvTitle.setLines(1);
                            tvTitle.setMaxLines(1);
                            tvTitle.setBackgroundColor(Color.parseColor("#F04696"));
                            mlayoutContent.addView(tvTitle);

                            return frame;
                        }

                        // Sets the title, sizes and loads the image, and attaches the click that
                        // opens the article.
                        public void fillRowView(int i, View view, final Article mArticle) {


                            TextView tvTitle = findView(view, "Title", TextView.class);
                            tvTitle.setText(mArticle.getArticleTitle());

                            ImageView iv = findView(view, "Image", ImageView.class);

                            // Square image of 40 percent of the screen width, e.g. 192 by 192 px
                            // on a 480 px wide screen.
                            LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams((int) (mIntScreenWidth * 0.4), (int) (mIntScreenWidth * 0.4));
                            ivLayoutParams.setMargins(mfdensity * 10, mfdensity * 10, 0, mfdensity * 20);
                            iv.setLayoutParams(ivLayoutParams);

                            // Loading is asynchronous; the shared options show the loading
                            // drawable first and the launcher icon if the URL is empty or fails.
                            imageLoader.displayImage(mArticle.getArticleImgUrl(), iv, options);


                            // Passes the four article fields to the content screen under B_ keys,
                            // which that screen must read under the same names, then records the
                            // opened title as an analytics event.
                            View.OnClickListener listener = new View.OnClickListener() {
                                public void onClick(View v) {

                                    Intent intent = new Intent(iPlayFrameMain.this, iPlayFrameArticleContent.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("B_ArticleUrl", mArticle.getArticleUrl());
                                    mBundle.putString("B_ArticleTitle", mArticle.getArticleTitle());
                                    mBundle.putString("B_ArticleImgUrl", mArticle.getArticleImgUrl());
                                    mBundle.putString("B_ArticleContent", mArticle.getArticleContent());
                                    intent.putExtras(mBundle);
                                    startActivity(intent);

                                    myGoogleAnalytics.setGoogleAnalyticsEvent(iPlayFrameMain.this,
                                            mArticle.getArticleTitle(), "開啟");

                                }
                            };


                            // The listener goes on the whole cell, so tapping either the image or
                            // the title opens the article.
                            view.setOnClickListener(listener);


                        }
                    };
                    // Binds to the grid made by the latest createResult call.
                    mMyGridView.setAdapter(adapter);

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Global setup for the ImageLoader singleton: loader threads run two steps below normal
     * priority, each image is kept in memory at one size only, and disk cache files are named by
     * the MD5 of the URI. Queued tasks run newest first, so the cells most recently requested load
     * first, and debug logging is on.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed and nulled like the other screens' banners, so it is released once.
        if (vponBanner != null) {
            vponBanner.destroy();
            vponBanner = null;
        }
    }
}

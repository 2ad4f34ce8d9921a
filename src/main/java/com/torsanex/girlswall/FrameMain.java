/*
 * Builds the home screen in code with a LayoutMaker: a pink title bar, a cover gallery hidden
 * behind a loading label, three rows of category tiles that open other screens, and a banner ad at
 * the bottom. onCreate also starts a background update check and a background thread that scrapes
 * a slideshow list with Jsoup, replaces the stored CoverGirls rows, caches each image and then
 * messages mHandlerCover. That handler runs on the UI thread: it reads the rows back, fills the
 * GalleryFlow and starts a second thread that asks it every 3 seconds to slide one item.
 * currentCategory is shared: the scraper sets it, and the handler uses it for its query and as an
 * extra.
 */
package com.torsanex.girlswall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsanex.db.data.CoverGirls;
import com.torsanex.tool.GalleryFlow;
import com.torsanex.tool.ImageAdapter;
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

import grandroid.action.ThreadAction;
import grandroid.cache.ImageCacher;
import grandroid.database.FaceData;
import grandroid.database.GenericHelper;
import grandroid.view.LayoutMaker;

import java.util.HashSet;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FrameMain extends Activity
{

	/*----------------------------------------------------------------------------------------------*/
	// Message,Thread
	private Handler mHandler;// Show update info
	/**
	 * mHandlerCover switches on these two codes. The scraper sends the first one once, when rows
	 * are stored, and the slideshow thread sends the second on every tick.
	 */
	private static final int DownLoadCover_MSG = 0x01;
	private static final int SlideCover_MSG    = 0x02;
	// LayoutMaker
	private LayoutMaker maker;
	/**
	 * These defaults are replaced in onCreate before any layout size is built from them.
	 */
	private int mfdensity=1;
	private int mIntScreenWidth=480,mIntScreenHeight=800;
	/**
	 * Text shown centred in the top bar.
	 */
	private String strTittleName=null;
	/**
	 * Kept as a field so onDestroy can destroy the banner and clear the reference.
	 */
	private VponBanner vponBanner=null;//banner
	/*----------------------------------------------------------------------------------------------*/
	// Create Gallery

	//Gallery Image adapter
	ImageAdapter adapter =null;
	/**
	 * Starts GONE and is shown only when the first DownLoadCover_MSG finds rows.
	 */
	private GalleryFlow galleryFlow;
	/**
	 * Assigned only in the DownLoadCover_MSG branch. The SlideCover_MSG branch reads its size,
	 * which is why the slideshow thread is started only after this assignment.
	 */
	private List<CoverGirls> CoverGirlslist;

	// Loading
	private TextView tv00;
	/*----------------------------------------------------------------------------------------------*/

	private Context mContext=null;

	/*----------------------------------------------------------------------------------------------*/
	//DataBase
	protected FaceData fd;
	/**
	 * The download thread uses this helper to truncate and insert rows, while the handler reads
	 * through a separate helper on the same FaceData.
	 */
	protected GenericHelper<CoverGirls> helperN;
	/*----------------------------------------------------------------------------------------------*/
	UpdateManager manager;
	/*----------------------------------------------------------------------------------------------*/
	// Cache image
	protected ImageCacher cacher;
	/*----------------------------------------------------------------------------------------------*/
	// Variation
	protected String GirlsUrl_Cat=null;
	/**
	 * Written on the download thread before any row is inserted, and read by the handler only
	 * after the finished message, so the handler sees the value the rows were stored with.
	 */
	private String currentCategory;

	/*----------------------------------------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is used later as the launching context for the detail screen
		// intent.
		mContext=this.getApplicationContext();
		//Google Analytics report
        myGoogleAnalytics.setGoogleAnalyticsEvent(FrameMain.this,"首頁","開啟");

		//Handler
		mHandler= new Handler();
		/*------------------------------------------------------------------------------*/
		//Display Resolution
		DisplayMetrics dm = new DisplayMetrics();
		// dm's pixel width and height size the tiles, the gallery row and the ad row.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density is rounded to an int, so 0.75 becomes 1 and 2.75 becomes 3. Every mfdensity*N
		// size below is in raw pixels built from this whole number.
		mfdensity=Math.round(this.getResources().getDisplayMetrics().density);
		mIntScreenWidth=dm.widthPixels;
		mIntScreenHeight=dm.heightPixels;
		strTittleName="男生福利社";

		/*------------------------------------------------------------------------------*/
		int imageWidth = MyConfig.setImageWidth(this, 5.0);
		/*------------------------------------------------------------------------------*/
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(imageWidth, imageWidth);
		// LayoutMaker and Top Banner
		maker=new LayoutMaker(this);

		//Top Bar
		/*------------------------------------------------------------------------------*/
		ImageView btnRight=maker.createImage(ImageView.class, R.drawable.ic_launcher);
		// INVISIBLE still takes up its slot, so the right icon balances the left one and keeps the
		// title centred.
		btnRight.setVisibility(View.INVISIBLE);
		/*------------------------------------------------------------------------------*/
		//set Title Bar and add addTopBanner
		maker.addTopBanner(false).setOrientation(LinearLayout.VERTICAL);
		// Top bar is full width and one tenth of the screen height, so a 1920px-tall screen gives
		// 192px.
		LinearLayout topBanner=maker.addRowLayout(
				false,
				new LinearLayout.LayoutParams(MyConfig.setImageWidth(this, 1.0), MyConfig.setImageHeight(this, 10.0)));
	    topBanner.setBackgroundColor(Color.parseColor("#F04696"));
	    topBanner.setGravity(Gravity.CENTER);
	    // The back icon also stays invisible, so its slot mirrors the right icon around the title.
	    ImageView btnLeft=maker.add(maker.createImage(ImageView.class, R.drawable.back),layoutParams);
	    btnLeft.setVisibility(View.INVISIBLE);

			btnLeft.setOnClickListener(new View.OnClickListener() {//Back
				public void onClick(View arg0){
					FrameMain.this.finish();
				}
			});
	    //space
	    maker.addRowLayout(false,maker.layFW(1.0f));
	    ((LinearLayout)maker.getLastLayout()).setGravity(Gravity.CENTER);//center
	    // add tittle

	    TextView tvTitle = maker.createTextView(strTittleName);
	    tvTitle.setTextColor(Color.WHITE);
	    // The size is in raw pixels. An mfdensity of 2 gives 52px.
	    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*26);
	    tvTitle.setOnLongClickListener(new View.OnLongClickListener(){
 		   public boolean onLongClick(View arg0){
 			   Toast.makeText(arg0.getContext(), "Created by: Alex & Jamie，謝謝支持。", Toast.LENGTH_LONG).show();
 			   return false;}
 			});
		// The title is added with zero weight, so it keeps its own width inside the centred
		// layout.
		maker.add(tvTitle, maker.layWW(0.0f));
	    maker.escape();

	    //Menu right
	    if(btnRight!=null){
			btnRight.setPadding(0,0,5,0);
			maker.add(btnRight, layoutParams);
	    	}
        maker.escape();
        maker.escape();
        // This column fills the rest of the screen under the top bar and holds the whole body.
        maker.addColLayout(true, maker.layFF());//create a col Layout
        /*------------------------------------------------------------------------------*/
        // Base Layout
        LinearLayout baseLayout=maker.addColLayout();
        LinearLayout.LayoutParams baseLayoutParams=new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
	    // Sets a margin of 10*density on every side, so 20px when mfdensity is 2.
	    baseLayoutParams.setMargins(mfdensity*10,mfdensity*10, mfdensity*10, mfdensity*10);
	    baseLayout.setGravity(Gravity.CENTER_VERTICAL);
	    baseLayout.setLayoutParams(baseLayoutParams);
		/*------------------------------------------------------------------------------*/
	    // Tile Layout Params
	    LinearLayout.LayoutParams tileRBMarginParams=new LinearLayout.LayoutParams((int)(mIntScreenWidth*0.5-mfdensity*20), (int)(mIntScreenWidth*0.5));
	    // Left tiles are half the screen width less 20*density, half the screen width tall, and
	    // have right and bottom margins of 10*density. At 1080px and density 3 that gives a
	    // 480x540 tile with 30px margins.
	    tileRBMarginParams.setMargins(0, 0, mfdensity*10, mfdensity*10);
		// Right tiles are a full half width with only a bottom margin, so the gap in each row
		// comes from the left tile's right margin.
		LinearLayout.LayoutParams tileBMarginParams=new LinearLayout.LayoutParams((int)(mIntScreenWidth*0.5), (int)(mIntScreenWidth*0.5));
		tileBMarginParams.setMargins(0, 0, 0, mfdensity*10);
		/*------------------------------------------------------------------------------*/
		// Product Layout
		LinearLayout BannerLayout=maker.addRowLayout();
		// The recommended row is half the screen width tall, the same height given to the gallery
		// below.
		LinearLayout.LayoutParams BannerLayoutParams=new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, (int)(mIntScreenWidth*0.5));
		BannerLayout.setLayoutParams(BannerLayoutParams);
     
		// Fills the row until the first DownLoadCover_MSG hides it. If scraping fails, no message
		// is sent and this label stays.
		tv00=maker.createTextView("推薦區，載入中...");
		tv00.setGravity(Gravity.CENTER);
		tv00.setPadding(0, 0, 0, mfdensity*20);
		tv00.setTextColor(Color.parseColor("#D6D6D8"));
		maker.add(tv00, maker.layFF());//Loading
	    
		galleryFlow = new GalleryFlow(this);
		// GONE, not INVISIBLE, so the gallery takes no room while the loading label fills the row.
		galleryFlow.setVisibility(View.GONE);
		maker.add(galleryFlow, maker.lay(android.app.ActionBar.LayoutParams.MATCH_PARENT, (int)(mIntScreenWidth*0.5), 0));
		// Product Layout Right
		maker.escape();
		
		/*------------------------------------------------------------------------------*/
		// Category tiles
		maker.addRowLayout();
		// This tile alone opens iPlayFrameMain. The other five open FrameCategory, and each passes
		// its own label as the "Category" extra.
		TextView tv11=maker.addTextView("精選推薦");
		tv11.setLayoutParams(tileRBMarginParams);
		tv11.setBackgroundColor(Color.parseColor("#F04696"));
		tv11.setTextColor(Color.WHITE);
		tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv11.setTypeface(null, Typeface.BOLD);
		tv11.setGravity(Gravity.CENTER);
		tv11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, iPlayFrameMain.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "精選推薦");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView tv12=maker.addTextView("正妹美眉");
		tv12.setLayoutParams(tileBMarginParams);
		tv12.setBackgroundColor(Color.parseColor("#F04696"));
		tv12.setTextColor(Color.WHITE);
		tv12.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv12.setTypeface(null, Typeface.BOLD);
		tv12.setGravity(Gravity.CENTER);
		tv12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, FrameCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "正妹美眉");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		maker.escape();
		maker.addRowLayout();
		TextView tv21=maker.addTextView("日韓美女");
		tv21.setLayoutParams(tileRBMarginParams);
		tv21.setBackgroundColor(Color.parseColor("#F04696"));
		tv21.setTextColor(Color.WHITE);
		tv21.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv21.setTypeface(null, Typeface.BOLD);
		tv21.setGravity(Gravity.CENTER);
		tv21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, FrameCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "日韓美女");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView tv22=maker.addTextView("明星寫真");
		tv22.setLayoutParams(tileBMarginParams);
		tv22.setBackgroundColor(Color.parseColor("#F04696"));
		tv22.setTextColor(Color.WHITE);
		tv22.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv22.setTypeface(null, Typeface.BOLD);
		tv22.setGravity(Gravity.CENTER);
		tv22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, FrameCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "明星寫真");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		maker.escape();
		maker.addRowLayout();
		TextView tv31=maker.addTextView("美女麻豆");
		tv31.setLayoutParams(tileRBMarginParams);
		tv31.setBackgroundColor(Color.parseColor("#F04696"));
		tv31.setTextColor(Color.WHITE);
		tv31.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv31.setTypeface(null, Typeface.BOLD);
		tv31.setGravity(Gravity.CENTER);
		tv31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, FrameCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "美女麻豆");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView tv32=maker.addTextView("歐美美女");
		tv32.setLayoutParams(tileBMarginParams);
		tv32.setBackgroundColor(Color.parseColor("#F04696"));
		tv32.setTextColor(Color.WHITE);
		tv32.setTextSize(TypedValue.COMPLEX_UNIT_PX,mfdensity*30);
		tv32.setTypeface(null, Typeface.BOLD);
		tv32.setGravity(Gravity.CENTER);
		tv32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Intent intent = new Intent(FrameMain.this, FrameCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("Category", "歐美美女");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		maker.escape();
		maker.escape();
		maker.addBottomBanner();

		/*------------------------------------------------------------------------------*/
        vponBanner = new VponBanner(FrameMain.this, MyConfig.bannerId, VponAdSize.SMART_BANNER, VponPlatform.TW);

		// Auto-refresh lets the banner reload ads by itself after this single loadAd call.
		VponAdRequest adRequest = new VponAdRequest();
		adRequest.setEnableAutoRefresh(true);
		HashSet<String> testDeviceImeiSet = new HashSet<String>();
		testDeviceImeiSet.add("YOUR_TEST_DEVICE_IMEI");
		adRequest.setTestDevices(testDeviceImeiSet);
		vponBanner.loadAd(adRequest);

		maker.add(vponBanner);

		maker.escape();//End to Parent

		// Check for updates
        new ThreadAction(FrameMain.this,0) {
            // Runs the update check off the UI thread. Any exception is only logged, so a failed
            // check simply shows no dialog.
            public boolean execute(Context cntxt) {
            	try{

            			// Stored in a field because showUpdate reads the version text from it.
            			// showUpdate is posted only after this assignment.
            			manager = new UpdateManager(FrameMain.this);

            		if (manager.isUpdate()){
    	    			// mHandler was created on the UI thread in onCreate, so the dialog is
    	    			// built on the UI thread.
    	    			mHandler.post(showUpdate);
        			}
            	}catch(Exception e){
        				Log.d("QQQ", "UpdateManager error: "+e.toString());
                    	}
                return true;}
        };


        //Create database
        fd = new FaceData(FrameMain.this,"GirlsWall");
        // fd, helperN and cacher must exist before the download thread starts at the end of
        // onCreate, since that thread uses all three.
        helperN = new GenericHelper<CoverGirls>(fd,CoverGirls.class);
        cacher = new ImageCacher(fd,"GirlsWall");	//Cache image

        // The loader singleton must be initialised before any image is requested through it.
        initImageLoader(this);
        // The launcher icon stands in while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        
      //Start Cover Girl Thread-------------------------------------------------------------------------------
        new Thread(DownLoadCoverData).start();

	}

	/* Cover Girl Thread****************************************************************************************** */
  Runnable DownLoadCoverData =new Runnable(){ public void run(){
	  try{
		// This label is stored with every row and is the value the handler's query filters on.
		currentCategory="主編推薦";
	    GirlsUrl_Cat="http://ck101.com/beauty/";
	    boolean threadFlag = true;
	  	// threadFlag becomes false at the end of the first pass, so the body runs once.
	  	while (threadFlag) {

		  	//Connect to WebSite
			CoverGirls mCoverGirl=new CoverGirls();
			// Fetches the page with a desktop user agent and a 120000 ms (2 minute) timeout, then
			// selects the li children of .slideshow. A fetch error jumps to the catch, before the
			// truncate, so old rows survive and no message is sent.
			Elements TableCK101Girl = Jsoup.connect(GirlsUrl_Cat).userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.116 Safari/537.36")
		    			                                                               	.timeout(120000).get().select(".slideshow >li");

			//Clear all cover girls
	        helperN.truncate();

			for (Element mPage:TableCK101Girl)
			{
				// Any src without "://" gets the site root put in front, so "data/a.jpg" becomes
				// the root followed by data/a.jpg. Jsoup returns an empty string for a missing
				// attribute.
				String ImgX=mPage.select("img").attr("src");if (!ImgX.contains("://")) {ImgX="http://ck101.com/" +ImgX;}

				String GirlsUrlX=mPage.select("a").attr("href");if (!GirlsUrlX.contains("://")) {GirlsUrlX="http://ck101.com/" +GirlsUrlX;}

				String GirlsTitle=mPage.select("h3").text();


				if ((GirlsUrlX!=null)&&(GirlsUrlX!="")){
					mCoverGirl.setGirlsUrl(GirlsUrlX);mCoverGirl.setGirlsImgUrl(ImgX);mCoverGirl.setGirlsCat(currentCategory);
					// Stores whatever DownLoadImage returns: the cached file name, the original
					// URL if the cacher gave none, or null after an error.
					mCoverGirl.setGirlsTitle(GirlsTitle);mCoverGirl.setGirlsImgSDPath(DownLoadImage(ImgX));
					helperN.insert(mCoverGirl);
	    		}
			}


			// Sent from this worker thread. The handler was created while the activity was
			// constructed on the UI thread, so handleMessage runs there.
			mHandlerCover.sendEmptyMessage(DownLoadCover_MSG);
			threadFlag=false;
	    	}}catch(Exception e){Log.e("QQQ","Runnable error 下載網路資料執行緒: "+e);}
	  }
  };

   /* *********************************************************************************************************************************************
   初始化圖片下載管理結構，無需ImageLoader創建實例，可以使用在Application類或其他
   *********************************************************************************************************************************************/
    public static void initImageLoader(Context context) {
        // Sets lowered thread priority, a LIFO queue so the newest requests load first, one cached
        // size per image in memory, and MD5 disc file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)   
                .threadPriority(Thread.NORM_PRIORITY - 2)  //設置線程優先順序
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)               
                .writeDebugLogs()
                .build();
        
        // Configures the shared singleton. The method is static, so any screen can call it with a
        // context.
        ImageLoader.getInstance().init(config);
    } 
   /**
    * Caches one image through ImageCacher inside an edit on fd. It returns the cacher's last file
    * name when there is one, the unchanged src otherwise, and null on any exception.
    */
   public String DownLoadImage(String src){
   		try{
   			// Starts an edit only when none is open, so a call made during an open edit does not
   			// start a second one.
   			if (!fd.isEditing()) fd.startEdit();
   			cacher.preloadImage("Cgirlswall", src, "");
   			if (cacher.getLastFileName()!=null) src=cacher.getLastFileName();
   			fd.endEdit();
   	   		}catch(Exception e){ Log.e("QQQ","DownLoadImage error: "+e);src=null;}

   	  return src;
   }
	private DisplayImageOptions options;
	/**
	 * getInstance returns the singleton that initImageLoader configures later in onCreate, so this
	 * field refers to the same object.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int mGalleryWidth=360;
	private int mGalleryHeight=228;
  

	/* Handler 偵聽不同的Message ***************************************************************************************** */
	private Handler mHandlerCover =new Handler() {
	  	public void handleMessage(Message msg) {
	 
	  		switch(msg.what){

	  			case DownLoadCover_MSG:
	  				// The label is hidden even when no rows match, which leaves the row empty.
	  				tv00.setVisibility(View.GONE);

	  				// Reads back only the rows stored under currentCategory, through a fresh
	  				// helper on the shared FaceData.
	  				CoverGirlslist=new GenericHelper<CoverGirls>(fd,CoverGirls.class).select("where GirlsCat='"+currentCategory+"'");
	  				// With no rows, the gallery stays hidden and no slideshow thread starts.
	  				if (CoverGirlslist.size()>0)
	  				{
	  					try {
				                  // Add girls cover
	  						  	 adapter = new ImageAdapter(FrameMain.this,CoverGirlslist,mfdensity );
								 // Reflections are built before the adapter is attached to the
								 // gallery.
								 adapter.createReflectedImages();//Add the reflection
								 //Show Gallery and go to thread/Show First & Second Photo
						         galleryFlow.setVisibility(View.VISIBLE);
						         galleryFlow.setAdapter(adapter);
						         galleryFlow.setSelection(1);//SelectPosition
						         // The only place the slideshow thread starts, so CoverGirlslist
						         // is already set when SlideCover_MSG arrives.
						         new Thread(SlideCoverFlow).start();
								 galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									 // position indexes CoverGirlslist directly, so the adapter's
									 // order must match the list's order.
									 public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
										Intent intent = new Intent();
									    Bundle bundle = new Bundle();
									    intent.setClass(mContext, FrameImgContent.class);
									    bundle.putString("B_TopBarCatName", currentCategory);//分類名稱
										bundle.putString("B_GirlsTitle",CoverGirlslist.get(position).getGirlsTitle());//標題
										bundle.putString("B_GirlsUrl",CoverGirlslist.get(position).getGirlsUrl());//連結
									    intent.putExtras(bundle);
									    startActivity(intent);
										
									}
								 });
								 
	  					     }catch (Exception e) {e.printStackTrace();}
	  					
	  				}
	  					
					
	      			break;

				case SlideCover_MSG:
					// Advances until the last index, then wraps to the first. With 5 items,
					// positions 0 to 3 step right and position 4 jumps back to 0.
					if (galleryFlow.getSelectedItemPosition()<CoverGirlslist.size()-1 ) {
						// This moves the gallery one item right, as a key press would.
						galleryFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);//自動輪播是執行往右鍵的動作
					}else{
						galleryFlow.setSelection(0);
					}

				break;
	  		}}};

	/*  自動輪播D_Cover Thread****************************************************************************************** */
	Runnable SlideCoverFlow =new Runnable(){ public void run(){
		// Sends SlideCover_MSG every 3000 ms, and the handler does the actual move on the UI
		// thread. An interrupt is logged and the loop goes on until the screen is destroyed.
		boolean threadFlag = true;
    	// isDestroyed ends the loop once the activity is destroyed. A message sent just before
    	// that may still be queued.
    	while (threadFlag && !isDestroyed()) {
			mHandlerCover.sendEmptyMessage(SlideCover_MSG);
    		try{Thread.sleep(3000);    		
    		}catch(InterruptedException e){
    			Log.e("QQQ", "自動輪播Gallery error: "+e);}
	   }}
	};
	  
	/*檢查版本更新***************************************************************************************** */
	/**
	 * 檢查更新
	 */
	private  Runnable showUpdate = new  Runnable(){
		public  void  run (){
		    // The dialog shows the manager's version text. The positive button opens the store
		    // listing and the negative button only dismisses.
		    new  AlertDialog.Builder(FrameMain.this)
		          .setTitle( "男生福利社 更新提醒" )
		          .setMessage(manager.getVersionInfo(FrameMain.this))
		          .setPositiveButton( "更新" ,
		              new  DialogInterface.OnClickListener(){
		                    public  void  onClick (DialogInterface dialog , int  whichButton) {
		                        // A market: URI is handled by the Play Store app and opens this
		                        // package's page.
		                        Intent intent = new  Intent(Intent.ACTION_VIEW , Uri.parse("market://details?id=com.torsanex.girlswall"));
		                        startActivity(intent);
		              
		                   }
		              }
		        )
		          .setNegativeButton( "忽略" ,
		              new  DialogInterface.OnClickListener(){
		                    public  void  onClick (DialogInterface dialog , int  whichButton) {
		                   }
		              }
		        )
		          .show();
	   }
	};
  
   @Override
   protected void onDestroy() {
 	  super.onDestroy();
 	 //Close banner
 	 if (vponBanner != null) {
	    		// Destroying the banner releases the ad view. Clearing the field stops later code
	    		// from reusing it.
	    		vponBanner.destroy();
	    		vponBanner=null;
	 		}
 	 if (mHandlerCover!=null) {
		 // Drops queued slide messages, so none reach the gallery after destroy.
		 mHandlerCover.removeMessages(SlideCover_MSG);
		 
	}
   }

}

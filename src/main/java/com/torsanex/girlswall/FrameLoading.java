/*
 * Splash screen that fills a pink column with a welcome image and the app title, then moves on to
 * FrameMain. A worker thread sleeps three seconds and posts a message to mHandler whose obj names
 * the next screen. On the main thread, the handler starts FrameMain and finishes the splash, but
 * only if the splash is neither finishing nor destroyed.
 */
package com.torsanex.girlswall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import grandroid.view.Face;
import grandroid.view.LayoutMaker;

public class FrameLoading extends Face
{
    private static final String NEXT_SCREEN = "FrameMain";

    protected LayoutMaker maker;
    protected Context context;
    protected int count = 0;
    
	private int mfdensity = 1;
	private int mIntScreenWidth = 480;
	private int mIntScreenHeight = 800;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mfdensity = Math.round(FrameLoading.this.getResources().getDisplayMetrics().density);
        mIntScreenWidth=dm.widthPixels;
        mIntScreenHeight=dm.heightPixels;
        
		maker = new LayoutMaker(FrameLoading.this);
		LinearLayout rowL = maker.addColLayout();
		rowL.setBackgroundColor(Color.parseColor("#F04696"));
		rowL.setGravity(Gravity.TOP);
			maker.addImage(R.drawable.wellcome, maker.layWW(0));
			TextView tvWellCome = maker.addTextView("男生福利社");
			tvWellCome.setTextColor(Color.WHITE);
			tvWellCome.setTypeface(null, Typeface.BOLD);
			tvWellCome.setGravity(Gravity.CENTER_HORIZONTAL);
			// The size is in raw pixels: 36 times the rounded density.
			tvWellCome.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * mfdensity);
		
		Thread loadingThread = new Thread(mThread);
		loadingThread.start();
    }

    Runnable mThread = new Runnable()
	{
		@Override
		public void run()
		{
			// Obtaining the message from mHandler sets it as the target that sendMessage delivers
			// to.
			Message m = mHandler.obtainMessage();
			try
			{
				// An interrupt only cuts the wait short; the message is still sent.
				Thread.sleep(3000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			m.obj = "FrameMain";
			mHandler.sendMessage(m);
		}
	};

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            String action = (String) msg.obj;
            
            // This compares references. It matches only because both sides are the same string
            // literal, so obj must be set from a literal. A splash that was left or recreated
            // meanwhile opens nothing; its successor, if any, opens FrameMain itself.
            if (action == "FrameMain" && !isFinishing() && !isDestroyed())
            {
                Intent intent = new Intent();
        		intent.setClass(FrameLoading.this, FrameMain.class);
        		startActivity(intent);
        		finish();
            }
        }
    };

}

/*
 * Holds static settings and helpers that size views from the current display. setImageWidth and
 * setImageHeight divide the screen's pixel width or height by num and truncate the result, and
 * getBitmapIdFromName looks up a drawable id by name.
 */
package com.torsanex.girlswall;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 提供所有的設定參數
 * 計算螢幕的長寬
 */
public class MyConfig {
	// Vpon banner ID
	public static String bannerId= "YOUR_VPON_BANNER_ID";

 	public static final String GirlsCategories[] =
   {
  	   "正妹美眉",     //0
  	   "日韓美女",     //1
  	   "美女麻豆",     //2
  	   "明星寫真"
   };
	
	
	/**
	 * 動態取得圖片寬度
	 */
	public static int setImageWidth(Context ctx, Double num)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);

		double width = Double
				.parseDouble(dm.widthPixels + "");
		// For example, 1080 / 5.0 gives 216. ctx must be an Activity, or the cast throws.
		return (int) (width / num);
	}

	/**
	 * 動態取得圖片高度
	 */
	public static int setImageHeight(Context ctx, Double num)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);

		double hight =Double.parseDouble(dm.heightPixels+ "");
		return (int) (hight / num);
	}
	
	/**
	 * 透過名字(字串)取得圖片的ID
	 */
	public static int getBitmapIdFromName(Context ctx,String resName){
		// getIdentifier returns 0 when no drawable has that name.
		int id	=	ctx.getResources().getIdentifier(resName, "drawable", ctx.getPackageName());
	
		return id;
	}
	
}

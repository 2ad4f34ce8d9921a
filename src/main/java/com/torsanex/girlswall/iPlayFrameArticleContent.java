/*
 * Shows one article: onCreate builds a pink top bar with back and share buttons and a title, a
 * bottom banner ad, and a grey column holding a WebView that renders HTML passed in the launching
 * Intent. The share button and the WebView both read the article fields that onCreate copies from
 * the Intent extras. onDestroy releases the WebView and the ad banner.
 */
package com.torsanex.girlswall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;
import com.vpon.ads.VponBanner;
import com.vpon.ads.VponPlatform;

import grandroid.view.LayoutMaker;

import java.util.HashSet;

public class iPlayFrameArticleContent extends Activity {
	/**
	 * Placeholder values; onCreate replaces all three from the display metrics before any size is
	 * computed.
	 */
	private int mfdensity = 1;
	private int mIntScreenWidth = 480;
	private int mIntScreenHeight = 800;

	private VponBanner vponBanner = null;
	
	protected String B_ArticleUrl;
	protected String B_ArticleTitle;
	protected String B_ArticleImgUrl;
	protected String B_ArticleContent;
	
	protected LayoutMaker maker;
	
	protected WebView wv;
	
	
	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		DisplayMetrics dm = new DisplayMetrics( );
		this.getWindowManager( ).getDefaultDisplay( ).getMetrics( dm );
		// The density is rounded. For example, 0.75 gives 1 and 2.75 gives 3, so every "n *
		// mfdensity" pixel size below uses a whole-number scale.
		mfdensity = Math.round( this.getResources( ).getDisplayMetrics( ).density );
		mIntScreenWidth = dm.widthPixels;
		mIntScreenHeight = dm.heightPixels;
		
		int iImageSize = MyConfig.setImageWidth( this, 5.0 );
		// One params object is shared by the back and share buttons, so both get the same square
		// size.
		LinearLayout.LayoutParams paramImage = new LinearLayout.LayoutParams( iImageSize, iImageSize );
		
		maker = new LayoutMaker( this );
		
		// Created early but added only after the title row, so it sits at the right end of the
		// bar. Its click reads B_ArticleTitle and B_ArticleUrl at click time, after onCreate has
		// filled them.
		final ImageView btnRight = maker.createImage( ImageView.class, R.drawable.share );
		btnRight.setVisibility( View.VISIBLE );
		btnRight.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( final View arg0 ) {
				Intent sharingIntent = new Intent( Intent.ACTION_SEND );
				sharingIntent.setType( "text/plain" );
				
				sharingIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, "<男生福利社 APP> 訊息分享" );
				sharingIntent.putExtra( android.content.Intent.EXTRA_TEXT, "男生福利社 APP : " + B_ArticleTitle + " " + B_ArticleUrl );
				startActivity( Intent.createChooser( sharingIntent, "分享訊息到:" ) );
			}
		} );
		
		maker.addTopBanner( false ).setOrientation( LinearLayout.VERTICAL );
		LinearLayout threeBarLayout = maker.addRowLayout( false, new LinearLayout.LayoutParams( MyConfig.setImageWidth( this, 1.0 ), MyConfig.setImageHeight( this, 10.0 ) ) );
		threeBarLayout.setBackgroundColor( Color.parseColor( "#F04696" ) );
		threeBarLayout.setGravity( Gravity.CENTER );
		final ImageView btnLeft = maker.add( maker.createImage( ImageView.class, R.drawable.back ), paramImage );
		btnLeft.setVisibility( View.VISIBLE );
		btnLeft.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( final View arg0 ) {
				finish( );
			}
		} );
		
		// The weight of 1 lets this title row take the bar's free width between the two buttons.
		maker.addRowLayout( false, maker.layFW( 1.0f ) );
		( ( LinearLayout ) maker.getLastLayout( ) ).setGravity( Gravity.CENTER );
		
		final TextView T_ThreeBar = maker.createTextView( "精選推薦" );
		T_ThreeBar.setTextColor( Color.WHITE );
		T_ThreeBar.setTextSize( TypedValue.COMPLEX_UNIT_PX, 26 * mfdensity );
		T_ThreeBar.setOnLongClickListener( new View.OnLongClickListener( ) {
			@Override
			public boolean onLongClick( final View arg0 ) {
				Toast.makeText( arg0.getContext( ), "Created by: Alex & Robin，謝謝支持。", Toast.LENGTH_LONG ).show( );
				// Returning false leaves the long press unconsumed.
				return false;
			}
		} );
		maker.add( T_ThreeBar, maker.layWW( 0f ) );
		
		// The escape calls match the layout-opening calls one for one: three for the top banner
		// and its two nested rows, then one for the bottom banner.
		maker.escape( );
		
		if ( btnRight != null ) {
			btnRight.setPadding( 0, 0, 5 * mfdensity, 0 );
			maker.add( btnRight, paramImage );
		}
		
		maker.escape( );
		
		maker.escape( );
		
		maker.addBottomBanner( );
		
		vponBanner = new VponBanner( this, MyConfig.bannerId, VponAdSize.SMART_BANNER, VponPlatform.TW );
		VponAdRequest adRequest = new VponAdRequest( );
		
		// With auto-refresh on, the banner keeps replacing its ad while shown.
		adRequest.setEnableAutoRefresh( true );
		
		HashSet<String> testDeviceImeiSet = new HashSet<String>( );
		
		testDeviceImeiSet.add( "000000000000000" );
		adRequest.setTestDevices( testDeviceImeiSet );
		vponBanner.loadAd( adRequest );
		maker.add( vponBanner );
		
		maker.escape( );
		
		// The launching Intent must carry these four string extras; they are read here, before
		// initWebView, because it loads B_ArticleContent straight away.
		Bundle bundle = getIntent( ).getExtras( );
		B_ArticleUrl = bundle.getString( "B_ArticleUrl" );
		B_ArticleTitle = bundle.getString( "B_ArticleTitle" );
		B_ArticleImgUrl = bundle.getString( "B_ArticleImgUrl" );
		B_ArticleContent = bundle.getString( "B_ArticleContent" );
		
		LinearLayout mainLayout = maker.addColLayout( );
		mainLayout.setBackgroundColor( Color.parseColor( "#DDDDDD" ) );
		mainLayout.setGravity( Gravity.CENTER );
		
		initWebView( );
		// Leaves a small side margin: at density 1.5 on a 480 px screen, mfdensity rounds to 2,
		// giving 480 - 10 = 470 px.
		maker.add( wv, maker.lay( mIntScreenWidth - 5 * mfdensity, ViewGroup.LayoutParams.MATCH_PARENT, 0 ) );
	}
	
	private void initWebView( ) {
		wv = new WebView( this );
		
		WebSettings ws = wv.getSettings( );
		// SINGLE_COLUMN asks the WebView to lay content out to the view's width.
		ws.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
		Log.d( "QQQ", "B_ArticleContent:" + B_ArticleContent );
		// With a null base URL, relative links and images in the HTML have no page to resolve
		// against.
		wv.loadDataWithBaseURL( null, B_ArticleContent, "text/html", "utf-8", null );
	}
	
	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
		// wv is always assigned in onCreate, so it is set here once onCreate has finished; the
		// banner is also nulled so it is destroyed only once.
		wv.destroy( );
		if ( vponBanner != null ) {
			vponBanner.destroy( );
			vponBanner = null;
		}
	}
}

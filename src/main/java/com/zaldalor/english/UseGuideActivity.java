/*
 * Shows a full-screen, paged usage guide. onCreate measures the display into the static screen
 * fields, then builds a UseWidgetView inside the container layout and wires its three callbacks.
 * The view reads screenWidth and screenHeight while it builds its pages, so initParams must run
 * before showUseGuide. The back button and the guide's start button both close the activity. The
 * first page's button opens a web page, and each page change moves the highlighted dot among seven
 * indicator images.
 */
package com.zaldalor.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class UseGuideActivity extends Activity {
	
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	
	private SoundPool soundPool;
	
	private BitmapCache bc;
	
	/** 屏幕高度 */
	public static int screenHeight;
	
	/** 屏幕宽度 */
	public static int screenWidth;
	
	/** 画面容器控件 */
	private RelativeLayout loading_layout;
	
	private ImageView backBtn;
	private ImageView pointImage01;
	private ImageView pointImage02;
	private ImageView pointImage03;
	private ImageView pointImage04;
	private ImageView pointImage05;
	private ImageView pointImage06;
	private ImageView pointImage07;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_layout);
		pointImage01 = findViewById(R.id.page_point01);
		pointImage02 = findViewById(R.id.page_point02);
		pointImage03 = findViewById(R.id.page_point03);
		pointImage04 = findViewById(R.id.page_point_center);
		pointImage05 = findViewById(R.id.page_point05);
		pointImage06 = findViewById(R.id.page_point06);
		pointImage07 = findViewById(R.id.page_point07);
		backBtn = findViewById(R.id.btn_help_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UseGuideActivity.this.finish();
			}
		});
		
		bc = BitmapCache.getInstance();
		// Must come before showUseGuide, because the guide view sizes its buttons and picks its
		// image set from the static screen size while it is constructed; on a first launch both
		// fields would still be zero.
		initParams();
		loading_layout = findViewById(R.id.loading_layout);
		BitmapCache.getInstance();
        loading_layout.setBackgroundColor(Color.WHITE);
		
		showUseGuide();
	}
	
	private void loadAudio(){
	}
	
	/**
	 * 初始化屏幕参数
	 */
	private void initParams(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept in static fields so UseWidgetView can read them without a reference to this
		// activity; they hold the values measured by the most recent instance.
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}
	
	private void showUseGuide(){
		loading_layout.setVisibility(View.VISIBLE);
		UseWidgetView ug = new UseWidgetView(UseGuideActivity.this);
		ug.setClk(new UseWidgetView.ClickFinsh() {
			
			@Override
			public void clickIt() {
				finish();
			}
		});
		
		ug.setCws(new UseWidgetView.ClickWebsite() {
			
			@Override
			public void clickWebsite() {
				// ACTION_VIEW with a web address lets the system choose an app, such as a browser,
				// to open it; startActivity throws if no installed app can handle the intent.
				Intent intent = new Intent();    
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.guide-site.example");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		
		ug.setSck(new UseWidgetView.SwitchPage() {
			
			@Override
			public void switchPage(int page) {
				// Resets all seven dots to the unselected image first, then marks only the
				// selected page's dot. For page 3, pointImage04 (the centre dot) gets
				// help_point01. A page outside 0 to 6 leaves every dot unselected.
				pointImage01.setImageResource(R.drawable.help_point02);
				pointImage02.setImageResource(R.drawable.help_point02);
				pointImage03.setImageResource(R.drawable.help_point02);
				pointImage04.setImageResource(R.drawable.help_point02);
				pointImage05.setImageResource(R.drawable.help_point02);
				pointImage06.setImageResource(R.drawable.help_point02);
				pointImage07.setImageResource(R.drawable.help_point02);
				if(page == 0){
					pointImage01.setImageResource(R.drawable.help_point01);
				}else if(page == 1){
					pointImage02.setImageResource(R.drawable.help_point01);
				}else if(page == 2){
					pointImage03.setImageResource(R.drawable.help_point01);
				}else if(page == 3){
					pointImage04.setImageResource(R.drawable.help_point01);
				}else if(page == 4){
					pointImage05.setImageResource(R.drawable.help_point01);
				}else if(page == 5){
					pointImage06.setImageResource(R.drawable.help_point01);
				}else if(page == 6){
					pointImage07.setImageResource(R.drawable.help_point01);
				}
			}
		});
		// The guide becomes visible only once it is added to the container; the callbacks set
		// above are read later, when clicks or page changes happen.
		loading_layout.addView(ug);
	}
	

}

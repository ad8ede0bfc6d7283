/*
 * Builds a seven-page, swipeable guide inside a ViewPager and reports user actions through three
 * optional listener interfaces. On construction it picks one of two image sets, whichever of 9:16
 * or 3:4 lies closer to the screen's width-to-height ratio. That ratio comes from
 * UseGuideActivity's static fields, which must already be set. The first page carries a website
 * button, the middle pages are stretched plain images, and the last page carries a start button;
 * all bitmaps come from the shared BitmapCache. Page selections, both buttons and DestroyTask
 * reach a listener only when it is non-null, so a missing listener simply ignores the event.
 */
package com.zaldalor.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class UseWidgetView extends RelativeLayout {

	private final int TIME = 0;
	
	/**
	 * Image set for screens closer to 9:16. Each set needs at least one entry; with exactly one,
	 * the first and last pages would show the same image.
	 */
	private final static int mpics[] = {
			R.drawable.mintro_1,
			R.drawable.mintro_2,
			R.drawable.mintro_3,
			R.drawable.mintro_4,
			R.drawable.mintro_5,
			R.drawable.mintro_6,
			R.drawable.mintro_7,
	};
	
	private final static int ppics[] = {
			R.drawable.pintro_1,
			R.drawable.pintro_2,
			R.drawable.pintro_3,
			R.drawable.pintro_4,
			R.drawable.pintro_5,
			R.drawable.pintro_6,
			R.drawable.pintro_7,
	};
	
	private List<View>views;
	
	private ViewPager vp;
	
	private ViewPagerAdapter vpAdapter;
	private LayoutInflater inflater;
	BitmapCache bcache;
	View convertView;
	
	private Context context;
	
	private ClickFinsh clk;
	private SwitchPage sck;
	private ClickWebsite cws;
	
	private int[] pics;
	
	public interface ClickFinsh{
		void clickIt();
	}
	
	public interface SwitchPage{
		void switchPage(int page);
	}
	
	public interface ClickWebsite{
		void clickWebsite();
	}
	
	public void setClk(ClickFinsh clk) {
		this.clk = clk;
	}
	
	public void setSck(SwitchPage sck) {
		this.sck = sck;
	}
	
	

	public void setCws(ClickWebsite cws) {
		this.cws = cws;
	}

	public UseWidgetView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView(){
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.view_page_layout, null);
		vp = convertView.findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		bcache = BitmapCache.getInstance();
		
		// For a 1080x1920 screen the ratio is 0.5625, exactly 9/16, so mpics is used. For
		// 1536x2048 it is 0.75, so ppics is used. A tie picks ppics because the test is strict.
		final float ratio = (float)UseGuideActivity.screenWidth / (float) UseGuideActivity.screenHeight;
		final float ratio_m = 9f / 16f;
		final float ratio_p = 3f / 4f;
		
		if(Math.abs(ratio-ratio_m) < Math.abs(ratio-ratio_p)){
			pics = mpics;
		}else{
			pics = ppics;
		}
		
		/** 第一页图片 */
		RelativeLayout first = new RelativeLayout(context);
		first.setLayoutParams(mParams);
		first.setBackgroundDrawable(new BitmapDrawable(bcache.getBitmap(pics[0], context)));
		
		final ImageView zaldalorBtn = new ImageView(context);
		zaldalorBtn.setImageBitmap(bcache.getBitmap(R.drawable.website, context));
		// Width is a quarter of the screen width, and height is half the screen width scaled by
		// 158/391, with integer division at each step. For a width of 1080 this gives 270 by
		// 540*158/391 = 218.
		RelativeLayout.LayoutParams mParams3 = new RelativeLayout.LayoutParams(UseGuideActivity.screenWidth*2/8,UseGuideActivity.screenWidth*4/8*158/391);
        mParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Lifts the button from the bottom by 14/60 of the screen height, for example 448 pixels
        // on a 1920-pixel-tall screen.
        mParams3.bottomMargin = UseGuideActivity.screenHeight*14/60;
        zaldalorBtn.setLayoutParams(mParams3);
        first.addView(zaldalorBtn);
        zaldalorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cws!=null){
					cws.clickWebsite();
				}
			}
		});
        views.add(first);
		// Covers indices 1 to length-2, because the first and last images get the custom pages
		// built above and below; with seven images it adds five plain pages.
		for(int i = 1; i < pics.length-1; i++){
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(bcache.getBitmap(pics[i], context));
			views.add(iv);
		}
		
		/** 最后一页图片 */
		RelativeLayout last = new RelativeLayout(context);
		last.setLayoutParams(mParams);
		last.setBackgroundDrawable(new BitmapDrawable(bcache.getBitmap(pics[pics.length-1], context)));
		ImageView btn  = new ImageView(context);
		btn.setImageBitmap(bcache.getBitmap(R.drawable.start_btn, context));
		// For a screen width of 1080, the button is 405 wide and 108 tall and sits 144 pixels
		// above the bottom edge.
		RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(UseGuideActivity.screenWidth*3/8,UseGuideActivity.screenWidth/10);
        mParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mParams2.bottomMargin = UseGuideActivity.screenWidth*2/15;
        btn.setLayoutParams(mParams2);
        last.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clk!=null){
					clk.clickIt();
				}
			}
		});
		views.add(last);
		// The order of views is the page order, so a position reported to onPageSelected matches
		// the index into pics.
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(new GuidePageChangeListener());
		addView(convertView);
	}
	
	/**
	 * Leaves views null afterwards, so nothing may read the page list once this has run;
	 * DestroyTask calls it after notifying the finish listener.
	 */
	public void releseRes(){
		views.clear();
		views = null;
		setBackgroundDrawable(null);
		setVisibility(View.GONE);
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Forwards the zero-based page index, which UseGuideActivity maps onto its seven
			// indicator dots.
			if(sck!=null){
				sck.switchPage(position);
			}
		}
	}
	
	/**
	 * Given the argument end, sleeps three seconds in the background, then publishes progress. On
	 * the UI thread it sets result code 11 with an empty result extra and finishes the host
	 * activity, so context must be an Activity or the cast throws. Any other argument does
	 * nothing.
	 */
	private class MyTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
				if(params[0].equals("end")){
					try {
						Thread.sleep(3000);
						publishProgress("finish");	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			return null;
		}
		
		@Override 
		protected void onProgressUpdate(String... progress){
			if(progress[0].equals("finish")){
				Intent intent = new Intent();
				intent.putExtra("result", "");
				((Activity)context).setResult(11, intent);
				((Activity)context).finish();
			}
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onCancelled() {
		}
	}
	
	/** 通知结束并释放资源 */
	class DestroyTask extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// TIME is 0, so this sleep returns at once; onPostExecute still runs afterwards on
				// the UI thread.
				Thread.sleep(TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Tells the finish listener first, then clears the page list and hides this view.
			if(clk != null){
				clk.clickIt();
			}
			releseRes();
		}
	}

}

/*
 * Shows a post as paged screens plus a right-side drawer holding price details and a QR code for
 * the buy URL, all driven by remote-control keys. onCreate binds views, shows the spinner and
 * loads the post from the intent or fetches it by id; once it arrives, PageLayout groups the
 * pages, the pager is set up and the post fields are bound. The status field, updated by the
 * drawer listener, and lastPage decide whether a key opens the drawer, reveals the QR code through
 * the confirm button or closes it. Page changes, drawer opens and how long the QR code stayed
 * visible are sent to StatTracker, and click and buy URLs fire report tasks.
 */
package com.telrerex.brood.post.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.telrerex.brood.R;
import com.telrerex.brood.activity.TrackedActivity;
import com.telrerex.brood.home.effects.AppUtils;
import com.telrerex.brood.restful.Post;
import com.telrerex.brood.restful.SelectionApiServiceMgr;
import com.telrerex.brood.stat.StatTracker;
import com.telrerex.brood.view.DurationScroller;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class PostDetailActivity extends TrackedActivity {
	
	//判断页面包含状态，但页码为尾页为准
	private boolean lastPage = false;
	
	private View detailContent;
	private ProgressBar loadingView;
	private Subscription postSubscription;
	private TextView errorText;
	private ViewPager pager;
	private PageLayout pageLayout;
	private TextView titleView;
	private View arrowForward, arrowBack;
	private ImageView qrCodeImage;
	private View sideArea;
	private DrawerLayout drawerLayout;
	private View imageTip;
	private boolean tipShown = false;
	
	private View qrCodeContent;
	private Button confirmButton;
	private View logo;
	
	private String postId;
	private Post post;
	
	private Handler handler = new Handler();
	
	private DrawerLayout.DrawerListener drawerListener = new SideDrawerListener();
	
	/**
	 * Set to 298 dp in pixels in onCreate; the static createQrBitmap reads it, so it holds 0 until
	 * an onCreate has run.
	 */
	private static int qrSize;
	
	/**
	 * openSidePanel sets TO_OPEN, the drawer listener sets OPENED and CLOSED, and closeQrPanel
	 * sets TO_CLOSE.
	 */
	private Status status = Status.STATUS_NONE; 
	/**
	 * Time the QR code was revealed; 0 means it has not been shown since the last close.
	 */
	private long openTime = 0; 
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Routes audio service lookups to the application context for everything hosted in this
		// activity.
		newBase = AudioContextWrapper.wrap(newBase);
		super.attachBaseContext(newBase);
	}

	private enum Status {
		STATUS_NONE,
		STATUS_TO_OPEN,
		STATUS_OPENED,
		STATUS_TO_CLOSE,
		STATUS_CLOSED
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (post != null) {
			if (lastPage && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { 
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)){
					openSidePanel();
					return true;
				}
				// Pressing right on an open drawer reveals the QR code only after the drawer has
				// fully opened, so a press during the slide does nothing.
				if(confirmClickListener != null &&  status == Status.STATUS_OPENED){
					confirmClickListener.onClick(confirmButton);
					return true;
				}
			}
			
			if (lastPage && !drawerLayout.isDrawerOpen(Gravity.RIGHT) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { 
				openSidePanel();
				return true;
			}
			
			// Left or Back with the drawer open closes it and logs how long the QR code was shown;
			// Enter or centre opens the drawer on any page.
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) { 
				closeQrPanel();
				return true;
			}
			else if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) { 
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					openSidePanel();
					return true;
				}
			}
			else if (drawerLayout.isDrawerOpen(Gravity.RIGHT) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
				closeQrPanel();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs only after pageLayout and post are set; the tip is scheduled before the pager so its
	 * one-second delay starts when content appears.
	 */
	protected void showContent() {
		detailContent.setVisibility(View.VISIBLE);

		scheduleTip();
		
		setupPager();
		
		bindPost();
	}

	/**
	 * Registered in onStart and removed in onStop; it turns drawer callbacks into status changes
	 * and controls the tip.
	 */
	private class SideDrawerListener extends DrawerLayout.SimpleDrawerListener {
		@Override
		public void onDrawerOpened(View drawerView) {
			super.onDrawerOpened(drawerView);
			status = Status.STATUS_OPENED;
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// While the drawer opens, the tip is hidden and any pending show is cancelled; the
			// relayout is repeated on every slide step.
			if (status == Status.STATUS_TO_OPEN) {
				cancelTip();
				
				// re-layout while the drawer slides open
				drawerLayout.requestLayout();
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			// A close that follows an open re-arms the tip; cancelTip has already reset tipShown
			// so it can fade in again.
			if (status == Status.STATUS_TO_OPEN || status == Status.STATUS_OPENED) {
				scheduleTip();
				status = Status.STATUS_CLOSED;
			}
		}
	}

	private class PostPagerAdapter extends FragmentPagerAdapter {

		public PostPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pageLayout.createFragment(position);
		}

		@Override
		public int getCount() {
			return pageLayout.getPageCount();
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			reportPagePosition(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Hides the back arrow on the first screen and sets lastPage when pos is the last group, so a
	 * one-group post enables the right-key drawer from the start. Position 0 is not tracked;
	 * setupPager reports it without a stat.
	 */
	private void reportPagePosition(int pos) {
		int pages = pageLayout.getPageCount();

		if (pos <= 0) {
			arrowBack.setVisibility(View.INVISIBLE);
		} else {
			arrowBack.setVisibility(View.VISIBLE);
		}

		if(pos >= pages - 1){
			lastPage = true;
		}else{
			lastPage = false;
		}
		
		if (pos > 0) {
			Map<String, String> params = StatTracker.newParams();
			params.put("id", "" + post.getId());
			params.put("title", post.getTitle());
			params.put("position", "" + pos);
			params.put("totalPage", "" + pages);
			StatTracker.track(StatTracker.EventType.STATIS, "postPageUpdate", params);
		}
	}

	private Runnable showTipRunnable = new Runnable() {
		@Override
		public void run() {
			// The tip fades in at most once per arming and never while the drawer is opening or
			// open.
			if (!tipShown && (status != Status.STATUS_TO_OPEN && status != Status.STATUS_OPENED)) {
				tipShown = true;
				imageTip.animate().alpha(1);
			}
		}
	};
	
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the first press reveals the QR code, disables the button and starts the timer;
			// openSidePanel re-enables it and closeQrPanel hides the code again.
			if (qrCodeContent.getVisibility() != View.VISIBLE) {
				qrCodeContent.setVisibility(View.VISIBLE);
				confirmButton.setEnabled(false);
				
				Map<String, String> params = StatTracker.newParams();
				params.put("id", "" + post.getId());
				params.put("title", post.getTitle());
				StatTracker.track(StatTracker.EventType.CLICK, "confirmBtn", params);
				
				openTime = System.currentTimeMillis();
				if (!TextUtils.isEmpty(post.getBuyReport())) {
					reportClick(post.getBuyReport());
				}
			}
		}
	};
	
	/**
	 * Re-enables confirm so each opening allows one QR reveal, and sends the click report when the
	 * post has one.
	 */
	private void openSidePanel() {
		status = Status.STATUS_TO_OPEN;
		confirmButton.setEnabled(true);
		drawerLayout.openDrawer(Gravity.RIGHT);
		
		Map<String, String> params = StatTracker.newParams();
		params.put("id", "" + post.getId());
		params.put("title", post.getTitle());
		StatTracker.track(StatTracker.EventType.CLICK, "postSideOpen", params);

		if (!TextUtils.isEmpty(post.getClickReport())) {
			reportClick(post.getClickReport());
		}
	}
	
	/**
	 * Classifies the stay in whole seconds: 25 s logs qrStayed, exactly 20 s logs qrNotStay, and a
	 * never-shown code or one shown under a second gives 0 and logs qrUnshown.
	 */
	private void closeQrPanel() {
		Map<String, String> params = StatTracker.newParams();
		params.put("id", "" + post.getId());
		params.put("title", post.getTitle());
		long time = 0;
		if (openTime == 0) {
			time = 0;
		} else {
			time = (System.currentTimeMillis() - openTime) / 1000;
		}
		openTime = 0;
		params.put("qrTime", "" + time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		String mStartTime = sdf.format(new Date(System.currentTimeMillis()));
		params.put("clock", "" + mStartTime);
		if (time > 20) {
			StatTracker.track(StatTracker.EventType.STATIS, "qrStayed", params);
		} else if (time == 0) {
			StatTracker.track(StatTracker.EventType.STATIS, "qrUnshown", params);
		} else {
			StatTracker.track(StatTracker.EventType.STATIS, "qrNotStay", params);
		}
		status = Status.STATUS_TO_CLOSE;
		qrCodeContent.setVisibility(View.GONE);
		drawerLayout.closeDrawer(Gravity.RIGHT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// drawerLayout is assigned in onCreate, which runs before onStart.
		if (drawerLayout != null) {
			drawerLayout.addDrawerListener(drawerListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (drawerLayout != null) {
			drawerLayout.removeDrawerListener(drawerListener);
		}
	}

	@Override
	protected void onDestroy() {
		// A post that arrives after this no longer reaches the destroyed views.
		if (postSubscription != null) {
			postSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	private void reportClick(String url) {
		new PvReportTask().execute(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Computed before any post binding so createQrBitmap gets a non-zero size.
		qrSize = AppUtils.dpToPx(this, 298);

		bindViews();
		
		showLoading(true);
		
		loadPost();
	}

	/**
	 * Posts the tip fade-in one second later unless it has already been shown.
	 */
	private void scheduleTip() {
		if (!tipShown) {
			handler.postDelayed(showTipRunnable, 1000);
		}
	}
	
	private void cancelTip() {
		tipShown = false;
		handler.removeCallbacks(showTipRunnable);
		imageTip.setAlpha(0);
	}
	
	/**
	 * Empty price hides the price zone and shows the logo; empty original price hides its zone,
	 * otherwise it is struck through. The QR code and scan hint are set only for a non-empty buy
	 * URL, and an encoding failure leaves the image unset.
	 */
	private void bindPost() {
		titleView.setText(post.getTitle());
		
		TextView descView = (TextView) findViewById(R.id.description);
		descView.setText(post.getDescription());
		((TextView) findViewById(R.id.brand)).setText(post.getBrand());

		if (TextUtils.isEmpty(post.getPriceOrig())) {
			findViewById(R.id.prise_orig_zone).setVisibility(View.INVISIBLE);
		} else {
			TextView origPrise = (TextView) findViewById(R.id.prise_orig);
			origPrise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			origPrise.setText(post.getPriceOrig());
		}
		
		if (TextUtils.isEmpty(post.getPrice())) {
			findViewById(R.id.prise_zone).setVisibility(View.INVISIBLE);
			logo.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.prise)).setText(post.getPrice());
			logo.setVisibility(View.INVISIBLE);
		}
		
		if(!TextUtils.isEmpty(post.getBuyUrl())) {
			try {
				Bitmap bitmap = createQrBitmap(post.getBuyUrl());
				qrCodeImage.setImageBitmap(bitmap);
			
				TextView tv = (TextView) findViewById(R.id.scanHint);
				// The hint text is picked by a substring of the buy URL's host; other hosts keep
				// the layout's text.
				if(post.getBuyUrl().contains(".taobao.")) {
					tv.setText("扫码请用手机淘宝/天猫/支付宝");
				} else if (post.getBuyUrl().contains(".tmall.")) {
					tv.setText("扫码请用手机淘宝/天猫/支付宝");
				} else if (post.getBuyUrl().contains(".jd.")) {
					tv.setText("请使用手机京东扫码");
				}
			} catch (WriterException e) {
					e.printStackTrace();
			} 
		}
			
		Map<String, String> params = StatTracker.newParams();
		params.put("id", "" + post.getId());
		params.put("title", post.getTitle());
		StatTracker.track(StatTracker.EventType.STATIS, "postShow", params);
	}
	
	/**
	 * Encodes content as a UTF-8 QR code with a one-module margin at qrSize square and returns
	 * null if the writer rejects the arguments. Modules map to black and white pixels in row-major
	 * order; e.g. with width 300, module (2,1) lands at index 302.
	 */
	public static Bitmap createQrBitmap(String content) throws WriterException {

        Bitmap bitmap = null;

      //配置参数
      Hashtable<EncodeHintType,Object> hints = new Hashtable<EncodeHintType,Object>();
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

      hints.put(EncodeHintType.MARGIN, 1);

        //生成二维矩阵

      BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(
                    content, BarcodeFormat.QR_CODE,
                    qrSize, qrSize,hints);
        } catch (IllegalArgumentException iae) {
            return bitmap;
        }

       int width = matrix.getWidth();

       int height = matrix.getHeight();

       //二维矩阵转为一维像素数组,也就是一直横着排了

       int[] pixels = new int[width * height];

       for (int y = 0; y < height; y++) {

         for (int x = 0; x < width; x++) {

             if(matrix.get(x, y)){

                 pixels[y * width + x] = Color.BLACK;

             } else {

                   pixels[y * width + x] = Color.WHITE;

             }

       }

      }

       bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

       bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

       return bitmap;

    }
	
	
	/**
	 * The adapter reads pageLayout, so this needs showPost to run first. reportPagePosition(0) is
	 * called by hand because onPageSelected does not fire for the initial page.
	 */
	private void setupPager() {
		PostPagerAdapter adapter = new PostPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(pageChangeListener);
		pager.setPageTransformer(true, new ScalePageTransformer());
		
		setPagerScrollDuration(450);
		
		reportPagePosition(0);
	}
	
	private void bindViews() {
		setContentView(R.layout.activity_post_detail2);
		
		detailContent = findViewById(R.id.detail_content);
		
		loadingView = (ProgressBar) findViewById(R.id.loading);
		errorText = (TextView) findViewById(R.id.errorText);
		
		pager = (ViewPager) findViewById(R.id.pager);
		titleView = (TextView)findViewById(R.id.title);
		arrowForward = findViewById(R.id.arrow_forward);
		arrowBack = findViewById(R.id.arrow_back);
		
		qrCodeImage = (ImageView) findViewById(R.id.qr_Code);
		sideArea = findViewById(R.id.sideArea);
		drawerLayout = (DrawerLayout) findViewById(R.id.rootView);
		imageTip = findViewById(R.id.image_tip);
		imageTip.setAlpha(0);
		imageTip.setOnClickListener(new View.OnClickListener() {//提示去开启二维码入口
			
			@Override
			public void onClick(View v) {
				openSidePanel();
				
			}
		});
		
		qrCodeContent = findViewById(R.id.qrCode_content);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(confirmClickListener);
		logo = findViewById(R.id.logo);
	}
	
	/**
	 * Sources are tried in order: an id query parameter on the data Uri, then a serialized "post"
	 * extra, then an "id" string extra; the id paths fetch over the network.
	 */
	private void loadPost() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			postId = uri.getQueryParameter("id");

			fetchPost();
		}
		else {
			post = (Post) getIntent().getExtras().getSerializable("post");
			
			if (post == null) {
				postId = getIntent().getStringExtra("id");

				fetchPost();
			}
			else {
				showLoading(false);
				showPost();
			}
		}
	}
	private void fetchPost(){
		// The request runs on the io scheduler and callbacks arrive on the main thread, so onNext
		// and onError may touch views; a null post is shown as a load error.
		postSubscription = SelectionApiServiceMgr.getService().post(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Post>() {
			@Override
			public void onCompleted() {
				Log.d("xxx", "onCompleted");
			}

			@Override
			public void onError(Throwable e) {
				Log.d("xxx", "fail" + e);
				e.printStackTrace();
				showLoading(false);
				showLoadError();
			}

			@Override
			public void onNext(Post post) {
				Log.d("xxx", "onNext post:" + post);
				showLoading(false);
				if (post != null) {
					PostDetailActivity.this.post = post;
					showPost();
				} else {
					showLoadError();
				}
			}
		});
	}
	
	/**
	 * Showing hides the content; hiding only removes the spinner, leaving showContent or showError
	 * to decide what appears.
	 */
	private void showLoading(boolean show) {
		if (show) {
			if (loadingView != null) {
				detailContent.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
	private void showPost() {
		pageLayout = new PageLayout(post.getPageTemplate(), post.getPages());
		
		showContent();
	}
	
	private void showLoadError() {
		showError(getResources().getString(R.string.error_reminder));
	}
	
	private void showError(String msg) {
		if (errorText != null) {
			detailContent.setVisibility(View.GONE);
			errorText.setText(msg);
			errorText.setVisibility(View.VISIBLE);
		}
	}
	
	 private void setPagerScrollDuration(int duration) {
	        try {
	            // Replaces the pager's private field "mScroller" with a DurationScroller. Any failure
	            // leaves the default scroll speed.
	            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
	            scrollerField.setAccessible(true);
	            DurationScroller scroller = new DurationScroller(pager.getContext(), new DecelerateInterpolator());
	            scroller.setDuration(duration);
	            scrollerField.set(pager, scroller);
	        } catch (Exception e) {
	            // Ignore
	        }
	    }
}

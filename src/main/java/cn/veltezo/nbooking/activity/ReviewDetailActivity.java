/*
 * Shows the details of one order's review: product, order and travel facts, an overall score and
 * per-category scores drawn as rows of three icons, and a strip of photo thumbnails. When a cached
 * JSON reply exists for this login name and order id, initView renders it at once. Otherwise, and
 * on each pull-down refresh, request fetches the detail over HTTP, caches a successful reply and
 * posts message 10000 to mHandler. The handler rebuilds every view from detailBean, then
 * setCopyWindowListener attaches long-press dialogs built from the rendered text. Failures show
 * either a dialog, when content is already on screen, or the empty-state layout with a retry
 * button.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalBitmap;
import cn.veltezo.nbooking.fragment.FinalHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.jsonBean.ReceiveDetailBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase.OnRefreshListener;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The activity is the click listener for both the retry button and every gallery thumbnail, and
 * onClick tells them apart by view id.
 */
public class ReviewDetailActivity extends BaseActivity implements OnClickListener{
	

	/**
	 * Cache key prefix built from the detail URL, the class name and the stored login name, so
	 * each login keeps its own cached copy of each order's review.
	 */
	private String ADDRESSID_ASK_DETAIL;
	private PullToRefreshScrollView refreshScrollview;
	private ScrollView mScrollView;
	private View nullLayout;
	private TextView null_text;
	private TextView null_text2;
	private ImageView null_image;
	private Button nullBtn;
	private TextView tv_title;
	private View detailLayout;
	private LinearLayout llReviewOrderDetail;
	private LinearLayout llReviewDetailRows;
	private LinearLayout mGallery;
	private TextView revice_id;
	private TextView product_id;
	private TextView product_id_v;
	private TextView order_id;
	private TextView order_id_v;
	private TextView travel_date;
	private TextView travel_date_v;
	private TextView level;
	private TextView level_v;
	private LinearLayout llReviewPercent;
	private TextView time;
	private TextView receive_type1;
	private TextView content1;
	private LinearLayout ratingBarLayout1;
	private LinearLayout linearLayout;
	private View receiveDetailLayout;
	private LinearLayout rlBlockOrderDetail;
	private LinearLayout rlBlockReviewRows;
	/**
	 * Last JSON known to be stored for this order; request uses it to decide whether an old cache
	 * row must be deleted before saving a new one.
	 */
	private String cacheValue;
	private LayoutInflater mInflater;
	private FinalHttp finalHttp;
	/**
	 * Order id taken from the launching intent's "order_id" extra; it is both the request
	 * parameter and the second part of the cache key.
	 */
	private String requestId;
	private FinalBitmap finalBitmap;
	private TextView tv_back;
	/**
	 * Parallel lists filled per photo: index i of largeList is the big image URL and index i of
	 * noteList its caption, matching the thumbnail tag i.
	 */
	private ArrayList<String> noteList,largeList;
	
	/**
	 * Parsed reply shared between request, which writes it, and mHandler, which reads every
	 * displayed value from it.
	 */
	private ReceiveDetailBean detailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_detail);
		initView();
	}

	private void initView() {
		noteList = new ArrayList<String>();
		largeList = new ArrayList<String>();
		// The inflater is kept because mHandler inflates a fresh row for each sub-content and each
		// photo on every render.
		mInflater=LayoutInflater.from(this);
		
		finalHttp = new FinalHttp();
		requestId = getIntent().getStringExtra("order_id");
		
		ADDRESSID_ASK_DETAIL = UrlConstant.reveiveDetail + "ReviewDetailActivity" + SharedPreferencesHelper.get(ReviewDetailActivity.this, "NB-LOGIN-INFO", "loginName");
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
		mScrollView = refreshScrollview.getRefreshableView();
		// The detail layout is inflated without a parent and only becomes part of the activity
		// hierarchy when added to the scroll view below.
		detailLayout = mInflater.inflate(R.layout.activity_revice_detail, null);
		llReviewOrderDetail = (LinearLayout) detailLayout.findViewById(R.id.ll_reviewOrderDetail);
		llReviewDetailRows = (LinearLayout) detailLayout.findViewById(R.id.ll_reviewDetailRows);
		mGallery = (LinearLayout) detailLayout.findViewById(R.id.id_gallery);
		revice_id = (TextView) detailLayout.findViewById(R.id.revice_id);
		product_id = (TextView) detailLayout.findViewById(R.id.product_id);
		product_id_v = (TextView) detailLayout.findViewById(R.id.product_id_v);
		order_id = (TextView) detailLayout.findViewById(R.id.order_id);
		order_id_v = (TextView) detailLayout.findViewById(R.id.order_id_v);
		travel_date = (TextView) detailLayout.findViewById(R.id.travel_date);
		travel_date_v = (TextView) detailLayout.findViewById(R.id.travel_date_v);
		level = (TextView) detailLayout.findViewById(R.id.level);
		level_v = (TextView) detailLayout.findViewById(R.id.level_v);
		llReviewPercent = (LinearLayout) detailLayout.findViewById(R.id.ll_reviewPercent);
		time = (TextView) detailLayout.findViewById(R.id.time);
		receive_type1 = (TextView) detailLayout.findViewById(R.id.receive_type1);
		content1 = (TextView) detailLayout.findViewById(R.id.content1);
		ratingBarLayout1 = (LinearLayout) detailLayout.findViewById(R.id.ratingBarLayout1);
		linearLayout = (LinearLayout) detailLayout.findViewById(R.id.linearLayout);
		
		//未加载成功布局
		nullLayout = findViewById(R.id.nullLayout);
		null_text = (TextView) nullLayout.findViewById(R.id.null_text);
		null_text2 = (TextView) nullLayout.findViewById(R.id.null_text2);
		null_image = (ImageView) nullLayout.findViewById(R.id.null_image);
		// The retry button uses the activity itself as its listener; onClick handles it by id.
		nullBtn = (Button) nullLayout.findViewById(R.id.null_btn);	
		nullBtn.setText(CommonUtils.curseLanguageVa(this,"parse_error_btn"));
		nullBtn.setOnClickListener(this);
		
		// Adding the detail layout here also lets setCopyWindowListener find its inner blocks
		// later through the activity's own findViewById.
		mScrollView.addView(detailLayout);
		// The cache is read once, keyed by the login-specific prefix and the order id.
		cacheValue = InformationDetailHelper.getInfoDetail(new String[] {ADDRESSID_ASK_DETAIL, String.valueOf(requestId)}).getInfoJson();
		if (!TextUtils.isEmpty(cacheValue)) {
			Gson gson = new Gson();
			// When cached JSON exists no network call is made on open; fresh data then only
			// arrives through a pull-down refresh.
			detailBean = gson.fromJson(cacheValue, new TypeToken<ReceiveDetailBean>() {}.getType());
			mHandler.sendEmptyMessage(10000);
		}else {
			request();
		}
		// Only pull-down triggers a fetch; pull-up is left empty, so the review is never paged.
		refreshScrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				request();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
			
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The title is looked up through CommonUtils.curseLanguageVa on every resume rather than
		// once in onCreate.
		tv_title.setText(CommonUtils.curseLanguageVa(this,"review_detail"));
	}
	/**
	 * All rendering goes through this handler, so the cached path and the network path show data
	 * the same way once detailBean is set and message 10000 is sent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message id is ignored.
			if (msg.what == 10000) {
				// Making the content visible and hiding the empty state here reverses what a
				// failed load may have set.
				refreshScrollview.setVisibility(View.VISIBLE);
				nullLayout.setVisibility(View.GONE);
				// A new list is started on each render; it collects the time, the overall comment
				// and one entry per sub-content row for the long-press dialog.
				tmpArrayList = new ArrayList<KeyValueObject>();
				revice_id.setText(detailBean.getData().getContents().getProductName()); //产品名
				product_id.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"r_product_id")); //产品编号
				product_id_v.setText(detailBean.getData().getContents().getProductId()+""); //产品编号
				order_id.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"r_order_id")); //订单编号
				order_id_v.setText(detailBean.getData().getContents().getOrderId()+""); //订单编号
				travel_date.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"r_travel_date"));  //出行日期
				travel_date_v.setText(detailBean.getData().getContents().getStartTime()); //出行日期
				level.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"r_level")); //满意度
				level_v.setText(detailBean.getData().getContents().getSatisfiedPercent()); //满意度
				// The overall label is replaced by the localized "summary" text only when the
				// notes equal this fixed value; otherwise the layout's own text is kept.
				if ("综合评分".equals(detailBean.getData().getContents().getCompContent().getNotes())) {
					receive_type1.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"summary")); //评论内容
				}
				content1.setText(detailBean.getData().getContents().getCompContent().getDataSvalue());
				time.setText(detailBean.getData().getContents().getRemarkTime()); //评论时间
				//滑动评论容器数据
				KeyValueObject kvo1 = new KeyValueObject();
				kvo1.setValue(time.getText().toString());
				tmpArrayList.add(kvo1);
				KeyValueObject kvo2 = new KeyValueObject();
				kvo2.setKey(receive_type1.getText().toString());
				kvo2.setValue(content1.getText().toString());
				tmpArrayList.add(kvo2);
				
				// Old icons are cleared first, so repeated renders after a refresh do not stack
				// extra icons.
				ratingBarLayout1.removeAllViews();
				ratingBarLayout1.setPadding(8, 0, 0, 0);
				// Draws dataIvalue checked icons; every icon after the first gets a left margin so
				// the row spaces evenly.
				for (int ixx = 0; ixx <detailBean.getData().getContents().getCompContent().getDataIvalue(); ixx++) {
					ImageView imgView = new ImageView(ReviewDetailActivity.this);
					if (ixx  != 0) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
						imgView.setLayoutParams(layoutParams);
					}
					imgView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.chenck_icon));
					ratingBarLayout1.addView(imgView);
				}
				// Pads the row to three icons with unchecked ones. For a score of 1 or 2 each of
				// these follows a checked icon, so all get a margin; for a score of 0 the first
				// has none and the next two do. Example: a score of 2 gives checked, checked,
				// unchecked, with the last two indented. A score of 3 or more runs this loop zero
				// times.
				for (int ix = 0; ix < (3-detailBean.getData().getContents().getCompContent().getDataIvalue()); ix++) {
					LinearLayout.LayoutParams layoutParams1 = null;
					ImageView imgView = new ImageView(ReviewDetailActivity.this);
					int mdata = detailBean.getData().getContents().getCompContent().getDataIvalue();
					if (mdata == 2 || mdata == 1) {
						layoutParams1 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams1.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
						imgView.setLayoutParams(layoutParams1);
					}else if (ix == 1 || ix == 2) {
						layoutParams1 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams1.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
						imgView.setLayoutParams(layoutParams1);
					}
					imgView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.uncheck_icon));
					ratingBarLayout1.addView(imgView);
				}
				// Sub-content rows are rebuilt from scratch, one inflated row per entry in
				// getSubContents.
				linearLayout.removeAllViews();
				for (int n = 0; n < detailBean.getData().getContents().getSubContents().size(); n++) {
					receiveDetailLayout = mInflater.inflate(R.layout.activity_receive_detail2, null);
					TextView receive_type = (TextView) receiveDetailLayout.findViewById(R.id.receive_type);
					LinearLayout ratingBarLayout = (LinearLayout) receiveDetailLayout.findViewById(R.id.ratingBarLayout);
					TextView content  = (TextView) receiveDetailLayout.findViewById(R.id.content);
					ratingBarLayout.removeAllViews();
					// Four fixed note values map to localized category labels; a row whose notes
					// match none of them keeps the label text from its layout.
					if ("导游服务".equals(detailBean.getData().getContents().getSubContents().get(n).getNotes())) {
						receive_type.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"guide"));
					}else if ("行程安排".equals(detailBean.getData().getContents().getSubContents().get(n).getNotes())) {
						receive_type.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"itinerary"));
					}else if ("餐饮住宿".equals(detailBean.getData().getContents().getSubContents().get(n).getNotes())) {
						receive_type.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"catering"));
					}else if ("旅行交通".equals(detailBean.getData().getContents().getSubContents().get(n).getNotes())) {
						receive_type.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"traffic"));
					}
					// An empty comment hides the text view instead of leaving a blank line in the
					// row.
					if (TextUtils.isEmpty(detailBean.getData().getContents().getSubContents().get(n).getDataSvalue())) {
						content.setVisibility(View.GONE);
					}else {
						content.setVisibility(View.VISIBLE);
						content.setText(detailBean.getData().getContents().getSubContents().get(n).getDataSvalue());
					}
					ratingBarLayout.setPadding(8, 0, 0, 0);
					// Same icon scheme as the overall score: dataIvalue checked icons, with
					// margins on every icon after the first.
					for (int j1 = 0; j1 <detailBean.getData().getContents().getSubContents().get(n).getDataIvalue(); j1++) {
						ImageView imgView = new ImageView(ReviewDetailActivity.this);
						if (j1 != 0) {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
							imgView.setLayoutParams(layoutParams);
						}
						imgView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.chenck_icon));
						ratingBarLayout.addView(imgView);
					}
					// Padding to three with unchecked icons uses the same margin rule as the
					// overall row; for example a score of 1 gives one checked and two unchecked
					// icons, both unchecked ones indented.
					for (int j = 0; j < (3-detailBean.getData().getContents().getSubContents().get(n).getDataIvalue()); j++) {
						LinearLayout.LayoutParams layoutParams = null;
						ImageView imgView = new ImageView(ReviewDetailActivity.this);
						int mdata = detailBean.getData().getContents().getSubContents().get(n).getDataIvalue();
						if (mdata == 2 ||mdata == 1) {
							layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
							imgView.setLayoutParams(layoutParams);
						}else if (j == 1 || j ==2) {
							layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(CommonUtils.getLength(15, 0), 0, 0, 0);
							imgView.setLayoutParams(layoutParams);
						}
						imgView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.uncheck_icon));
						ratingBarLayout.addView(imgView);
					}
					linearLayout.addView(receiveDetailLayout);
					
					//滑动评论容器数据
					KeyValueObject kvo3 = new KeyValueObject();
					// Each row's key and value are read back from the views just filled, so the
					// dialog copies what is shown, including the layout's default text when a
					// label or comment was not set.
					kvo3.setKey(receive_type.getText().toString());
					kvo3.setValue(content.getText().toString());
					tmpArrayList.add(kvo3);
				}
					// The gallery is rebuilt once per render, after the sub-content rows. Clearing
					// largeList, noteList and the views first keeps one entry per photo, with the
					// index matching the tag set below.
					if (largeList.size() > 0)
						largeList.clear();
					noteList.clear();
					mGallery.removeAllViews();
					// Each photo adds its big URL and caption to the parallel lists and inflates
					// one thumbnail into the strip.
					for (int cc =0 ; cc <detailBean.getData().getContents().getPhotoContents().size(); cc++) {
						largeList.add(detailBean.getData().getContents().getPhotoContents().get(cc).getPhotoBig());
						noteList.add(detailBean.getData().getContents().getPhotoContents().get(cc).getNotes());
						View view = mInflater.inflate(R.layout.activity_index_gallery_item,
								mGallery, false);
						ImageView mImg = (ImageView) view
								.findViewById(R.id.id_index_gallery_item_image);
						// A FinalBitmap is created for each photo. The options show the
						// placeholder while loading, for an empty URL and on failure, and cache in
						// memory and on disc.
						finalBitmap = FinalBitmap.create(ReviewDetailActivity.this);
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true)
								.showStubImage(R.drawable.detail_placehold)
								.showImageForEmptyUri(R.drawable.detail_placehold)
								.showImageOnFail(R.drawable.detail_placehold).build();
						// Only the small photo is loaded into the strip; the big URL stays in
						// largeList for the full-screen viewer.
						finalBitmap.display(mImg, detailBean.getData().getContents().getPhotoContents().get(cc).getPhotoSmall(), options);
						//setTag
						mImg.setTag(cc);
						 //设置监听
						mImg.setOnClickListener(ReviewDetailActivity.this);
						mGallery.addView(view);
					}
				//给控件添加长按监听
				setCopyWindowListener();
			}
		}
	};
	/**
	 * 评论区长按弹窗的数据
	 */
	private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
	/**
	 * Called at the end of each render so the long-press dialogs use the text just displayed.
	 */
	private void setCopyWindowListener() {

		// Found through the activity hierarchy, which works because the detail layout was added to
		// the scroll view in initView.
		rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_reviewOrderDetail);
		ArrayList<KeyValueObject> detailList = new ArrayList<KeyValueObject>();

		// The product name entry has only a value, matching the header line that has no label.
		KeyValueObject kvo = new KeyValueObject();
		kvo.setValue(revice_id.getText().toString());
		detailList.add(kvo);

		KeyValueObject kvo2 = new KeyValueObject();
		kvo2.setKey(product_id.getText().toString());
		kvo2.setValue(product_id_v.getText().toString());
		detailList.add(kvo2);
		
		KeyValueObject kvo3 = new KeyValueObject();
		kvo3.setKey(order_id.getText().toString());
		kvo3.setValue(order_id_v.getText().toString());
		detailList.add(kvo3);
		
		KeyValueObject kvo4 = new KeyValueObject();
		kvo4.setKey(travel_date.getText().toString());
		kvo4.setValue(travel_date_v.getText().toString());
		detailList.add(kvo4);
		
		// The satisfaction pair is copied only while its block is visible.
		if (llReviewPercent.getVisibility() == View.VISIBLE) {
			KeyValueObject kvo5 = new KeyValueObject();
			kvo5.setKey(level.getText().toString());
			kvo5.setValue(level_v.getText().toString());
			detailList.add(kvo5);
		}
		
		// Long-pressing the order block opens an ActionDialogListener built from these fixed
		// pairs.
		ActionDialogListener dialogListener = new ActionDialogListener(
				ReviewDetailActivity.this, detailList);
		rlBlockOrderDetail.setOnLongClickListener(dialogListener);
		
		rlBlockReviewRows = (LinearLayout) findViewById(R.id.ll_reviewDetailRows);
		ArrayList<KeyValueObject> dynamicList = new ArrayList<KeyValueObject>();
		// The review rows are copied into a separate list, so the listener keeps this render's
		// entries even after tmpArrayList is replaced by a later render; no listener is set when
		// no rows were collected.
		if (!tmpArrayList.isEmpty()) {
			dynamicList.addAll(tmpArrayList);
			ActionDialogListener dialogListener2 = new ActionDialogListener(
					ReviewDetailActivity.this, dynamicList);
			rlBlockReviewRows.setOnLongClickListener(dialogListener2);
		}
	}

	/**
	 * 请求方法
	 */
	private void request(){
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.get(ReviewDetailActivity.this, "NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(ReviewDetailActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		params.put("orderId", requestId+"");
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.reveiveDetail,params , new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The pull-down indicator is stopped first, so it ends whatever the parse result
				// is.
				refreshScrollview.onPullDownRefreshComplete();
				Gson mGson = new Gson();
				try {
					// An empty body leaves the screen unchanged.
					if (!TextUtils.isEmpty(result)) {
						detailBean = mGson.fromJson(result, new TypeToken<ReceiveDetailBean>() {}.getType());
						// Only a successful response is cached. The old row is deleted when a
						// cached value exists. The new response is then saved under the same key and order id.
						if (detailBean.isSuccess()) {
							InformationDetail detail = new InformationDetail();
							detail.setInfoJson(result);
							detail.setAddressId(ADDRESSID_ASK_DETAIL);
							detail.setInfoId(requestId+ "");
							if (!TextUtils.isEmpty(cacheValue)) {
								//有缓存数据，则先删除原有的数据
								InformationDetailHelper.detel(String
										.valueOf(requestId), ADDRESSID_ASK_DETAIL);
							}
							InformationDetailHelper
									.save(detail);
							cacheValue = result;
						}
						// A successful reply always ends in a render. The two error codes checked
						// here are first passed to broadcastReceiverCallBack together with the
						// success flag and message.
						if (detailBean.isSuccess()) { 
							if (detailBean.getErrorCode() == 1703104) {
								broadcastReceiverCallBack(detailBean.isSuccess(),""+ detailBean.getErrorCode(),detailBean.getMsg());
							} else if (detailBean.getErrorCode() == 21003) {
								broadcastReceiverCallBack(detailBean.isSuccess(),""+ detailBean.getErrorCode(),detailBean.getMsg());
							}
							mHandler.sendEmptyMessage(10000);
						}else {
							// A non-empty tmpArrayList means content from an earlier render is on
							// screen, so the error message appears as a dialog and the old content
							// stays. Otherwise the empty-state layout replaces the content.
							if (!tmpArrayList.isEmpty()){
								CommonUtils.showDialog(ReviewDetailActivity.this, detailBean.getMsg());
							}else{
								refreshScrollview.setVisibility(View.GONE);
								nullLayout.setVisibility(View.VISIBLE);
								// The server message is used as the lookup key for the localized
								// text.
								null_text.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this, detailBean.getMsg()));
							}
						}
					} 
				} catch (Exception e) {
					// A parse or rendering exception is logged through FabricHelper and swallowed,
					// so the screen stays as it was.
					FabricHelper.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The refresh indicator is stopped for every failure, but only a missing network
				// changes what is shown; other failures leave the screen as it is.
				refreshScrollview.onPullDownRefreshComplete();
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					// As in onSuccess, content already on screen keeps it and shows a dialog; a
					// blank screen switches to the network-error empty state with its own image
					// and second line.
					if (!tmpArrayList.isEmpty()){
						CommonUtils.showDialog(ReviewDetailActivity.this, CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"network_conn_error"));
					}else{
						refreshScrollview.setVisibility(View.GONE);
						nullLayout.setVisibility(View.VISIBLE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(getResources().getString(R.string.network_conn_error3));
						null_text.setText(CommonUtils.curseLanguageVa(ReviewDetailActivity.this,"network_conn_error2"));
					}
				}
			}

		});
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Retry hides the empty state and fetches again; the scroll view stays hidden until a
		// successful reply renders and makes it visible.
		case R.id.null_btn: // 空页面重新加载按钮 （网络错误 || 解析错误）
			nullLayout.setVisibility(View.GONE);
			request();
			break;
		case R.id.id_index_gallery_item_image:
			// The tag set during rendering is the photo's index, so the viewer opens on that photo
			// within the full largeList and noteList.
			Intent intent = new Intent(ReviewDetailActivity.this,ImageDetailActivity.class);
            intent.putExtra("images",largeList);
            intent.putExtra("notes", noteList);
            intent.putExtra("imageSeq", Integer.parseInt(v.getTag().toString()));
            startActivity(intent);
			break;
		default:
			break;
		}
	}
}

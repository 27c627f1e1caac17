/*
 * Shows a screen sliding in from the bottom where the user writes either a new comment or a reply,
 * chosen by the sendComment flag in the intent's "extra" bundle. onCreate reads that bundle, looks
 * up the module's API map by sign, and wires the close and submit buttons. Submitting checks
 * connectivity and non-empty text, builds the request parameters, and POSTs them to the
 * tuwenol_comment_create URL. On a valid response it toasts the server's copywriting, sends
 * statistics and sets result 111. The close button, the back key, unconsumed touches and a
 * finished request all leave through goBack, which posts a finishComment event for this sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 发表评论和回复评论
 */
public class Spot4CreateCommentActivity extends Activity {
	
	/**
	 * True sends a new comment; false sends a reply that also carries reply_id.
	 */
	private boolean sendComment;
	private Context mContext;
	private String sign;
	private String topic_id, thread_id, reply_id;
	private TextView mSubmitTv, mCloseView, mShareTitle;
	private EditText mContent;
	private String content;
	/**
	 * API entries of this module's configuration, or null when no module data exists for sign.
	 */
	private Map<String,String> api_data;
	private CloudStatisticsShareBean statiscsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		setContentView(R.layout.spot1_create_comment_layout);
		setFullScreen();
		getIntentData();
		initViews();
	}
	
	/**
	 * Rebuilt by initParams on each submit from the current content and ids.
	 */
	HashMap<String,Object> params;
	
	/**
	 * Both branches send type "comment"; only the reply branch adds reply_id.
	 */
	private void initParams()
	{
		if(sendComment)
		{
			params = new HashMap<String,Object>();
			params.put("content", content);
			params.put("topic_id", topic_id);
			params.put("thread_id", thread_id);
			params.put("type", "comment");
		}else {
			params = new HashMap<String,Object>();
			params.put("content", content);
			params.put("topic_id", topic_id);
			params.put("thread_id", thread_id);
			params.put("type", "comment");
			params.put("reply_id", reply_id);
		}
	}
	
	/**
	 * Stretches the window width to the display width and leaves the height attribute unchanged.
	 */
	private void setFullScreen(){
		WindowManager wmManager = getWindowManager();
		Display dis = wmManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		lParams.width = dis.getWidth();
		getWindow().setAttributes(lParams);
	}
	
	private void getIntentData() {
		Bundle bundle = getIntent().getBundleExtra("extra");
		sign = bundle != null ? bundle.getString("sign") : "";
		topic_id=bundle.getString("topic_id");
		thread_id=bundle.getString("thread_id");
		reply_id=bundle.getString("reply_id");
		statiscsBean = (CloudStatisticsShareBean) bundle.getSerializable("statiscsBean");
		sendComment=bundle.getBoolean("sendComment");
		Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
	}
	
	private void initViews() {
		mSubmitTv = (TextView)findViewById(R.id.comment_submit_to);
		mCloseView = (TextView)findViewById(R.id.comment_cancle_btn);
		mShareTitle = (TextView)findViewById(R.id.share_title);
		if(sendComment)
		{
			mShareTitle.setText(getResources().getString(R.string.spot_live_send_comment));
		}else {
			mShareTitle.setText(getResources().getString(R.string.spot_live_send_reply));
		}
		
		mCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if(!Util.isConnected()){
					CustomToast.showToast(Spot4CreateCommentActivity.this, R.string.no_connection, 100);
				}else{
					createComment();
				}
			}
		});
		mContent = (EditText)findViewById(R.id.comment_edit_input);
	}

	/**
	 * Posts finishComment keyed by sign so code listening for this module can react, then
	 * finishes. The animation call comes after finish so that it replaces the default exit
	 * transition.
	 */
	public void goBack() {
		EventUtil.getInstance().post(sign, "finishComment", null);
		Spot4CreateCommentActivity.this.finish();
		overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
	}
	
	/**
	 * Touches that no child view consumes close the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		goBack();
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void createComment() {
		content = mContent.getText().toString();
		if (TextUtils.isEmpty(content)) {
			/* 发表评论内容不能为空. */
			CustomToast.showToast(Spot4CreateCommentActivity.this, R.string.create_comment_content, 100);
		} else {
			// Disabled until the request answers so a second tap cannot post the comment twice;
			// both response paths enable it again.
			mSubmitTv.setClickable(false);
			initParams();
			String url=ConfigureUtils.getUrl(api_data,"tuwenol_comment_create");
			DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					if(ValidateHelper.isHogeValidData(mContext,response)){
						String copy = "";
						String copyWriting="";
						try
							{
								// The response is read as a JSON array whose first element holds
								// optional copywriting and copywriting_credit texts. A parse
								// failure leaves both empty.
								JSONObject json = (JSONObject) new JSONArray(response).get(0);
								if(json!=null){
									if(json.has("copywriting")){
										copy=JsonUtil.parseJsonBykey(json, "copywriting");
									}
									if (json.has("copywriting_credit")) {
										copyWriting = JsonUtil.parseJsonBykey(json, "copywriting_credit");
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						// For example, with copy empty and copyWriting "+5" the toast shows the
						// default success string followed by "，+5"; with both empty it shows only
						// the default string.
						String showText=Util.isEmpty(copy)?getResources().getString(R.string.spot_live_send_success):copy;
						showText=Util.isEmpty(copyWriting)?showText:showText+"，"+copyWriting;
						CustomToast.showToast(mContext, showText, 102);
						commentSucessUploadStatitic();
						setResult(111);
					}
					// Runs even when the response fails validation, so the screen closes either
					// way, while result 111 is set only for a valid response.
					goBack();
					mSubmitTv.setClickable(true);
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String data) {
					// On error the screen stays open with the typed text kept, so the user can
					// submit again.
					mSubmitTv.setClickable(true);
					ValidateHelper.showFailureError(Spot4CreateCommentActivity.this,data);
				}
			},params);
		}
	}
	

	/**
	 *评论成功后上传后台统计
	 */
	private void commentSucessUploadStatitic() {
		// Nothing is sent without a statistics bean. The third-party action is sent only when a
		// previous action name is present.
		if(statiscsBean != null){
			CloudStatisticsUtil.sendContent(mContext, statiscsBean, String.valueOf(CloudEvent.comment));
			if(!TextUtils.isEmpty(statiscsBean.getStatiticsPreAction())){
				ThirdStatisticsUtil.onNormalAction(mContext, statiscsBean.getTitle(),
						statiscsBean.getStatiticsPreAction(), statiscsBean.getId(),"直播","评论");
			}
		}
	}
}

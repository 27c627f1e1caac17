/*
 * A vertical bottom bar for a detail screen: a one-pixel divider line stacked above an inflated
 * layout that holds a create-comment area, a comment-list area and a comment count. Taps on the
 * two areas are passed to a callback stored by setCallBackListener, and any tap made while no
 * callback is set does nothing. setCommentNum shows or hides the count, and initPhotoView turns
 * the bar dark.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

public class DetailBottomLayout6 extends LinearLayout {
	private Context context;
	private LinearLayout comment_create_layout;
	private RelativeLayout comment_list_layout;
	private TextView comment_num;
	private View line;
	private View view;

	/**
	 * Stays null until setCallBackListener is called, and both click handlers check it before use.
	 */
	private MixFooterViewLayout.MixFooterLayoutListener listener;
	
	public DetailBottomLayout6(Context context) {
		super(context);
		init(context);
	}

	public DetailBottomLayout6(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DetailBottomLayout6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		// Vertical, so the divider added first sits above the inflated content.
		setOrientation(LinearLayout.VERTICAL);
		line = new View(context);
		line.setBackgroundColor(0xffd9d9d9);
		// The height is one pixel, not dp, and the width fills the parent.
		LinearLayout.LayoutParams lp = new LayoutParams
                (LayoutParams.MATCH_PARENT,1);
		line.setLayoutParams(lp);
		addView(line);
		
		// With a null parent the root's XML layout params are dropped, so addView below gives it
		// this LinearLayout's default params.
		view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom6_layout, null);
		comment_create_layout = (LinearLayout)view.findViewById(R.id.comment_create_layout);
		comment_list_layout = (RelativeLayout)view.findViewById(R.id.comment_list_layout);
		comment_num = (TextView)view.findViewById(R.id.comment_num);
		addView(view);
		// This must run after the findViewById calls, since it attaches handlers to those views.
		setListener();
	}
	
	public void initPhotoView(){
		view.setBackgroundColor(0xff030303);
		line.setBackgroundColor(0xff030303);
		comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
	}
	
	private void setListener() {
		comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (listener != null) {
					listener.comment();
				}
			}
		});
		comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (listener != null) {
					listener.goCommentList();
				}
			}
		});
	}

	public void setCallBackListener(MixFooterViewLayout.MixFooterLayoutListener listener){
		this.listener = listener;
	}
	
	public void setCommentNum(String num){
		// A null, "" or "0" count hides the text; "12" shows it as "12", while "00" is not equal
		// to "0" and is shown as it stands.
		if (TextUtils.isEmpty(num) || "0".equals(num)) {
			Util.setVisibility(comment_num, View.GONE);
		}else{
			Util.setVisibility(comment_num, View.VISIBLE);
			comment_num.setText(num);
		}
	}
}

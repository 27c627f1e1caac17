/*
 * Binds MyCommentBean items to rows listing a user's comments, reusing recycled rows through a
 * ViewHolder kept as the row tag. Each row shows the user name, the date and the avatar. It also
 * has three optional sections: the quoted original comment with its author in bold, the user's own
 * text, and the title of the commented content. Each optional section is hidden when its text is
 * empty.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class MyCommentAdapter extends DataListAdapter {

    private Context mContext;

    public MyCommentAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mycomment_item, null);

            holder.mycomment_avatar = (CircleImageView) convertView
                    .findViewById(R.id.mycomment_avatar);
            holder.mycomment_item_name = (TextView) convertView
                    .findViewById(R.id.mycomment_item_name);
            holder.mycomment_item_time = (TextView) convertView
                    .findViewById(R.id.mycomment_item_time);
            holder.mycomment_item_pre = (TextView) convertView
                    .findViewById(R.id.mycomment_item_pre);
            holder.mycomment_item_mycomment = (TextView) convertView
                    .findViewById(R.id.mycomment_item_mycomment);
            holder.mycomment_item_orcontant = (TextView) convertView
                    .findViewById(R.id.mycomment_item_orcontant);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding entirely and returns the row as it is.
        MyCommentBean bean = (MyCommentBean) items.get(position);
        if (bean != null) {
            holder.mycomment_item_name.setText(bean.getUsername());
            // pub_time is converted to a long by timestampToLong and shown as a date only, without
            // the time of day.
            holder.mycomment_item_time
                    .setText(DataConvertUtil.getRefrshTime(DataConvertUtil
                                    .timestampToLong(bean.getPub_time()),
                            "yyyy-MM-dd"));
            // The avatar is loaded only when both member info and its avatar exist, with a default
            // drawable passed to the loader.
            if (bean.getMember_info() != null
                    && bean.getMember_info().getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getMember_info()
                                .getAvatar().getUrl(), holder.mycomment_avatar,
                        R.drawable.user_icon_info_avatar_default);
            }
            // Visibility is set in both branches because rows are recycled, and a row hidden for
            // one item must be shown again for the next.
            if (TextUtils.isEmpty(bean.getOri_content())) {
                holder.mycomment_item_pre.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_pre.setVisibility(View.VISIBLE);
                setPreCommentText(holder.mycomment_item_pre,bean.getOri_username(),bean.getOri_content());
            }
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.mycomment_item_mycomment.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
                holder.mycomment_item_mycomment.setText(bean.getContent());
            }
            if (TextUtils.isEmpty(bean.getContent_title())) {
                holder.mycomment_item_orcontant.setVisibility(View.GONE);
            } else {
                holder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
                holder.mycomment_item_orcontant.setText(bean.getContent_title());
            }
        }
        return convertView;
    }


    /**
     * Builds "name:content" and bolds the name and its colon: for name "Li" and content "hi", the
     * text is "Li:hi" and the span covers 0 to 3. If name is null, Java string concatenation
     * writes "null" and the span ends at 0, so nothing is bold.
     */
    private void setPreCommentText(TextView textview ,String name,String contant){

        SpannableString mSpannableString = new SpannableString(name + ":"+contant);

        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        mSpannableString.setSpan(bss, 0, name == null ? 0 : name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textview.setText(mSpannableString);
        // Lets any clickable spans in the text respond to touches.
        textview.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Holds the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        CircleImageView mycomment_avatar;
        TextView mycomment_item_name;
        TextView mycomment_item_time;
        TextView mycomment_item_pre;
        TextView mycomment_item_mycomment;
        TextView mycomment_item_orcontant;
    }
}

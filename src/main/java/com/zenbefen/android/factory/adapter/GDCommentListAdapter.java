/*
 * Binds CommentBean items from the inherited items list to comment rows, reusing recycled rows
 * through a ViewHolder stored as the row tag. Each row shows the nickname, falling back to the
 * user name. It also shows the formatted publish time, the content, the zan count, and either the
 * avatar or a default icon.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

public class GDCommentListAdapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String sign;

    public GDCommentListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_list_item, null);
            holder.item_header = (CircleImageView) convertView.findViewById(R.id.item_header);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_zan = (TextView) convertView.findViewById(R.id.item_zan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the nickname is empty, the user name is shown in its place.
        CommentBean bean = (CommentBean) items.get(position);
        if (!Util.isEmpty(bean.getNickName())) {
            holder.item_name.setText(bean.getNickName());
        } else {
            holder.item_name.setText(bean.getUserName());
        }
        String time = "";
        // getPubTime holds seconds, and appending "000" turns it into milliseconds before parsing:
        // "1500000000" becomes 1500000000000L. A value that is not all digits makes Long.parseLong
        // throw NumberFormatException.
        if (TextUtils.isEmpty(bean.getPubTime())) {
            time = "";
        } else {
            time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
        }
        holder.item_time.setText(time);
        holder.item_content.setText(bean.getContent());
        holder.item_zan.setText(bean.getZan());
        // The avatar is loaded at 39dp square. The else branch is needed because a recycled row
        // would otherwise keep the previous comment's avatar.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.item_header, Util.toDip(39), Util.toDip(39));
        } else {
            ThemeUtil.setImageResource(mContext, holder.item_header, R.drawable.comment_user_default_icon);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        CircleImageView item_header;
        TextView item_name;
        TextView item_content;
        TextView item_time;
        TextView item_zan;
    }
}

/*
 * Shows one content id's comments in a paged list and lets a signed-in user post a new one. The
 * ListViewLayout loads through onLoadMore. Each request asks for DEFAULT_COUNT comments at an
 * offset equal to the number the adapter already holds, or 0 on refresh. send checks the input and
 * sends the user through login when no token is set, then retries itself. It posts the comment and
 * reloads the list on success. In host mode the list asks only for host comments and the send box
 * is hidden.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GDCommentListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A channel's chat: its comments (api "comment_list", newest first, page by page; only the
 * hosts' where asked) and a box that sends one (api "comment_create") for a signed-in member.
 */
public class LiveInteractiveChatFragment extends BaseFragment implements DataLoadListener {
    /**
     * Sent as content_id in both the list request and the create request.
     */
    private final String id;
    /**
     * Host mode adds is_host=1 to list requests and hides the send area.
     */
    private final boolean isHost;
    protected final ImageView top_bg;
    private ListViewLayout listViewLayout;
    private EditText input;

    public LiveInteractiveChatFragment(Map<String, String> module_data, String id, ImageView top_bg) {
        this(module_data, id, false, top_bg);
    }

    protected LiveInteractiveChatFragment(Map<String, String> module_data, String id, boolean isHost, ImageView top_bg) {
        // module_data must be non-null, or this throws NullPointerException. sign is later passed
        // to the login helper.
        this.sign = module_data.get("sign");
        this.id = id;
        this.isHost = isHost;
        this.top_bg = top_bg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_interactive_chat_layout, container, false);
        listViewLayout = (ListViewLayout) view.findViewById(R.id.live_chat_list);
        listViewLayout.setEmptyText(getString(R.string.live_chat_empty));
        listViewLayout.setAdapter(new GDCommentListAdapter(mContext));
        listViewLayout.setListLoadCall(this);
        input = (EditText) view.findViewById(R.id.live_chat_input);
        // The whole send area is gone in host mode, so the send button cannot be tapped there.
        Util.setVisibility(view.findViewById(R.id.live_chat_send_layout), isHost ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.live_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Runs last, after the adapter and the load callback are in place, so the first load finds
        // them ready.
        listViewLayout.firstLoad();
        return view;
    }

    @Override
    public void onLoadMore(final DataListView list, final boolean isRefresh) {
        final DataListAdapter adapter = list.getAdapter();
        // The offset is 0 on refresh and the current row count otherwise. For example, with 20
        // rows loaded the request asks for offset=20 and the next DEFAULT_COUNT comments.
        String url = ConfigureUtils.getUrl(api_data, "comment_list") + "&content_id=" + id
                + (isHost ? "&is_host=1" : "") + "&count=" + Variable.DEFAULT_COUNT
                + "&offset=" + (isRefresh ? 0 : adapter.getSize());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation becomes an empty page rather than an error. On
                // a refresh this leaves an empty list, because the adapter is cleared first.
                ArrayList<CommentBean> comments = ValidateHelper.isValidData(mContext, response, false)
                        ? LiveJsonParse.getCommentList(response) : new ArrayList<CommentBean>();
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(comments);
                // More loading stays enabled only when a full page arrived. A last page of exactly
                // DEFAULT_COUNT rows therefore costs one more request, which returns empty and
                // turns loading off.
                list.setPullLoadEnable(comments.size() >= Variable.DEFAULT_COUNT);
                list.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the failure state and leaves already loaded rows
                // untouched.
                list.showFailure();
            }
        });
    }

    private void send() {
        // The text is trimmed, so whitespace-only input counts as empty.
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(mContext, getString(R.string.live_chat_content_empty), 0);
            return;
        }
        // With no token, the user is sent to log in. On success, send runs again and rereads the
        // box, so the typed text is still used.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    send();
                }
            });
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", id);
        params.put("content", content);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "comment_create"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    // Only a valid response clears the box and reloads from the first page, which
                    // fetches the new comment.
                    input.setText("");
                    listViewLayout.firstLoad();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error text is shown as is, and the input is kept so the user can try again.
                CustomToast.showToast(mContext, error, 0);
            }
        }, params);
    }
}

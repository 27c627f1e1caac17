/*
 * A chat input bar with a text field and a send button. The button is enabled only while the field
 * has text. A tap trims the text, passes it to the registered ChatMessageSendListener and clears
 * the field; whitespace-only input shows a toast instead. Nothing happens on tap until setListener
 * has been called.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class Spot6ShowHostChatEditBox extends FrameLayout implements
        View.OnClickListener {

    private Button btn_send;
    private EditText et_content;
    private ChatMessageSendListener listener;

    public void setListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    public Spot6ShowHostChatEditBox(Context context) {
        super(context);
        init(context);
    }

    public Spot6ShowHostChatEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Spot6ShowHostChatEditBox(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors share this setup, so the view behaves the same whether built in code
     * or from XML.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.spot_tx_live_view_chat_message_edit, null);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setHint(R.string.xx_commont_edit_text1);
        et_content.setFocusable(true);
        // Stops the keyboard's full-screen extract editor from covering the view in landscape.
        et_content.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        btn_send.setOnClickListener(this);
        // The field starts empty, so the button starts disabled.
        setSendOff();
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts toward the length, so it enables the button; onClick's trim
                // check handles that case.
                if (s.length() > 0) {
                    setSendOn();
                } else {
                    setSendOff();
                }
            }
        });
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the typed text stays.
        if (null != listener) {

            if (v.getId() == btn_send.getId()) {
                String str = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    listener.sendMessage(str);
                    // Clearing the field triggers afterTextChanged, which disables the button
                    // again.
                    et_content.setText("");
                } else {
                    CustomToast.showToast(
                            getContext(),
                            ResourceUtils
                                    .getString(R.string.content_cannot_null), 0);
                }
            }
        }
    }

    public void setSendOn() {
        btn_send.setEnabled(true);
        btn_send.setTextColor(Color.parseColor("#1D1D1D"));
    }

    public void setSendOff() {
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#ffffff"));
    }

    public void requestEditFocus() {
        et_content.requestFocus();
    }

    public interface ChatMessageSendListener {
        public void sendMessage(String msg);
    }

}

/*
 * Declares what a home-list module must provide: one-time view setup with its adapter, holder,
 * root view and FinalDb database, binding one card's data to a holder, module settings as string
 * pairs, and its slider view.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public interface IHomeBaseList {

    void initView(int type, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View contentView, FinalDb db);

    void setData(CardItemViewHolder holder, CardItemBean cardBean);

    void setModuleDate(Map<String, String> moduleData);

    SliderImageViewBase getSlideImageView();
}

/*
 * Contract for every harvest style-3 row view: configure it with a module sign, size its images,
 * then bind a data bean and its click handlers to a recycled holder.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public interface IHarvestStyle3ItemView {

    void initConfig(String sign, FinalDb fdb);

    void setImageSize();

    void setData(RVBaseViewHolder holder, ModHarvestDataBean bean, int position);

    void setListener(RVBaseViewHolder holder, ModHarvestDataBean bean);
}

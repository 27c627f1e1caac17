/*
 * Adapts a list of news items. On the first batch it lifts slide items into a carousel header and
 * module items into a card header, and it builds each row's view class from the item's cssid.
 * getViewByCssid and getItemViewType apply the same cssid mapping (a fixed cycle for the "tuji"
 * sign, the mix_filter allow-list, and a fallback to 5 or 9), which keeps recycled views matched
 * to their type. getView creates and configures each item view once, in a fixed order, and
 * afterwards only rebinds data. module_data and mix_filter come from setModuleData, which must run
 * before rows or the slide header are built.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MXUDataAdapterType3 extends DataListAdapter{
	
	private int item_Type = 1;
	/**
	 * Reported as the view-type count. getItemViewType returns the numeric cssid, so every cssid
	 * reached must stay below this value.
	 */
	private static int MAX_ITEM_COUNT = 101;
	private Map<String, String> module_data;
	private Map<String, String> list_data;
	private Context mContext;
	private DataListView listViewLayout;
	/**
	 * Comma-separated allow-list of cssids, stored with leading and trailing commas; when empty,
	 * every cssid may use its own view class.
	 */
	private String mix_filter = "";
	/**
	 * Passed to each item view through setParams; when it is 1, vod slide clicks go to the
	 * type-two player.
	 */
	private int isVodTypeTwo = 0;
	private String shouldShowSlideTitle;

	private FinalDb fdb;

	public MXUDataAdapterType3(Context context, ItemViewCallBack itemViewCallBack,FinalDb db,int videoTypeTwo) {
		super(itemViewCallBack);
		this.mContext = context;
		fdb = db;
		isVodTypeTwo = videoTypeTwo;
	}

	public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
		this.shouldShowSlideTitle = shouldShowSlideTitle;
	}

	public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
		this.module_data = module_data;
		this.list_data = list_data;
		mix_filter = ConfigureUtils.getMultiValue(module_data, "attrs/mix_filter", "");
		// Wrapping the list in commas makes contains match whole entries only. For example, filter
		// "15,9" becomes ",15,9,", and cssid 5 tests for ",5,", which is absent, whereas a plain
		// contains("5") would match.
		mix_filter = TextUtils.isEmpty(mix_filter)?"":","+mix_filter+",";
	}

	public SlideImageView getSlideImageView(){
		int width = Variable.WIDTH;
		// Height defaults to the configured slideHeight (200 if unset) scaled by parseSize320. A
		// nonzero ratio replaces it with width divided by the ratio, e.g. 1080/1.8 = 600.
		int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
		
		String radio = ConfigureUtils.getMultiValue(module_data, "attrs/slideImageHeightAsWidthRatio", "");
		if(!TextUtils.isEmpty(radio) && !"0".equals(radio)){
			height = (int) ((float)width/ConvertUtils.toFloat(radio, 1f));
		}
		return new SlideImageView(mContext, module_data, width, height).setPageIndicator(0);
	}
	
	public View getSecondHeaderView() {
		// Caches the cast list view in listViewLayout, which appendData uses right after calling
		// this.
		listViewLayout = (DataListView)listView;
		return listViewLayout.getSecondHeaderView();

	}
	
	public View getHeaderView() {
		listViewLayout = (DataListView)listView;
		return listViewLayout.getHeaderView();

	}
	
	@Override
	public void clearData() {
		super.clearData();
		// Hides the header so an emptied list shows no stale carousel; the next first batch builds
		// the header again.
		View headerView = getHeaderView();
		if(headerView != null){
			headerView.setVisibility(View.GONE);
		}
	}
	
	private ArrayList initHeader(ArrayList newDatas){
		listViewLayout = (DataListView)listView;
		final ArrayList<NewsBean> moduleItems = new ArrayList<>();
		final ArrayList<NewsBean> headerItems = new ArrayList<>();
		final ArrayList<String> titles = new ArrayList<>();
		for (int i = 0; i < newDatas.size(); i++) {
			final NewsBean bean = (NewsBean) newDatas.get(i);
			// Items that are neither module nor slide stay in the list as ordinary rows.
			if(bean.isModule()){
				moduleItems.add(bean);
			}else if(bean.isSlide()){
				headerItems.add(bean);
				titles.add(bean.getTitle());
			}
		}
		int tCount = headerItems.size();
		if(tCount > 0){
			SlideImageView slideImageView = getSlideImageView();
			listViewLayout.setHeaderView(slideImageView);
			// The load callback receives only a position, so it indexes headerItems, which is in
			// the same order as titles.
			slideImageView
			.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle))
			.setTitles(titles)
			.setImages(tCount, new SlideImageView.LoadImageCallback() {
				
				@Override
				public void loadImage(int pos, SlideImageViewItem slideItem) {
					initImageView(headerItems, pos, slideItem);
					
				}
			}).show();
		}
		if(moduleItems != null && moduleItems.size() > 0){
			CardItemView cardItem = new CardItemView(mContext, module_data);
			cardItem.initData(moduleItems);
			listViewLayout.setHeaderView(cardItem);
		}
		// drop the leading module and slide items, they are shown in the header
		ArrayList tempList = new ArrayList();
		tempList.addAll(newDatas);
		newDatas.clear();
		// Cuts a fixed count off the front, which matches the picked items only when they all lead
		// the batch. For example, 2 slides, 1 module and 10 rows give subList(3, 13), which leaves
		// the 10 rows.
		newDatas.addAll(tempList.subList(moduleItems.size()+tCount, tempList.size()));
		return newDatas;
	}

	@Override
	public void appendData(ArrayList newDatas) {
		// Headers are built only from the first batch; later pages are appended as rows.
		if(getCount() == 0){
			newDatas = initHeader(newDatas);
		}
		// Shows the second header when the list view reports a new message, and removes it
		// otherwise.
		if(getSecondHeaderView()!=null){
			if (!listViewLayout.getNewMsg()) {
				listViewLayout.removeSecondHeaderView();

			}else {
				getSecondHeaderView().setVisibility(View.VISIBLE);
			}
		}
		super.appendData(newDatas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemBaseBean bean = (ItemBaseBean) items.get(position);
		BaseItemView itemView =  (BaseItemView) convertView;
		ListViewHolder holder;
		// A fresh view is set up in this order: holder binding, module data, params, image size,
		// then resetView, which computes the sizes setData depends on. Recycled views skip all of
		// this and reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ListViewHolder();
			itemView = getViewByCssid(bean.getCssid(),bean.getModule_id(), module_data.get("sign"), position);
			itemView.initView(holder, itemView, fdb);
			itemView.setModuleData(module_data, list_data);
			itemView.setParams(isVodTypeTwo);
			itemView.setImageSize();
			itemView.resetView(holder, itemView);
			itemView.setList((ArrayList)items);
			itemView.setTag(holder);
		} else {
			holder = (ListViewHolder) itemView.getTag();
		}

		// Runs for both new and recycled views, so each row shows the bean at its current
		// position.
		itemView.setData(holder,bean);
		itemView.setPosition(position);
		
		return itemView;
	}
	
	public BaseItemView getViewByCssid(String cssid,String module_id,String sign,int position){
		BaseItemView itemView = null;
		if("tuji".equals(sign)){
			// Tuji lists ignore the item's own cssid and cycle by position: positions 0, 1, 2 and
			// 3 map to 21, 32, 33 and 21.
			int pos = position % 3;
			switch (pos) {
			case 0:
				cssid = "21";
				itemView = ItemView21.getInstance(mContext);
				break;
			case 1:
				cssid = "32";
				itemView = ItemView32.getInstance(mContext);
				break;
			case 2:
				cssid = "33";
				itemView = ItemView33.getInstance(mContext);
				break;
			}
		}else if(TextUtils.isEmpty(mix_filter) || mix_filter.contains(","+cssid+",")){
			// Builds the class named ItemView plus the cssid through its getInstance(Context). A
			// null result falls back to style 5 for tuji modules and 9 for all others.
			itemView = (BaseItemView) ReflectUtil.invokeByConstructor(
					"com.zenbefen.android.factory.view.ItemView" + cssid,
					new Class[]{ Context.class },
					new Object[]{ mContext },
					"getInstance",
					new Class[]{ Context.class }, new Object[]{ mContext });
			if(itemView == null){
				if(TextUtils.equals("tuji", module_id)){
					cssid = "5";
					itemView = ItemView5.getInstance(mContext);
				}else{
					cssid = "9";
					itemView = ItemView9.getInstance(mContext);
				}
			}
		}else{
			// styles not listed in mix_filter fall back to a default item view
			if(TextUtils.equals("tuji", module_id) ){
				cssid = "5";
				itemView = ItemView5.getInstance(mContext);
			}else{
				cssid = "9";
				itemView = ItemView9.getInstance(mContext);
			}
		}
		// Stores the cssid actually used after any fallback, not the bean's own.
		itemView.setCssid(cssid);
		return itemView;
	}
	
	@Override
	public int getItemViewType(int position) {
		ItemBaseBean bean = (ItemBaseBean) items.get(position);
		String cssid = bean.getCssid();
		if("tuji".equals(module_data.get("sign"))){
			int pos = position % 3;
			switch (pos) {
			case 0:
				cssid = "21";
				break;
			case 1:
				cssid = "32";
				break;
			case 2:
				cssid = "33";
				break;
			}
		}else if((!TextUtils.isEmpty(mix_filter) && !mix_filter.contains(","+cssid+",")) || ReflectUtil.getClass("com.zenbefen.android.factory.view.ItemView" + cssid) == null){
			if(TextUtils.equals("tuji", bean.getModule_id())){
				cssid = "5";
			}else{
				cssid = "9";
			}
		}
		item_Type = ConvertUtils.toInt(cssid,1);
		return item_Type;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_ITEM_COUNT;
	}
	
	private void initImageView(List headerItems, int pos, SlideImageViewItem slideItem) {
		final ItemBaseBean bean = (ItemBaseBean) headerItems.get(pos);
		if(slideItem.getSlider_suspend_view()!=null){
			// Fills the overlay date and title only for slide items that have an overlay view.
			slideItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time() , "MM月dd日"));
			slideItem.getSuspend_title().setText(bean.getTitle());
		}
		ImageView imageView = slideItem.getImageView();
		if(!TextUtils.isEmpty(bean.getImgUrl())){
			// Requests an image sized to the screen width by 0.56 of it, e.g. 1080 by 604.
			String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int) (Variable.WIDTH*0.56));
			ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
		}else{
			ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// Vod items in type-two mode open the type-two player with a name key; all other
				// items go to their module's default page with a title key.
				if(isVodTypeTwo == 1 && TextUtils.equals("vod", bean.getModule_id())){
					map.put("id", bean.getId());
					map.put("name", bean.getTitle());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "VodDetailsTypeTwoPlayer", map), bean.getOutlink(), "", null);
				}else{
					map.put("id", bean.getId());
					map.put("title", bean.getTitle());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
				}

				// Records the click in browse history after navigating.
				BrowseHistoryDBUtil.save(fdb, bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(),
						bean.getModule_id(), bean.getTitle());
			}
		});
	}
}

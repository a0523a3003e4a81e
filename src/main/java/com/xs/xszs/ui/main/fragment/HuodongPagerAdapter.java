/*
 * Supplies one page per activity picture to a ViewPager, showing each picture URL in an inflated
 * image page. Unlike the looping banner adapter, getCount returns the real list size, so paging
 * stops at both ends. Tapping a page opens the web view with that item's URL when one is present.
 */
package com.xs.xszs.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.htwt.xszs.R;
import com.xs.template.ext.ImageViewExtKt;
import com.xs.xszs.bean.QueryRotationChartResponseBean;
import com.xs.xszs.webview.WfmWebviewActivity;

import java.util.List;

public class HuodongPagerAdapter extends PagerAdapter {

	List<QueryRotationChartResponseBean> list;

	Context context;

	public HuodongPagerAdapter(Context context, List<QueryRotationChartResponseBean> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}

	}

	/**
	 * Because getCount already equals list.size(), the remainder in instantiateItem leaves the
	 * position unchanged; for example, page 2 of 4 stays item 2.
	 */
	private int getRealCount() {
		if (list == null) {
			return 1000;
		} else {
			return list.size();
		}

	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int p, Object object) {
		container.removeView((View) object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int p) {
		int position = p % getRealCount();
		View containerView = View.inflate(context, R.layout.item_huodong_img_banner, null);

		ImageView imgHomeInvitation = containerView.findViewById(R.id.imgHomeInvitation);
		ImageViewExtKt.showImage(imgHomeInvitation, list.get(position).getPictureUrl());

		container.addView(containerView);
		containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Items with a null or empty URL are still shown, but tapping them does nothing.
				if(!TextUtils.isEmpty(list.get(position).getUrl())){
					Intent intent = new Intent();
					intent.putExtra("url",list.get(position).getUrl());
					intent.setClass(context, WfmWebviewActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return containerView;
	}
}

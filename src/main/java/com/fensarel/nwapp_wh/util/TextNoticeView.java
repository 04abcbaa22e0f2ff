/*
 * A ViewFlipper that shows one single-line white notice at a time, swapping every 3000 ms with the
 * notice_in and notice_out animations once flipping is started. addNotice rebuilds the child views
 * from a list and keeps that list, and a tap on a line reports its index and text to the
 * registered listener.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_wh.R;

import java.util.List;

public class TextNoticeView extends ViewFlipper implements View.OnClickListener {

	private Context mContext;
	private List<String> list;
	private OnNoticeClickListener listener;

	public TextNoticeView(Context context) {
		super(context);
		init(context);
	}

	public TextNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		setFlipInterval(3000);
		setPadding(10, 5, 5, 5);
		setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));
		setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.notice_out));

	}

	/**
	 * Replaces all children. The list is kept by reference, so its entries must stay in place
	 * while the views are shown, because onClick indexes into it.
	 */
	public void addNotice(List<String> list) {
		this.list = list;
		removeAllViews();
		TextView tv;
		for (int i = 0; i < list.size(); i++) {
			String notice = list.get(i);
			tv = new TextView(mContext);
			tv.setSingleLine();
			tv.setText(notice);

			if (notice.contains("(")) {
				String title = notice.substring(0, notice.indexOf("("));
			}


			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// The index stored as the tag lets onClick map the tapped view back to its entry.
			tv.setTag(i);
			tv.setOnClickListener(this);
			this.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		String notice = list.get(position);
		// With no listener set, taps are ignored.
		if (listener != null) {
			listener.onNoticeClick(position, notice);
		}
	}

	public void setOnNoticeClickListener(OnNoticeClickListener listener) {
		this.listener = listener;
	}

	public interface OnNoticeClickListener {
		void onNoticeClick(int position, String notice);
	}
}

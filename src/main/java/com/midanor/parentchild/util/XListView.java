package com.midanor.parentchild.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midanor.parentchild.R;

/**
 * 带下拉刷新头部和加载底部的ListView
 */
public class XListView extends ListView {
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private ProgressBar mFooterProgress;
	private TextView mFooterHint;

	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// 头部的可见高度就是mHeaderContent的高度，从0开始，下拉时变大
		mHeaderViewHeight = ((ViewGroup) mHeaderContent).getChildAt(0).getLayoutParams().height;
		addHeaderView(headerView);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(footerView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / 2));
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
				if (getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setVisibleHeight(mHeaderViewHeight);
					mHeaderArrow.setVisibility(View.GONE);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else if (getVisibleHeight() > 0) {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		params.height = height;
		mHeaderContent.setLayoutParams(params);
		if (!mPullRefreshing) {
			mHeaderArrow.setRotation(height > mHeaderViewHeight ? 180 : 0);
			mHeaderHint.setText(height > mHeaderViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			setVisibleHeight(0);
		}
	}

	/** 加载结束，底部回到初始状态 */
	public void stopLoadMore() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public interface IXListViewListener {
		public void onRefresh();
	}
}

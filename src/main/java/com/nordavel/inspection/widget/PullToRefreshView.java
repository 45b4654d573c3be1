/*
 * Vertical container that turns drags at either end of its single content view into refresh or
 * load-more requests. onInterceptTouchEvent takes over a move only when the content is scrolled to
 * the matching end, and records the direction in mPullState. onTouchEvent then moves the header's
 * top margin with damping and flips the header or footer label at its threshold. On release it
 * either snaps back or enters REFRESHING and calls the listener. The caller must end each refresh
 * with the matching complete method, because no new pull is taken while either side is REFRESHING.
 */
package com.nordavel.inspection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordavel.inspection.R;

/**
 * 下拉刷新 / 上拉加载更多. Wraps one AdapterView or ScrollView. The header sits above it and the
 * footer below it as siblings (the list gets no header rows); both are hidden by a negative top
 * margin on the header, which the pull gestures change.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Label states shared by mHeaderState and mFooterState: PULL_TO_REFRESH until the drag passes
	 * the threshold, RELEASE_TO_REFRESH past it, and REFRESHING from release until the matching
	 * complete method runs.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Drag directions stored in mPullState; the field starts at 0, which is PULL_UP, until the
	 * first intercepted move sets it.
	 */
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	private View mHeaderView, mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight, mFooterViewHeight;
	private ImageView mHeaderImageView, mFooterImageView;
	private TextView mHeaderTextView, mFooterTextView, mHeaderUpdateTextView;
	private View mHeaderProgressBar, mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPullState;
	/**
	 * Raw screen Y of the last handled event, so moving the header margin, which shifts the
	 * content under the finger, does not feed back into the deltas.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreDataStatus = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部在 XML 子控件之前加入, 位于第 0 位
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before it is attached because its height sets both its hidden
		// margin and every threshold below.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 尾部放在内容之后, 超出本控件底部所以不可见
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// 内容占满本控件, 使尾部始终在可见区域之外
		View content = getChildAt(1);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (content instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) content;
		} else if (content instanceof ScrollView) {
			mScrollView = (ScrollView) content;
		}
	}

	/**
	 * Measures with an UNSPECIFIED spec in both directions, which gives the natural height of the
	 * inflated layout without a parent.
	 */
	private int measureHeight(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only moves are judged, and the down position stays as the base, so the first delta
			// onTouchEvent sees already includes the slop travelled.
			return isRefreshViewScroll(y - mLastMotionY);
		}
		return false;
	}

	/** 根据内容的滚动位置和拖动方向判断是否由本控件处理. */
	private boolean isRefreshViewScroll(int deltaY) {
		// Nothing is taken while either side is refreshing, or before the drag exceeds the system
		// touch slop.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (mAdapterView != null) {
			View first = mAdapterView.getChildAt(0);
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// Pulling down is allowed on an empty list, or when item 0 is visible with its top not
			// above the list's top padding.
			if (deltaY > 0 && enablePullTorefresh && (first == null
					|| mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				return true;
			}
			// Pulling up needs at least one child row, the last item visible and its bottom within
			// the list's height, so an empty list can only be pulled down.
			if (deltaY < 0 && enablePullLoadMoreDataStatus && last != null
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight()) {
				mPullState = PULL_UP;
				return true;
			}
		} else if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0 && enablePullTorefresh && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN;
				return true;
			}
			// Pulling up is allowed once the child's measured height fits within the visible
			// height plus the scroll offset, that is, once its bottom is reached.
			if (deltaY < 0 && enablePullLoadMoreDataStatus && child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Each move applies only the step since the previous event, then re-bases
			// mLastMotionY.
			if (mPullState == PULL_DOWN && enablePullTorefresh) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP && enablePullLoadMoreDataStatus) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The header margin alone tells how far the content has been pulled, in either
			// direction.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN && mHeaderState != REFRESHING) {
				// Releasing with the header fully shown starts the refresh; a shorter pull hides
				// the header again.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP && mFooterState != REFRESHING) {
				// Pulling up makes the margin more negative. Once it reaches -(header + footer
				// height), the footer is fully in view and loading starts.
				if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		// Always true, so the rest of the gesture keeps coming to this view.
		return true;
	}

	/** 按拖动距离移动头部的上边距 (带阻尼), 返回新的边距. */
	private int changingHeaderViewTopMargin(int deltaY) {
		// The drag is damped to 30%. From -H with H = 90, about 300 px of downward drag brings the
		// margin to 0.
		int newTopMargin = (int) (getHeaderTopMargin() + deltaY * 0.3f);
		// 下拉时不越过隐藏位置向上, 上拉时不越过隐藏位置向下
		if (mPullState == PULL_DOWN) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label and arrow change only on crossing the threshold; the state check keeps them
		// from being reset on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Footer threshold: with a header of 90 and a footer of 60, the margin must be at -150 or
		// lower.
		if (-newTopMargin >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-newTopMargin < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 shows the whole header. The listener is called on this thread, and the state
		// stays REFRESHING until onHeaderRefreshComplete.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Shifts everything up by exactly the footer height, so the footer sits at the bottom
		// edge.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again is what requests the new layout.
		mHeaderView.setLayoutParams(params);
	}

	/** 下拉刷新结束, 收起头部. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/** 下拉刷新结束, 并显示最近更新时间. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	/** 加载更多结束, 收起尾部. */
	public void onFooterRefreshComplete() {
		// Resets the header margin, because the footer is revealed only through that margin.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setEnablePullTorefresh(boolean enable) {
		enablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMoreDataStatus = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}

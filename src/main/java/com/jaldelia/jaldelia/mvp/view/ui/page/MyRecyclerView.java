/*
 * A GridLayout that inflates a layout holding a RecyclerView and up to three page-indicator
 * images. It wires the RecyclerView to a caller-supplied PagerGridLayoutManager, a new
 * PagerGridSnapHelper and one of three adapter types. One initView overload must run before
 * setTip3Show or seleImg, because the indicator fields are assigned only there. seleImg then marks
 * one indicator as checked for pages 0 to 2.
 */
package com.jaldelia.jaldelia.mvp.view.ui.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.msg.tools.ValueUtil;
import com.jaldelia.jaldelia.mvp.view.ui.GrideAdapter;
import com.jaldelia.jaldelia.mvp.view.ui.GrideClientAdapter;
import com.jaldelia.jaldelia.mvp.view.ui.GrideOaAdapter;

public class MyRecyclerView extends GridLayout {
	/**
	 * 脚标
	 */
	private LinearLayout girdTip;
	/**
	 * 总页数
	 */
	private TextView mPageTotal;
	/**
	 * 当前页数
	 */
	private TextView mPageCurrent;
	/**
	 * 总页数：所有的条目
	 */
	private int mTotal = 0;
	/**
	 * 当前页数： 第几页
	 */
	private int mCurrent = 0;
	/**
	 * 2行
	 */
	private int mRows = 2;
	/**
	 * 3列
	 */
	private int mColumns = 3;
	private RadioGroup mRadioGroup;
	/**
	 * tips1 to tips3 stay null until an initView overload looks them up in the inflated layout.
	 */
	private ImageView tips1;
	private ImageView tips2;
	private ImageView tips3;
	private RecyclerView mRecyclerView;
	/**
	 * Inflating with this view as the root attaches the layout's children here and returns this
	 * view, so later lookups search this view's own subtree.
	 */
	private View inflate;


	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds 18dp of top padding, then builds the paged list. It hides the third indicator, so only
	 * two page dots show with this adapter type.
	 */
	public void initView(Context context, GrideAdapter sleep_notice_gv_antgv, PagerGridLayoutManager mLayoutManager) {
		this.setPadding(0, ValueUtil.dip2px(context,18),0,0);
		inflate = inflate(getContext(), R.layout.gridlayout, this);
		mRecyclerView = inflate.findViewById(R.id.recycler_view);
		mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);///滑动滑动结束 不使用回弹效果
		PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
//mRecyclerView是RecyclerView的实例
		pageSnapHelper.attachToRecyclerView(mRecyclerView);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(sleep_notice_gv_antgv);

		tips1 = (ImageView) findViewById(R.id.tips_1);
		tips2 = (ImageView) findViewById(R.id.tips_2);

		tips3 = (ImageView) findViewById(R.id.tips_3);

		tips3.setVisibility(GONE);

	}

	/**
	 * Performs the same steps as the GrideAdapter overload, differing only in the adapter type,
	 * and also hides the third indicator.
	 */
	public void initView(Context context, GrideClientAdapter sleep_notice_gv_antgv, PagerGridLayoutManager mLayoutManager) {
		this.setPadding(0, ValueUtil.dip2px(context,18),0,0);
		inflate = inflate(getContext(), R.layout.gridlayout, this);
		mRecyclerView = inflate.findViewById(R.id.recycler_view);
		mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);///滑动滑动结束 不使用回弹效果
		PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
//mRecyclerView是RecyclerView的实例
		pageSnapHelper.attachToRecyclerView(mRecyclerView);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(sleep_notice_gv_antgv);

		tips1 = (ImageView) findViewById(R.id.tips_1);
		tips2 = (ImageView) findViewById(R.id.tips_2);

		tips3 = (ImageView) findViewById(R.id.tips_3);

		tips3.setVisibility(GONE);

	}

	/**
	 * Unlike the other two overloads, this one leaves tips3 visible, so three indicators show
	 * unless setTip3Show is called.
	 */
	public void initView(Context context, GrideOaAdapter sleep_notice_gv_antgv, PagerGridLayoutManager mLayoutManager) {
		this.setPadding(0, ValueUtil.dip2px(context,18),0,0);
		inflate = inflate(getContext(), R.layout.gridlayout, this);
		mRecyclerView = inflate.findViewById(R.id.recycler_view);
		mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);///滑动滑动结束 不使用回弹效果
		PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
//mRecyclerView是RecyclerView的实例
		pageSnapHelper.attachToRecyclerView(mRecyclerView);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(sleep_notice_gv_antgv);

		tips1 = (ImageView) findViewById(R.id.tips_1);
		tips2 = (ImageView) findViewById(R.id.tips_2);

		tips3 = (ImageView) findViewById(R.id.tips_3);

	}



	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and requires a prior initView call.
	 */
	public void setTip3Show(int visible) {
		tips3.setVisibility(visible);
	}

	/**
	 * Checks the indicator for the given page and unchecks the others; for example, position 1
	 * checks tips2 and unchecks tips1 and tips3. Any other value, such as 3 or -1, changes no
	 * image but still requests a redraw.
	 */
	public void seleImg(int position) {

		if(position==0){
			tips2.setImageResource(R.drawable.radis_not_check);
			tips1.setImageResource(R.drawable.radius_check);
			tips3.setImageResource(R.drawable.radis_not_check);
		}else if(position==1){
			tips1.setImageResource(R.drawable.radis_not_check);
			tips2.setImageResource(R.drawable.radius_check);
			tips3.setImageResource(R.drawable.radis_not_check);
		}else if(position==2){
			tips1.setImageResource(R.drawable.radis_not_check);
			tips3.setImageResource(R.drawable.radius_check);
			tips2.setImageResource(R.drawable.radis_not_check);
		}
		// Requests a redraw directly and also queues one through the message loop.
		invalidate();
		postInvalidate();

	}

	/**
	 * This override and the ones below only call the superclass method, so behaviour matches
	 * GridLayout.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}
}

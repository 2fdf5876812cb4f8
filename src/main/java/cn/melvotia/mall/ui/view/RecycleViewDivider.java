/*
 * An item decoration that reserves a gap after each RecyclerView item and paints a divider into
 * it. The divider is either a Drawable (the theme's listDivider or a given resource) or a solid
 * Paint rectangle. getItemOffsets sizes the gaps: a bottom gap for vertical lists, a right gap for
 * horizontal ones, and an extra top gap for first-row items. onDraw later fills those gaps using
 * the same mDividerHeight, so the reserved and drawn sizes stay equal only while both read that
 * field.
 */
package cn.melvotia.mall.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	/**
	 * The extra top offset, given only to first-row items in vertical mode. Only the five-argument
	 * constructor sets it; otherwise it stays 0.
	 */
	private int top;

	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private int mOrientation;
	private Drawable mDivider;
	private Paint mPaint;
	/**
	 * Thickness in pixels, used both as the reserved gap and as the drawn divider's height
	 * (vertical) or width (horizontal).
	 */
	private int mDividerHeight = 2; //分割线高度，默认为2px


	public RecycleViewDivider(Context context, int orientation, int dividerHeight, int top, int color) {

		// The two-argument constructor also loads the theme's listDivider into mDivider. When that
		// drawable exists, each gap draws it first and then paints this color rectangle over it.
		this(context, orientation);
		mDividerHeight = dividerHeight;
		this.top = top;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);

	}

	public RecycleViewDivider(Context context, int orientation) {
		// Only the VERTICAL and HORIZONTAL constants are accepted; any other value throws
		// IllegalArgumentException before anything is loaded.
		if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
			throw new IllegalArgumentException("请输入正确的参数！");
		}
		mOrientation = orientation;

		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	public RecycleViewDivider(Context context, int orientation, int drawableId) {
		this(context, orientation);
		mDivider = ContextCompat.getDrawable(context, drawableId);
		// The drawable's intrinsic height becomes the gap size, and it is used as the column width
		// when the orientation is horizontal.
		mDividerHeight = mDivider.getIntrinsicHeight();
	}

	public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
		this(context, orientation);
		mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		int itemCount = parent.getAdapter().getItemCount();
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// Only vertical mode checks for the first row; horizontal items always get just the
			// right-hand gap.
			if (isFirstRow(parent, viewLayoutPosition, getSpanCount(parent), itemCount)) {
				outRect.set(0, top, 0, mDividerHeight);
			} else {
				outRect.set(0, 0, 0, mDividerHeight);
			}
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	private boolean isFirstRow(RecyclerView parent, int itemPosition, int spanCount, int itemCount) {
		boolean isFirstRow;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			// GridLayoutManager extends LinearLayoutManager, so grids also take this branch. For a
			// plain list, getSpanCount returns -1: position 0 gives 0/-1+1 = 1 (first row), while
			// position 1 gives -1+1 = 0. With 3 spans, positions 0 to 2 give 0+1 = 1, and position
			// 3 gives 1+1 = 2.
			isFirstRow = (itemPosition / spanCount + 1) == 1;
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			// Items in a staggered grid never receive the top offset.
			isFirstRow = false;
		} else {
			isFirstRow = itemPosition == 0;
		}
		return isFirstRow;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	//竖直方向的分割线
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		// The divider spans the parent's width inside its left and right padding, not the child's
		// own width.
		int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts just past the child's bottom margin, which is where the gap
			// reserved by getItemOffsets begins.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}
			if (mPaint != null) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

	private int getSpanCount(RecyclerView parent) {
		// -1 stands for layout managers without spans; isFirstRow's division depends on this to
		// single out position 0.
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		return spanCount;
	}

	//水平方向的分割线
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		int top = parent.getPaddingTop();
		int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Mirrors drawVertical: a column mDividerHeight wide to the right of each child,
			// spanning the parent's height inside its top and bottom padding.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}
			if (mPaint != null) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

}

// Stand-in for the multi-column list library's adapter view: a scrolling view whose rows come from
// an adapter, with the item click and long-click listeners its callers set.
package com.android.MultipleColumnListView.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

public abstract class MultipleColumnAdapterView<A extends Adapter> extends ScrollView
{
	public interface OnItemClickListener
	{
		void onItemClick(MultipleColumnAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener
	{
		boolean onItemLongClick(MultipleColumnAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public MultipleColumnAdapterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public abstract void setAdapter(A adapter);

	/**
	 * Rows counted as positions: the header rows first, then the adapter's items.
	 */
	public abstract int getCount();

	public abstract int getFirstVisiblePosition();

	public abstract int getLastVisiblePosition();

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener)
	{
		onItemLongClickListener = listener;
	}

	protected void performItemClick(View view, int position, long id)
	{
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(this, view, position, id);
	}

	protected boolean performItemLongClick(View view, int position, long id)
	{
		return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, view, position, id);
	}
}

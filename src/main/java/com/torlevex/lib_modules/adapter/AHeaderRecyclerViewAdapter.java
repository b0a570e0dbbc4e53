/*
 * Maps adapter positions onto an optional header, a run of basic items and an optional footer.
 * Subclasses supply the parts through the abstract methods. getItemViewType tags the two edges
 * with reserved types and shifts basic types by 2; onCreateViewHolder and onBindViewHolder undo
 * that shift before calling the subclass.
 */
package com.torlevex.lib_modules.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Header / footer / basic item 을 가지는 RecyclerView.Adapter
 * position 0 은 header (useHeader), 마지막은 footer (useFooter), 그 사이가 basic item 이다.
 */
public abstract class AHeaderRecyclerViewAdapter extends RecyclerView.Adapter {
	/**
	 * The reserved types sit at the bottom of the int range, so ordinary small basic types shifted
	 * by 2 do not meet them.
	 */
	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
	private static final int TYPE_ADAPTEE_OFFSET = 2;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return onCreateHeaderViewHolder(parent, viewType);
		} else if (viewType == TYPE_FOOTER) {
			return onCreateFooterViewHolder(parent, viewType);
		}
		// Removes the offset added in getItemViewType: basic type 0 becomes view type 2 and
		// reaches the subclass as 0 again.
		return onCreateBasicItemViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Both the position and the holder's type are checked, so a basic item at position 0 with
		// no header is not bound as a header.
		if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
			onBindHeaderView(holder, position);
		} else if (position == getItemCount() - 1 && holder.getItemViewType() == TYPE_FOOTER) {
			onBindFooterView(holder, position);
		} else {
			// Position is made relative to the basic items; with a header, adapter position 3 is
			// basic item 2.
			onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
		}
	}

	@Override
	public int getItemCount() {
		// For example 5 basic items plus a header and a footer gives 7 rows, with the footer at
		// position 6.
		return getBasicItemCount() + (useHeader() ? 1 : 0) + (useFooter() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && useHeader()) {
			return TYPE_HEADER;
		}
		if (position == getItemCount() - 1 && useFooter()) {
			return TYPE_FOOTER;
		}
		return getBasicItemType(position - (useHeader() ? 1 : 0)) + TYPE_ADAPTEE_OFFSET;
	}

	public abstract boolean useHeader();

	public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

	public abstract boolean useFooter();

	public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

	public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

	public abstract int getBasicItemCount();

	public abstract int getBasicItemType(int position);
}

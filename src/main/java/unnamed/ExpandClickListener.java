/*
 * Toggles an order row between showing and hiding its goods detail, and records the new state in
 * the adapter's shared map so that bindView restores it when the row is redrawn.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

final class ExpandClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	final int position;
	final OrderViewHolder holder;

	ExpandClickListener(OrderAdapter adapter, int position, OrderViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// A true entry means the detail is currently hidden, and a missing key reads as false, so
		// rows start expanded. The key is the order id the adapter passes, whatever the field name
		// says.
		boolean expand = adapter.expanded.get(position);
		AppLogger.log("grab_order", "expand >>> " + expand);
		if(expand) {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.expandButton.setImageResource(R.drawable.order_item_expand_button_collapse_bg);
			adapter.expanded.put(position, false);
		}else {
			holder.detailLayout.setVisibility(View.GONE);
			holder.expandButton.setImageResource(R.drawable.order_item_expand_button_expand_bg);
			adapter.expanded.put(position, true);
			
			AudioPlayerManager.getInstance().stop();
		}
	}

}

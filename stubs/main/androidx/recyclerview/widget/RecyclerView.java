// Stands in for androidx RecyclerView (androidx.recyclerview:recyclerview): a vertical
// LinearLayout that shows one view holder per adapter item, rebuilt on notifyDataSetChanged.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

	public static final int NO_POSITION = -1;

	private Adapter<?> adapter;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter<?> adapter) {
		if (this.adapter != null) this.adapter.view = null;
		this.adapter = adapter;
		if (adapter != null) adapter.view = this;
		rebuild();
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	private <VH extends ViewHolder> void bind(Adapter<VH> adapter) {
		// Unlike androidx's RecyclerView, every item gets a new holder, bound at once. There is no
		// layout manager and no view recycling, and each notifyDataSetChanged rebuilds all of
		// them.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}

	private void rebuild() {
		removeAllViews();
		if (adapter != null) bind(adapter);
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		private RecyclerView view;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (view != null) view.rebuild();
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}
}

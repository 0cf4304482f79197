/*
 * Binds bottom tab entries into a RecyclerView, one tab per MainBarList item. The selected tab is
 * the one whose type string equals selectedType. The red dot shows only on type "8" while redDot
 * is set. Both setters rebind every row, so each click handler works from current state. A tap on
 * the selected tab goes to onTopClick and a tap on any other tab goes to onItemClick; nothing
 * happens until a listener is set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * 底部导航：一项一个Tab，按类型选中
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.Holder> {
    /**
     * The tab type that MainActivity asks the red-dot state for.
     */
    private static final String RED_DOT_TYPE = "8";
    private final Context context;
    private final List<MainBarList> list;
    /**
     * Kept as a string so it compares directly with MainBarList.getType(); the int 3 becomes "3".
     */
    private String selectedType;
    private boolean redDot;
    private OnMainBarClickListener listener;

    /**
     * Only showTag, context and list are kept, and showTag becomes the first selected type.
     */
    public MainBarAdapter(int showTag, Context context, List<MainBarList> list, int templateId, boolean hasHD, boolean isSound) {
        this.context = context;
        this.list = list;
        this.selectedType = String.valueOf(showTag);
    }

    public void setSelectedType(int type) {
        selectedType = String.valueOf(type);
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnMainBarClickListener(OnMainBarClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainBarList bar = list.get(position);
        // Computed at bind time and captured by the click handler below, which is why both setters
        // call notifyDataSetChanged.
        boolean selected = bar.getType().equals(selectedType);
        // An icon resource of 0 hides the image instead of loading it.
        if (bar.getIconRes() != 0) {
            holder.icon.setImageResource(bar.getIconRes());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(bar.getTitle());
        holder.itemView.setSelected(selected);
        holder.icon.setSelected(selected);
        holder.title.setSelected(selected);
        holder.dot.setVisibility(redDot && RED_DOT_TYPE.equals(bar.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (selected) {
                listener.onTopClick(v);
            } else {
                // getAdapterPosition is read at click time, so a row that was inserted or moved
                // after binding still reports its current position.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_iv);
            title = itemView.findViewById(R.id.main_bar_tv);
            dot = itemView.findViewById(R.id.main_bar_dot);
        }
    }

    public interface OnMainBarClickListener {
        void onItemClick(View view, int position);

        void onTopClick(View view);
    }
}

/*
 * RecyclerView adapter that shows question and answer pairs from an internal list, which callers
 * fill through replaceItems. Row taps pass through a 500 ms debounce shared by all rows, then
 * reach the optional item listener with the row's adapter position.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornetro.threediondark.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    public void citrus() {}

    public final ArrayList<FaqItem> items;
    /**
     * Starts at construction time, so taps within the first 500 ms after the adapter is created
     * are ignored too.
     */
    public long lastClickTime = System.currentTimeMillis();
    public OnItemClickListener listener;

    public FaqAdapter(Context context) {
        items = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        default void citrus() {}
    }

    /**
     * Non-static so its click handler can read and update the adapter's lastClickTime and
     * listener.
     */
    public class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView questionView;
        public TextView answerView;

        public FaqViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.faq_question);
            answerView = itemView.findViewById(R.id.faq_answer);

            this.itemView.setOnClickListener(new View.OnClickListener() {

                public void citrus() {}

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Debounce multiple clicks
                    if (now - lastClickTime < 500) return;
                    lastClickTime = now;
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                    // removed or rebound; the listener receives it unchanged.
                    if (listener != null) listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        holder.questionView.setText(items.get(position).getQuestion());
        holder.answerView.setText(items.get(position).getAnswer());
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_faq_list_item, parent, false);
        return new FaqViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Contents are copied into the adapter's own list, then every row is redrawn.
     */
    public void replaceItems(ArrayList<FaqItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}

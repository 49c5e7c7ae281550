/*
 * Lists FAQ questions, each with the answer of its first item hidden until the row is tapped. The
 * expanded state is a boolean array sized once from the list and indexed by row position, and each
 * tap toggles one flag and rebinds that row.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.faq.FAQuestion;

/**
 * One row per question; a tap shows or hides its answer. The library's ExpandableRecyclerViewAdapter
 * is built on the old support RecyclerView, so only its ExpandableGroup model is used.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {
    private List<FAQuestion> questions;
    /**
     * One flag per question, all false at first; it is sized in the constructor, so the question
     * list must not change size afterwards.
     */
    private boolean[] expanded;

    public FaqAdapter(List<FAQuestion> questions) {
        this.questions = questions;
        expanded = new boolean[questions.size()];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.question.setText(questions.get(position).getTitle());
        // Only the first entry of each question's items is shown as its answer.
        holder.answer.setText(questions.get(position).getItems().get(0).getAnswer());
        holder.answer.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question, answer;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            itemView.setOnClickListener(v -> {
                // Toggles the flag, then rebinds only this row, which sets the answer's visibility
                // from the flag.
                expanded[getAdapterPosition()] = !expanded[getAdapterPosition()];
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}

/*
 * RecyclerView adapter that shows a list of strings, one menu_item row per entry, and reports taps
 * by position. Each ViewHolder stores the listener that is set when the holder is created, so
 * setOnItemClickListener has to be called before rows are first created.
 */
package com.sellano.moxing.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellano.moxing.R;

import java.util.List;

public class  MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private Context context;
    private List<String> menuItems;
    private OnItemClickListener onItemClickListener;

    // 定义接口
    public  interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MenuAdapter(Context context, List<String> menuItems) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it appear only after the
        // adapter is notified.
        this.menuItems = menuItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.menuItemText.setText(menuItems.get(position));

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView menuItemText;

        /**
         * The position is read with getAdapterPosition at tap time rather than at bind time. Taps
         * that resolve to NO_POSITION, such as during a removal animation, are dropped.
         */
        public ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            menuItemText = itemView.findViewById(R.id.menu_item_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}

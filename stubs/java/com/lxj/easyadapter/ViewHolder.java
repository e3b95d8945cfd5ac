// Stand-in for EasyAdapter, which no registry serves.
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches the item view on every call, while the library's holder caches views it has found.
     */
    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

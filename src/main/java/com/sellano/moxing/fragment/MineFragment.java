/*
 * Builds the mine tab as a vertical list of the mine_menu strings, where tapping row n opens the
 * activity at SCREENS[n].
 */
package com.sellano.moxing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellano.moxing.R;
import com.sellano.moxing.activity.FenceActivity;
import com.sellano.moxing.activity.MenuAdapter;
import com.sellano.moxing.activity.MyInfoActivity;

import java.util.Arrays;

/** The mine tab's menu; SCREENS follows the order of the mine_menu array. */
public class MineFragment extends Fragment {

    /**
     * Rows and screens pair by index: row 0 opens MyInfoActivity and row 1 opens FenceActivity. A
     * menu row past the end of this array throws ArrayIndexOutOfBoundsException on tap.
     */
    private static final Class<?>[] SCREENS = {MyInfoActivity.class, FenceActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MenuAdapter adapter = new MenuAdapter(getContext(), Arrays.asList(getResources().getStringArray(R.array.mine_menu)));
        adapter.setOnItemClickListener(position -> startActivity(new Intent(getContext(), SCREENS[position])));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}

/*
 * Shows a grid of twelve job types and starts BaoxiuActivity for the tapped one. It uses the same
 * layout and adapter as WeixiuFragment but looks the grid up as a MyGridView. It sends the
 * position under the key jobIndex rather than deviceIndex.
 */
package com.android.repair.trepair.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.repair.trepair.MainActivity;
import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.BaoxiuActivity;
import com.android.repair.trepair.ui.adapter.MyGridAdapter;
import com.android.repair.trepair.ui.view.MyGridView;

public class WeixiuFragment1 extends Fragment
        implements AdapterView.OnItemClickListener
{
    /**
     * Twelve labels paired by index with the twelve icons in tup; their order fixes the jobIndex
     * each tile sends.
     */
    private int[] strings = {R.string.qiang, R.string.diang, R.string.hang, R.string.zpeig,
            R.string.fjing, R.string.ccheg, R.string.byung, R.string.qig, R.string.cheg,
            R.string.jxsj, R.string.rjwb, R.string.dqsj};
    private int[] tup = {R.drawable.qiang, R.drawable.diang, R.drawable.hang,
            R.drawable.zhuanbg, R.drawable.banjg, R.drawable.chacg,
            R.drawable.banyg, R.drawable.qig, R.drawable.cheg,
            R.drawable.jixsj, R.drawable.ruanjwb, R.drawable.dianqsj};
    private MainActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cast ties this fragment to MainActivity, whose getCurrentAddress is read on each
        // tap.
        this.mActivity = (MainActivity)getActivity();
        View view = inflater.inflate(R.layout.fragment_weixiu, container, false);
        MyGridView gridView = (MyGridView)view.findViewById(R.id.gridview);
        gridView.setAdapter(new MyGridAdapter(getActivity(), this.strings, this.tup));
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), BaoxiuActivity.class);
        // Tapping the fourth tile, position 3, sends jobIndex 3 along with the host's current
        // address.
        intent.putExtra("jobIndex", position);
        intent.putExtra("address", this.mActivity.getCurrentAddress());
        startActivity(intent);
    }
}

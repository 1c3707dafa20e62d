/*
 * Shows a grid of repair device categories and starts a repair request for the tapped one.
 * onCreateView hands the label and icon arrays to MyGridAdapter. onItemClick sends the tapped grid
 * position as deviceIndex to BaoxiuActivity, together with the host's current address.
 */
package com.android.repair.trepair.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.repair.trepair.MainActivity;
import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.BaoxiuActivity;
import com.android.repair.trepair.ui.adapter.MyGridAdapter;

public class WeixiuFragment extends Fragment
        implements AdapterView.OnItemClickListener
{
    private MainActivity mActivity;
    /**
     * Label resources for the grid. This array and tup each hold 21 entries, and index i of one
     * goes with index i of the other, so an entry added here belongs at the same place in both.
     */
    private int[] strings = {R.string.jic, R.string.kyj, R.string.sl, R.string.zsj, R.string.cqg, R.string.fm, R.string.gd,
            R.string.fzjx, R.string.fj, R.string.jsj, R.string.dgdq, R.string.jx, R.string
            .pdx, R.string.bpq, R.string.plc, R.string.jiank, R.string.qxsb, R.string.youp,R.string.hjjq,R.string.sbnj,R.string.qtsb};
    private int[] tup = {R.drawable.weixiu_zhonglei01, R.drawable.weixiu_zhonglei02,
            R.drawable.weixiu_zhonglei03, R.drawable.weixiu_zhonglei04,
            R.drawable.chuqiguan, R.drawable.weixiu_zhonglei05,
            R.drawable.weixiu_zhonglei17, R.drawable.weixiu_zhonglei06,
            R.drawable.weixiu_zhonglei07, R.drawable.weixiu_zhonglei08,
            R.drawable.weixiu_zhonglei09, R.drawable.weixiu_zhonglei10,
            R.drawable.weixiu_zhonglei13, R.drawable.weixiu_zhonglei12,
            R.drawable.weixiu_zhonglei14, R.drawable.jiankong,
            R.drawable.qingxsb, R.drawable.youp, R.drawable.hjsb,R.drawable.sbjc,R.drawable.weixiu_zhonglei18};
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.mActivity = (MainActivity)getActivity();
        View view = inflater.inflate(R.layout.fragment_weixiu, container, false);
        this.gridView = (GridView)view.findViewById(R.id.gridview);
        this.gridView.setAdapter(new MyGridAdapter(getActivity(), this.strings, this.tup));
        this.gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), BaoxiuActivity.class);
        // The grid position itself is the index, so the first tile sends 0, and reordering the
        // arrays changes which index each tile sends.
        intent.putExtra("deviceIndex", position);
        // Reads the address from the host, which is why mActivity must be a MainActivity.
        intent.putExtra("address", mActivity.getCurrentAddress());
        startActivity(intent);
    }
}

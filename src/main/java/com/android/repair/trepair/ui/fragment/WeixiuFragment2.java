/*
 * Shows a grid of nine account and business tools and opens a separate activity for each.
 * onCreateView builds the grid from the parallel label and icon arrays through MyGridAdapter.
 * onItemClick turns the tapped position into a target activity with a switch whose cases follow
 * the array order. Unlike the other grid fragments, it passes no extras and does not read the
 * host's address.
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
import com.android.repair.trepair.ui.activity.IndustryInfoActivity;
import com.android.repair.trepair.ui.activity.IndustryRelationshipActivity;
import com.android.repair.trepair.ui.activity.MyColleagueActivity;
import com.android.repair.trepair.ui.activity.MyDeviceActivity;
import com.android.repair.trepair.ui.activity.MyShopActivity;
import com.android.repair.trepair.ui.activity.OnlineManagerActivity;
import com.android.repair.trepair.ui.activity.OnlineMarketingActivity;
import com.android.repair.trepair.ui.activity.OnlineRecruitActivity;
import com.android.repair.trepair.ui.activity.TransationInfoActivity;
import com.android.repair.trepair.ui.adapter.MyGridAdapter;
import com.android.repair.trepair.ui.view.MyGridView;

public class WeixiuFragment2 extends Fragment
        implements AdapterView.OnItemClickListener
{
    /**
     * Nine labels paired by index with the nine icons in tup. The switch in onItemClick relies on
     * this order, so moving an entry here means moving its case too.
     */
    private int[] strings = {R.string.mysheb, R.string.mytongs, R.string.myshangc,
            R.string.zaixigl, R.string.zaixyx, R.string.zaixzp, R.string.hangyrm, R.string.hangyqb, R.string.gongxxx};
    private int[] tup = {R.drawable.wodeshebei, R.drawable.wodetongshi,
            R.drawable.wodeshangcheng, R.drawable.zaixianguanli,
            R.drawable.zaixianyingxiao, R.drawable.zaixianzhaoping,
            R.drawable.hangyerenmai, R.drawable.hangyeqingbao,
            R.drawable.xuqiuxinxi};

    private MainActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.mActivity = (MainActivity)getActivity();
        // Reuses the repair grid layout; its gridview id is cast to MyGridView here.
        View view = inflater.inflate(R.layout.fragment_weixiu, container, false);
        MyGridView gridView = (MyGridView)view.findViewById(R.id.gridview);
        gridView.setAdapter(new MyGridAdapter(getActivity(), this.strings, this.tup));
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = null;
        // Cases 0 through 8 map one to one onto the nine grid entries; for example, position 3,
        // the fourth tile, opens OnlineManagerActivity.
        switch(position) {
            case 0:
                intent = new Intent(getActivity(), MyDeviceActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), MyColleagueActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), MyShopActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), OnlineManagerActivity.class);
                break;
            case 4:
                intent = new Intent(getActivity(), OnlineMarketingActivity.class);
                break;
            case 5:
                intent = new Intent(getActivity(), OnlineRecruitActivity.class);
                break;
            case 6:
                intent = new Intent(getActivity(), IndustryRelationshipActivity.class);
                break;
            case 7:
                intent = new Intent(getActivity(), IndustryInfoActivity.class);
                break;
            case 8:
                intent = new Intent(getActivity(), TransationInfoActivity.class);
                break;
        }
        // Starts the activity chosen by the switch. No extras are attached, so the target activity
        // receives neither the position nor an address.
        startActivity(intent);
    }
}

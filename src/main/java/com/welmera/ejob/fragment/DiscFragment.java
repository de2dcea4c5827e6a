/*
 * Starts one of four activities when one of five rows is tapped; the @OnClick handlers are
 * attached by DiscFragment$$ViewInjector when onCreateView calls ButterKnife.inject.
 */
package com.welmera.ejob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.activity.AskListActivity;
import com.welmera.ejob.activity.EBookActivity;
import com.welmera.ejob.activity.NewsActivity;
import com.welmera.ejob.activity.TopRecomActivity;

public class DiscFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disc, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Each handler builds an explicit intent from getActivity(), so it expects the fragment to be
     * attached when the row is tapped.
     */
    @OnClick(R.id.rl_dis1)
    public void ask() {
        Intent intent = new Intent(getActivity(), AskListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_dis2)
    public void news() {
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        // news and raiders open the same NewsActivity and differ only in the int extra "type": 100
        // here, 101 in raiders.
        intent.putExtra("type", 100);
        startActivity(intent);
    }

    @OnClick(R.id.rl_dis3)
    public void raiders() {
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        intent.putExtra("type", 101);
        startActivity(intent);
    }

    @OnClick(R.id.rl_dis4)
    public void ebook() {
        Intent intent = new Intent(getActivity(), EBookActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_dis5)
    public void toprecom() {
        Intent intent = new Intent(getActivity(), TopRecomActivity.class);
        startActivity(intent);
    }
}

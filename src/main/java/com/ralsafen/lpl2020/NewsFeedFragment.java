/*
 * Puts the shared news list in a list view through NewsFeedAdapter, then hides the loading
 * indicator at once. The indicator is hidden immediately because this fragment does no loading of
 * its own; Splash has already filled the list.
 */
package com.ralsafen.lpl2020;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;

public class NewsFeedFragment extends Fragment {
    AVLoadingIndicatorView avi;
    ListView gridView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.news_feed, viewGroup, false);
        gridView = view.findViewById(R.id.gridView);
        avi = view.findViewById(R.id.avi);
        gridView.setAdapter(new NewsFeedAdapter(getActivity(), Gloabls.newsFeedList));
        avi.smoothToHide();
        return view;
    }
}

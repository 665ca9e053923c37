/*
 * Shows Gloabls.fooballList in the display_data grid through FragmentAdapter and then hides the
 * loading indicator.
 */
package com.ralsafen.lpl2020.Sports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ralsafen.lpl2020.FragmentAdapter;
import com.ralsafen.lpl2020.Gloabls;
import com.ralsafen.lpl2020.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FootballFragment extends Fragment {

    GridView gridView;
    AVLoadingIndicatorView avi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_data,container,false);
        gridView = view.findViewById(R.id.gridView);
        avi = view.findViewById(R.id.avi);

            // The adapter gets whatever the shared list holds when this runs; nothing here
            // refreshes it later.
            FragmentAdapter adapter = new FragmentAdapter(getActivity(),Gloabls.fooballList);
            gridView.setAdapter(adapter);
            // The spinner is hidden without waiting, since binding finishes within this call.
            avi.smoothToHide();



        return view;
    }

}

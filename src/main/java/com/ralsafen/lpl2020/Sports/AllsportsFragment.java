/*
 * Inflates the shared display_data layout, binds its grid to a FragmentAdapter over
 * Gloabls.genericList and hides the loading indicator in the same pass.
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

public class AllsportsFragment extends Fragment {

    GridView gridView;
    AVLoadingIndicatorView avi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.display_data, container,false);
        gridView = view.findViewById(R.id.gridView);
        avi = view.findViewById(R.id.avi);

            // Shows whatever Gloabls.genericList holds at this moment; nothing here loads data
            // or waits for it.
            FragmentAdapter adapter = new FragmentAdapter(getActivity(),Gloabls.genericList);
            gridView.setAdapter(adapter);
            // Hidden right after binding, so the spinner goes away even when the list is empty.
            avi.smoothToHide();



        return view;
    }
}

/*
 * Inflates a layout that holds a RecyclerView and gives it a vertical LinearLayoutManager, and
 * declares a row holder with an icon field and a text field.
 */
package com.fensarel.nwapp_wh.forecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;

public class MetroWarnFragment extends Fragment {

    private RecyclerView rvView;

    /**
     * This is an instance method: it builds and returns a separate new fragment with an empty
     * argument bundle and does not change the fragment it is called on.
     */
    public MetroWarnFragment getInstance(){
        MetroWarnFragment fragment = new MetroWarnFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_metro_warn,container,false);
        rvView = (RecyclerView)inflate.findViewById(R.id.rv_view);
        // getActivity() is the host activity here, because onCreateView runs only while the
        // fragment is attached.
        rvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle arguments = getArguments();
        return inflate;
    }


    class MyHolder extends RecyclerView.ViewHolder{
        private ImageView ivWarn;
        private TextView tvWarn;
        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}

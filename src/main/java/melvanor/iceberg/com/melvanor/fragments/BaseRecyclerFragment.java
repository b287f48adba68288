package melvanor.iceberg.com.melvanor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melvanor.iceberg.com.melvanor.R;

/**
 * Base for fragments that show a vertical list from recycler_layout. onCreateView inflates the
 * layout and passes its RecyclerView to setupRecycler, which stores it in recyclerView with a
 * linear layout manager and default item animations. Subclasses must call super.onCreateView
 * before they use recyclerView.
 */
public abstract class BaseRecyclerFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recycler_layout, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        setupRecycler(recyclerView);
        return view;
    }

    protected RecyclerView recyclerView;

    protected void setupRecycler(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Tells RecyclerView that adapter changes do not change its own size, so it skips a layout
        // pass for them.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}

package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A support Fragment that shows an ExpandableListView, the way ListFragment shows a ListView. No
 * support library has it (the app's AgendaFragment extends it), so the tablet build carries it.
 */
public class ExpandableListFragment extends Fragment {

	private ExpandableListAdapter adapter;
	private ExpandableListView list;

	/**
	 * The list fills the fragment; subclasses that override this must return a view holding an
	 * ExpandableListView with id android.R.id.list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ExpandableListView view = new ExpandableListView(inflater.getContext());
		view.setId(android.R.id.list);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		list = view instanceof ExpandableListView ? (ExpandableListView) view : (ExpandableListView) view.findViewById(android.R.id.list);
		if (adapter != null) {
			list.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroyView() {
		list = null;
		super.onDestroyView();
	}

	/**
	 * Kept while the view does not exist yet, and set on the list once it does.
	 */
	public void setListAdapter(ExpandableListAdapter adapter) {
		this.adapter = adapter;
		if (list != null) {
			list.setAdapter(adapter);
		}
	}

	public ExpandableListAdapter getExpandableListAdapter() {
		return adapter;
	}

	/**
	 * The fragment's list; it exists from onViewCreated on.
	 */
	public ExpandableListView getExpandableListView() {
		if (list == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		return list;
	}
}

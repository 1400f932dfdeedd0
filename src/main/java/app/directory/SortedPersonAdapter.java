/*
 * Array adapter that shows PathNode entries sorted by path without regard to case and narrows them
 * by a substring search. allItems holds the full set and visibleItems the entries shown; getCount,
 * getItem and getView read only visibleItems, not the list handed to the ArrayAdapter parent.
 * addAll replaces the full set, turns hyphens in each node's path into spaces and sorts it.
 * PersonNameFilter matches on a background thread and sorts the matches when it publishes them on
 * the UI thread.
 */
package app.directory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dravero.westerncape.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SortedPersonAdapter extends ArrayAdapter {
    private List allItems = new ArrayList();
    private PersonNameFilter filter;
    private List visibleItems = new ArrayList();

    private class PersonNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null constraint shows the whole list, as a copy: addAll clears
            // visibleItems, which must not clear allItems too.
            if (constraint == null || constraint.length() <= 0) {
                results.count = SortedPersonAdapter.this.allItems.size();
                results.values = new ArrayList(SortedPersonAdapter.this.allItems);
            } else {
                List items = new ArrayList();
                for (int i = 0; i < SortedPersonAdapter.this.allItems.size(); i++) {
                    PathNode node = (PathNode) SortedPersonAdapter.this.allItems.get(i);
                    // Hyphens match as spaces, so "john doe" finds "john-doe"; the shared node is
                    // only read, as the UI thread reads and sorts it meanwhile.
                    String path = node.path.replace("-", " ");
                    // Both sides are upper-cased so the match ignores case, e.g. "north" against
                    // "North-East" compares "NORTH" with "NORTH EAST" and matches.
                    if (path.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        items.add(node);
                    }
                }
                results.count = items.size();
                results.values = items;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // visibleItems becomes the result list itself; for an empty constraint that is a copy
            // of allItems, so sorting it leaves allItems alone.
            SortedPersonAdapter.this.visibleItems = (List) results.values;
            // Sorting happens on publish.
            Collections.sort(SortedPersonAdapter.this.visibleItems);
            SortedPersonAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * The constructor copies the nodes into both lists but neither sorts them nor replaces
     * hyphens; only addAll does that.
     */
    public SortedPersonAdapter(Context context, List nodes) {
        super(context, 0, nodes);
        this.allItems.addAll(nodes);
        this.visibleItems.addAll(nodes);
    }

    @Override
    public void addAll(Collection collection) {
        // Replaces rather than appends, so the previous entries are dropped. Paths are rewritten
        // on the caller's own nodes, so "a-b" stays "a b" on those objects afterwards.
        this.allItems.clear();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            PathNode node = (PathNode) it.next();
            node.path = node.path.replace("-", " ");
            this.allItems.add(node);
        }
        // Sorting here keeps the unfiltered list in order, since publishResults sorts only
        // filtered results.
        Collections.sort(this.allItems);
        // visibleItems is cleared and refilled, so any earlier filter result is discarded and the
        // full sorted list shows.
        this.visibleItems.clear();
        this.visibleItems.addAll(this.allItems);
        notifyDataSetChanged();
    }

    @Override
    public PathNode getItem(int index) {
        return (PathNode) this.visibleItems.get(index);
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every search goes through one Filter.
        if (this.filter == null) {
            this.filter = new PersonNameFilter();
        }
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        PathNode node = getItem(position);
        TextView textView = convertView.findViewById(R.id.personName);
        textView.setText(node.path);
        return convertView;
    }
}

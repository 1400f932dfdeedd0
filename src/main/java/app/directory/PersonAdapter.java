/*
 * List adapter over Person objects, with a name filter that narrows what the list shows. allItems
 * keeps the full list and visibleItems holds what getCount, getItem and getView read; both start
 * as the same list given to the constructor. NameFilter's performFiltering builds a new list of
 * case-insensitive substring matches. publishResults swaps that list into visibleItems and
 * redraws, leaving allItems untouched so later searches start from the full list.
 */
package app.directory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravero.westerncape.R;

import java.util.ArrayList;

public class PersonAdapter extends BaseAdapter implements Filterable {
    private final ArrayList allItems;
    private final Context context;
    private final NameFilter filter;
    private ArrayList visibleItems;

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty constraint matches every name, since every string contains the empty
            // string; e.g. "an" matches "Grant" and "ANN" once both are lowercased.
            String lowerCaseConstraint = constraint.toString().toLowerCase();
            // Matches go into a fresh list, so after publishing, visibleItems no longer shares the
            // list object with allItems.
            ArrayList<Person> matches = new ArrayList<>(PersonAdapter.this.allItems.size());
            for (int i = 0; i < PersonAdapter.this.allItems.size(); i++) {
                Person person = (Person) PersonAdapter.this.allItems.get(i);
                if (person.getName().toLowerCase().contains(lowerCaseConstraint)) {
                    matches.add(person);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            PersonAdapter.this.visibleItems = (ArrayList) results.values;
            PersonAdapter.this.notifyDataSetChanged();
        }
    }

    public PersonAdapter(Context context, ArrayList people) {
        this.context = context;
        this.allItems = people;
        this.visibleItems = people;
        this.filter = new NameFilter();
    }

    @Override
    public Person getItem(int position) {
        return (Person) this.visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so an item's id changes when the filter changes.
        return position;
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person person = getItem(position);
        // A recycled row is reused and only its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.personName);
        textView.setText(person.getName());
        return convertView;
    }
}

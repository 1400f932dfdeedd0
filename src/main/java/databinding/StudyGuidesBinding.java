/*
 * Inflates the study guides layout and keeps its LinearLayout root and the list view that the
 * layout must contain.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravero.westerncape.R;

/**
 * View binding of layout/study_guides.xml, as the view binding generator writes it.
 */
public final class StudyGuidesBinding {
    private final LinearLayout rootView;
    public final ListView listView;

    private StudyGuidesBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static StudyGuidesBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.study_guides, null, false);
        ListView listView = root.findViewById(R.id.listView);
        // Without the list view, inflation ends in a NullPointerException naming the missing
        // resource, instead of a failure at first use.
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.listView));
        }
        // The cast requires the layout's root element to be a LinearLayout.
        return new StudyGuidesBinding((LinearLayout) root, listView);
    }
}

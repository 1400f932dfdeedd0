/*
 * Inflates the screen layout and keeps its LinearLayout root with the required list.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravero.westerncape.R;

/**
 * View binding of layout/screen.xml, as the view binding generator writes it.
 */
public final class ScreenBinding {
    private final LinearLayout rootView;
    public final ListView list;

    private ScreenBinding(LinearLayout rootView, ListView list) {
        this.rootView = rootView;
        this.list = list;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScreenBinding inflate(LayoutInflater inflater) {
        // Inflated unattached; the caller adds the root to a window or parent.
        View root = inflater.inflate(R.layout.screen, null, false);
        ListView list = root.findViewById(R.id.list);
        // The list id is required, so a layout without it throws here, naming the id.
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.list));
        }
        // A root other than a LinearLayout throws ClassCastException.
        return new ScreenBinding((LinearLayout) root, list);
    }
}

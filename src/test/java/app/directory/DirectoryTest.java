/*
 * Checks two pieces of the directory package. PathTreeBuilder turns a JSON array of
 * slash-separated paths into a tree of PathNode folders and leaves. SortedPersonAdapter lists a
 * node's children sorted and filtered. The tree helper feeds the adapter tests. The filter helper
 * blocks until the adapter's asynchronous filter has published before the visible rows are read.
 */
package app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dravero.westerncape.Screens.waitFor;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The API source's tree and its sorted, filtered list. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * Builds with the ".pdf" suffix, so the assertions expect leaf names and sources with it
     * stripped: "a/b/c.pdf" becomes leaf c with source "a/b/c".
     */
    private static PathNode tree(String... paths) throws Exception {
        return new PathTreeBuilder(".pdf").build(new JSONArray(Arrays.asList(paths)));
    }

    @Test
    public void pathsNestIntoFoldersWithLeavesThatKeepTheirSource() throws Exception {
        // The duplicate "a/d.pdf" must collapse into one node, so folder a holds exactly b and d,
        // hence the count of 2.
        PathNode root = tree("a/b/c.pdf", "a/d.pdf", "a/d.pdf", "/e.pdf");
        PathNode a = root.children.get("a");
        assertEquals(2, a.children.size());
        PathNode c = a.children.get("b").children.get("c");
        assertTrue(c.leaf);
        assertEquals("a/b/c", c.source);
        // A leading "/" hangs the path under a child named "".
        assertEquals("/e", root.children.get("").children.get("e").source);
    }

    /**
     * Reads only the rows the adapter currently exposes through getCount and getItem, so the
     * result reflects the latest filter rather than all added items.
     */
    private static List<String> shown(SortedPersonAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).path);
        }
        return names;
    }

    private static void filter(SortedPersonAdapter adapter, String text) throws InterruptedException {
        // A one-element array lets the lambda set the flag; the listener fires once the results
        // are published, and waitFor idles the main looper until then.
        boolean[] published = {false};
        adapter.getFilter().filter(text, count -> published[0] = true);
        waitFor(() -> published[0]);
    }

    @Test
    public void theListIsSortedShowsHyphensAsSpacesAndFiltersIgnoringCase() throws Exception {
        SortedPersonAdapter adapter = new SortedPersonAdapter(RuntimeEnvironment.getApplication(), new ArrayList());
        adapter.addAll(tree("life-sciences/x.pdf", "Accounting/y.pdf", "maths.pdf").children.values());
        assertEquals(Arrays.asList("Accounting", "life sciences", "maths"), shown(adapter));
        // "LIFE S" matches "life sciences" only because matching ignores case and runs against the
        // name with its hyphen already shown as a space.
        filter(adapter, "LIFE S");
        assertEquals(Arrays.asList("life sciences"), shown(adapter));
        // An empty query brings back every item in the same sorted order.
        filter(adapter, "");
        assertEquals(Arrays.asList("Accounting", "life sciences", "maths"), shown(adapter));
    }

    @Test
    public void aNewFolderAfterAnEmptySearchShowsAllItsItems() throws Exception {
        SortedPersonAdapter adapter = new SortedPersonAdapter(RuntimeEnvironment.getApplication(), new ArrayList());
        adapter.addAll(tree("a.pdf", "b.pdf").children.values());
        filter(adapter, "");
        // Adding a new set after an empty filter must show exactly c, d and e, so neither a nor b
        // left over from before may reappear.
        adapter.addAll(tree("c.pdf", "d.pdf", "e.pdf").children.values());
        assertEquals(Arrays.asList("c", "d", "e"), shown(adapter));
    }
}

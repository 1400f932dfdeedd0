/*
 * Node of a path tree, holding its segment in path, its children keyed by segment, and for leaves
 * the source path it came from. Nodes order by path without regard to case, which
 * SortedPersonAdapter relies on when sorting.
 */
package app.directory;

import java.util.HashMap;
import java.util.Map;

public class PathNode implements Comparable {
    public boolean leaf;
    public Map<String, PathNode> children;
    public String path;
    public String source;

    public PathNode(String path, boolean leaf, String source) {
        this.path = path;
        this.leaf = leaf;
        this.source = source;
        this.children = new HashMap();
    }

    @Override
    public int compareTo(Object other) {
        return compareByPath((PathNode) other);
    }

    public int compareByPath(PathNode other) {
        return this.path.compareToIgnoreCase(other.path);
    }

    public String getName() {
        // Returns the text after the last slash, e.g. "a/b/c" gives "c"; a path with no slash
        // comes back whole.
        String[] comps = this.path.split("/");
        return comps[comps.length - 1];
    }
}

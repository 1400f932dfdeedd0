package app.directory;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds a PathNode tree from a JSON array of slash-separated paths.
 */
public class PathTreeBuilder {
    private final String separator;

    public PathTreeBuilder(String separator) {
        this.separator = separator;
    }

    /**
     * Recursively inserts path segments, creating inner nodes as needed; a leaf keeps the full
     * path.
     */
    private void insertPath(PathNode node, String[] paths, String originalPath) {
        if (paths.length != 0) {
            String firstPath = paths[0];
            if (paths.length == 1) {
                // A duplicate final segment keeps the first leaf and ignores the later one.
                if (!node.children.containsKey(firstPath)) {
                    node.children.put(firstPath, new PathNode(firstPath, true, originalPath));
                    return;
                }
                return;
            }
            if (!node.children.containsKey(firstPath)) {
                node.children.put(firstPath, new PathNode(firstPath, false, null));
            }
            insertPath(node.children.get(firstPath), Arrays.copyOfRange(paths, 1, paths.length), originalPath);
        }
    }

    public PathNode build(JSONArray paths) throws JSONException {
        PathNode root = new PathNode("/", false, null);
        for (int i = 0; i < paths.length(); i++) {
            // Every occurrence of the separator is removed before splitting, e.g. separator ".txt"
            // turns "a/b.txt" into "a/b".
            String originalPath = paths.getString(i).replace(this.separator, "");
            // A leading "/" produces an empty first segment, so such paths hang under a child
            // named "".
            String[] firstPath = originalPath.split("/");
            insertPath(root, firstPath, originalPath);
        }
        return root;
    }
}

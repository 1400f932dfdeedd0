/*
 * Turns a JSON array of slash-separated path strings into a PathNode tree under a root named "/".
 * build strips the extension from each string, splits it into segments and hands them to
 * insertPath. insertPath walks down one segment per level, creating inner nodes as needed and a
 * leaf for the last segment that keeps the stripped full path as its source. Paths that share a
 * prefix share inner nodes.
 */
package app.directory;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class PathTreeBuilder {
    private final String extension;

    public PathTreeBuilder(String extension) {
        this.extension = extension;
    }

    /**
     * Existing children are reused whatever their leaf flag, so a duplicate path keeps its first
     * leaf and source. For "x/y" under an empty root, x is created as an inner node, then y as a
     * leaf with source "x/y".
     */
    private void insertPath(PathNode node, String[] segments, String originalPath) {
        if (segments.length != 0) {
            String segment = segments[0];
            if (segments.length == 1) {
                if (!node.children.containsKey(segment)) {
                    node.children.put(segment, new PathNode(segment, true, originalPath));
                    return;
                }
                return;
            }
            if (!node.children.containsKey(segment)) {
                node.children.put(segment, new PathNode(segment, false, null));
            }
            insertPath(node.children.get(segment), Arrays.copyOfRange(segments, 1, segments.length), originalPath);
        }
    }

    public PathNode build(JSONArray paths) throws JSONException {
        PathNode root = new PathNode("/", false, null);
        for (int i = 0; i < paths.length(); i++) {
            // Every occurrence of the extension is removed before splitting, e.g. extension ".txt"
            // turns "a/b.txt" into "a/b".
            String originalPath = paths.getString(i).replace(this.extension, "");
            String[] segments = originalPath.split("/");
            insertPath(root, segments, originalPath);
        }
        return root;
    }
}

package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges the paths of the absorbed contents according to the mode of the model.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class PathMerger implements ElementVisitor, PathProvider {
    /**
     * firstPath and otherPaths are scratch paths reused on every call. resultPath is what getPath()
     * returns, and it is overwritten by the next call.
     */
    private final Path firstPath = new Path();
    private final Path otherPaths = new Path();
    private final Path resultPath = new Path();

    private final String name;
    private final MergePaths model;

    private final List<PathProvider> children = new ArrayList<PathProvider>();

    public PathMerger(MergePaths model) {
        // Path.op, used to combine the shapes, exists only from API 19.
        if (Build.VERSION.SDK_INT < 19) {
            throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
        }
        this.name = model.getName();
        this.model = model;
    }

    @Override
    public void link(List<Node> contents, List<Node> localContentsBackup) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).link(contents, localContentsBackup);
        }
    }

    /**
     * Moves back to this merger, then takes every earlier PathProvider entry as a child and removes it from
     * the list. Children are stored nearest first, so index 0 is the entry just before this one.
     */
    @Override
    public void visit(ListIterator<Node> contentsReverseIterator) {
        while (contentsReverseIterator.hasPrevious()) {
            Node previous = contentsReverseIterator.previous();
            if (previous == this) {
                break;
            }
        }

        while (contentsReverseIterator.hasPrevious()) {
            Node previous = contentsReverseIterator.previous();
            if (previous instanceof PathProvider) {
                children.add((PathProvider) previous);
                contentsReverseIterator.remove();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        resultPath.reset();

        // An unknown mode yields an empty path.
        switch (model.getMode()) {
            case Merge:
                appendChildPaths();
                break;
            case Add:
                combinePaths(Path.Op.UNION);
                break;
            case Subtract:
                // With firstPath as the first operand, REVERSE_DIFFERENCE yields the other shapes
                // minus the first one.
                combinePaths(Path.Op.REVERSE_DIFFERENCE);
                break;
            case Intersect:
                combinePaths(Path.Op.INTERSECT);
                break;
            case ExcludeIntersections:
                combinePaths(Path.Op.XOR);
                break;
            default:
                break;
        }

        return resultPath;
    }

    private void appendChildPaths() {
        for (int i = 0; i < children.size(); i++) {
            resultPath.addPath(children.get(i).getPath());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void combinePaths(Path.Op mergeOpperation) {
        // # Build Paths
        // The logic below combines the shapes as follows:
        //  1. Merge all shapes above the first shape.
        //  2. Combine all paths in their layer order
        // This is done with two Path instances. `firstPath` holds the first shape path. `otherPaths`
        // holds all combined paths above the first shape.

        // Reset the paths.
        otherPaths.reset();
        firstPath.reset();

        // Performs step 1. Merges all shapes above the first one into `otherPaths`.
        for (int i = children.size() - 1; i >= 1; i--) {
            PathProvider content = children.get(i);
            if (content instanceof ContentGroup) {
                ContentGroup contentGroup = (ContentGroup) content;
                List<PathProvider> pathList = contentGroup.getPathContents();
                for (int j = pathList.size() - 1; j >= 0; j--) {
                    Path path = pathList.get(j).getPath();
                    path.transform(contentGroup.getTransformMatrix());
                    otherPaths.addPath(path);
                }
            } else {
                otherPaths.addPath(content.getPath());
            }
        }
        // Needs at least one child; with none, get(0) throws.
        PathProvider lastContent = children.get(0);
        // Performs step 2, combining each path in layer order.
        if (lastContent instanceof ContentGroup) {
            ContentGroup contentGroup = (ContentGroup) lastContent;
            List<PathProvider> pathList = contentGroup.getPathContents();
            for (int i = 0; i < pathList.size(); i++) {
                Path path = pathList.get(i).getPath();
                path.transform(contentGroup.getTransformMatrix());
                firstPath.addPath(path);
            }
        } else {
            firstPath.set(lastContent.getPath());
        }

        // Combine the two shapes.
        resultPath.op(firstPath, otherPaths, mergeOpperation);
    }
}

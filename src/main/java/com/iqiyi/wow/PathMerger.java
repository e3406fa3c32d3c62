package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges the paths of the absorbed contents according to the mode of the model.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class PathMerger implements ae, ag {
    /**
     * firstPath and otherPaths are scratch paths reused on every call. resultPath is what e()
     * returns, and it is overwritten by the next call.
     */
    private final Path firstPath = new Path();
    private final Path otherPaths = new Path();
    private final Path resultPath = new Path();

    private final String name;
    private final cm model;

    private final List<ag> children = new ArrayList<ag>();

    public PathMerger(cm model) {
        // Path.op, used to combine the shapes, exists only from API 19.
        if (Build.VERSION.SDK_INT < 19) {
            throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
        }
        this.name = model.a();
        this.model = model;
    }

    @Override
    public void a(List<x> contents, List<x> localContentsBackup) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).a(contents, localContentsBackup);
        }
    }

    /**
     * Moves back to this merger, then takes every earlier ag entry as a child and removes it from
     * the list. Children are stored nearest first, so index 0 is the entry just before this one.
     */
    @Override
    public void a(ListIterator<x> contentsReverseIterator) {
        while (contentsReverseIterator.hasPrevious()) {
            x previous = contentsReverseIterator.previous();
            if (previous == this) {
                break;
            }
        }

        while (contentsReverseIterator.hasPrevious()) {
            x previous = contentsReverseIterator.previous();
            if (previous instanceof ag) {
                children.add((ag) previous);
                contentsReverseIterator.remove();
            }
        }
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public Path e() {
        resultPath.reset();

        // An unknown mode yields an empty path.
        switch (model.b()) {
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
            resultPath.addPath(children.get(i).e());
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
            ag content = children.get(i);
            if (content instanceof y) {
                y contentGroup = (y) content;
                List<ag> pathList = contentGroup.c();
                for (int j = pathList.size() - 1; j >= 0; j--) {
                    Path path = pathList.get(j).e();
                    path.transform(contentGroup.d());
                    otherPaths.addPath(path);
                }
            } else {
                otherPaths.addPath(content.e());
            }
        }
        // Needs at least one child; with none, get(0) throws.
        ag lastContent = children.get(0);
        // Performs step 2, combining each path in layer order.
        if (lastContent instanceof y) {
            y contentGroup = (y) lastContent;
            List<ag> pathList = contentGroup.c();
            for (int i = 0; i < pathList.size(); i++) {
                Path path = pathList.get(i).e();
                path.transform(contentGroup.d());
                firstPath.addPath(path);
            }
        } else {
            firstPath.set(lastContent.e());
        }

        // Combine the two shapes.
        resultPath.op(firstPath, otherPaths, mergeOpperation);
    }
}

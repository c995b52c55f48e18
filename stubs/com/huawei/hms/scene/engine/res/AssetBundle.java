/*
 * Stand-in for the 3D scene renderer's loaded model file. The stand-in reads a placeholder asset:
 * a text file with one node name per line, where two leading spaces per level make a node the
 * child of the nearest less indented line above it; top-level lines hang under a root named
 * after the file, and blank lines are skipped. Each node carries a mesh with its own material.
 */
package com.huawei.hms.scene.engine.res;

import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.component.Entity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public class AssetBundle {
    private static final int INDENT_PER_LEVEL = 2;

    private final String mRootName;
    private final ArrayList<String> mNodeNames = new ArrayList<>();
    private final ArrayList<Integer> mNodeDepths = new ArrayList<>();

    AssetBundle(String rootName, InputStream input) throws IOException {
        mRootName = rootName;
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String name = line.trim();
            if (name.isEmpty()) {
                continue;
            }
            int indent = 0;
            while (line.charAt(indent) == ' ') {
                indent++;
            }
            mNodeNames.add(name);
            mNodeDepths.add(indent / INDENT_PER_LEVEL);
        }
    }

    /**
     * Builds a fresh copy of the file's node tree in the scene and returns its root. Nodes start
     * with identity transforms.
     */
    public Entity loadToScene(Scene scene) {
        Entity root = scene.createEntity(mRootName);
        // Holds the current chain of ancestors; the root sits at the bottom, at depth -1.
        Deque<Entity> ancestors = new ArrayDeque<>();
        ancestors.push(root);
        for (int i = 0; i < mNodeNames.size(); i++) {
            while (ancestors.size() > mNodeDepths.get(i) + 1) {
                ancestors.pop();
            }
            Entity node = scene.createEntity(mNodeNames.get(i));
            node.addRenderableComponent();
            ancestors.peek().addChild(node);
            ancestors.push(node);
        }
        return root;
    }
}

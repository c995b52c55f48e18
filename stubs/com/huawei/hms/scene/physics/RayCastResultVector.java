/* Stand-in for the 3D scene renderer's list of ray hits. */
package com.huawei.hms.scene.physics;

import java.util.AbstractList;
import java.util.ArrayList;

public class RayCastResultVector extends AbstractList<RayCastResult> {
    private final ArrayList<RayCastResult> mResults;

    RayCastResultVector(ArrayList<RayCastResult> results) {
        mResults = results;
    }

    @Override
    public RayCastResult get(int index) {
        return mResults.get(index);
    }

    @Override
    public int size() {
        return mResults.size();
    }
}

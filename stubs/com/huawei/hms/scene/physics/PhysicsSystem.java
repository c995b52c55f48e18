/*
 * Stand-in for the 3D scene renderer's physics system. Only ray casts are served: a segment is
 * intersected with every plane collider of the scene's live entities. Planes are unbounded and
 * are hit from both sides. Nothing is simulated.
 */
package com.huawei.hms.scene.physics;

import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.SystemBase;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Comparator;

public class PhysicsSystem extends SystemBase {
    /**
     * Below this |cos| between the segment and the plane, the segment counts as parallel.
     */
    private static final float PARALLEL_EPSILON = 1e-6f;

    private final Scene mScene;
    private volatile float mGravity = 0.0f;
    private volatile int mDebugMode = 0;

    public PhysicsSystem(Scene scene) {
        mScene = scene;
    }

    public void setGravity(float gravity) {
        mGravity = gravity;
    }

    public void setDebugMode(int debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * Every plane that the segment from→to crosses, nearest to from first. The second argument is
     * the segment's end point, not a direction.
     */
    public RayCastResultVector rayCast(Vector3 from, Vector3 to) {
        Vector3 direction = new Vector3(to);
        direction.subtract(from);
        float segmentLength = direction.length();
        ArrayList<RayCastResult> results = new ArrayList<>();
        if (segmentLength == 0.0f) {
            return new RayCastResultVector(results);
        }
        synchronized (mScene.getLock()) {
            for (Entity entity : mScene.getEntities()) {
                ColliderComponent collider = entity.getColliderComponent();
                PlaneShape shape = (collider == null) ? null : collider.getShape();
                if (shape == null) {
                    continue;
                }
                TransformComponent transform = entity.getTransformComponent();
                Vector3 normal = transform.localNormalToWorld(shape.getNormal());
                Vector3 origin = transform.getGlobalPosition();
                float denominator = normal.dot(direction);
                // Also skips a degenerate normal, whose dot product is zero or NaN.
                if (!(Math.abs(denominator) > PARALLEL_EPSILON * segmentLength)) {
                    continue;
                }
                // The fraction of the segment at which it meets the plane n·(p − origin) = 0.
                Vector3 toOrigin = new Vector3(origin);
                toOrigin.subtract(from);
                float fraction = normal.dot(toOrigin) / denominator;
                if (fraction < 0.0f || fraction > 1.0f) {
                    continue;
                }
                Vector3 position = new Vector3(direction);
                position.multiply(fraction);
                position.add(from);
                results.add(new RayCastResult(position, normal, entity, fraction));
            }
        }
        results.sort(Comparator.comparingDouble(RayCastResult::getFraction));
        return new RayCastResultVector(results);
    }
}

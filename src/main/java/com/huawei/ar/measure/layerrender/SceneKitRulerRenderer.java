/*
 * Base type for the measurement renderers. It holds the kit, scene and base render, plus a root
 * entity that subclasses create. Its lifecycle hooks do nothing, and its hit and pick tests report
 * a miss, until a subclass overrides them. Naming, visibility and destroy act on the root entity.
 * HitResult and PickResult are plain holders for test outcomes, and RendererType tags each
 * subclass's kind.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.Kit;
import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

public class SceneKitRulerRenderer {
    private static final String TAG = "SceneKitRulerRenderer";

    protected Kit mKit = null;
    protected Scene mScene = null;
    protected SceneKitBaseRender mBase = null;

    /**
     * Each subclass sets this to name its kind; it is null until then.
     */
    protected RendererType mRendererType;

    protected Vector3 mCameraPosition = null;
    protected boolean mIsVisible = true;
    protected String mPlaneName = "";

    /**
     * Root entity that subclasses create; it is null before creation and after destroy, and
     * setName, setVisible and destroy act on it.
     */
    protected Entity mRulerRenderRootNode = null;

    private boolean mIsParentActive = false;

    private int mSolidRenderUniqueId;
    /**
     * Marks the renderer for later removal; only the accessors touch it, and destroy leaves it
     * unchanged.
     */
    private boolean mIsNeedDestroy = false;

    public void afterAddObject() {
    }

    public void afterDraw() {
    }

    public void beforeDraw() {
    }

    /**
     * A scene is required. After the root entity is destroyed the field is nulled, so a repeat
     * call does nothing.
     */
    public void destroy() {
        if (mScene == null) {
            return;
        }
        if (mRulerRenderRootNode != null) {
            mScene.destroyEntityFrom(mRulerRenderRootNode);
            mRulerRenderRootNode = null;
        }
    }

    public Vector3 getCameraPosition() {
        return mCameraPosition;
    }

    public boolean getDestroyStatus() {
        return mIsNeedDestroy;
    }

    public String getName() {
        return mPlaneName;
    }

    public boolean getParentActive() {
        return mIsParentActive;
    }

    public Entity getRenderNode() {
        return mRulerRenderRootNode;
    }

    public int getSolidRenderId() {
        return mSolidRenderUniqueId;
    }

    public boolean getVisible() {
        return mIsVisible;
    }

    /**
     * This base version always answers false; subclasses may override it.
     */
    public boolean isDelete() {
        return false;
    }

    public void reload() {
    }

    public void setDestroyStatus(boolean status) {
        mIsNeedDestroy = status;
    }

    /**
     * A null name is rejected with a warning and keeps the old name. Otherwise the name is stored
     * even when no root exists yet, and is also set on the root when one does.
     */
    public void setName(String name) {
        if (name == null) {
            Log.warn(TAG, "plane name input null");
            return;
        }
        mPlaneName = name;
        if (mRulerRenderRootNode != null) {
            mRulerRenderRootNode.setName(name);
        }
    }

    public void setParentActive(boolean active) {
        mIsParentActive = active;
    }

    public void setRecordDeletedState() {
    }

    public void setRecordSolidState() {
    }

    public void setSolid(boolean isSolid) {
    }

    public void setSolidRenderId(int id) {
        mSolidRenderUniqueId = id;
    }

    /**
     * This acts only when a root exists and the requested state differs from the current one. With
     * no root the request is dropped and mIsVisible keeps its previous value.
     */
    public void setVisible(boolean visible) {
        if (mRulerRenderRootNode != null) {
            if (mIsVisible != visible) {
                mRulerRenderRootNode.setActive(visible);
                mIsVisible = visible;
            }
        }
    }

    public void update(ArrayList<Vector3> vector3s, ArrayList<String> strings) {
    }

    /**
     * Stores the reference it is given; a null position is logged and ignored, keeping the
     * previous position.
     */
    public void updateCamera(Vector3 pos) {
        if (pos == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        mCameraPosition = pos;
    }

    public enum RendererType {
        LINE_RENDERER,
        RECT_RENDERER,
        CIRCLE_RENDERER,
        CONCENTRIC_CIRCLE_RENDERER,
        HEIGHT_RENDERER,
        CUBE_RENDERER,
        PLANE_COLLIDER,
        DYNAMIC_CIRCLE_RENDERER,
        SOLID_CIRCLE_RENDERER,
        AREA_CIRCLE_RENDERER;
    }

    public static class HitResult {
        private boolean mIsHit;
        private Vector3 mHitPoint;
        private Vector3 mHitNormal;
        private String mHitObjName;

        /**
         * A miss leaves the point, normal and name null, so callers should check checkIsHit before
         * reading them.
         */
        public HitResult(boolean isHit) {
            this(isHit, null, null, null);
        }

        public HitResult(boolean isHit, Vector3 hitPoint, Vector3 hitNormal, String objName) {
            mIsHit = isHit;
            mHitPoint = hitPoint;
            mHitNormal = hitNormal;
            mHitObjName = objName;
        }

        public boolean checkIsHit() {
            return mIsHit;
        }

        public Vector3 getHitNormal() {
            return mHitNormal;
        }

        public String getHitObjName() {
            return mHitObjName;
        }

        public Vector3 getHitPoint() {
            return mHitPoint;
        }
    }

    /**
     * This base version always reports a miss; the plane collider overrides it with a physics ray
     * cast.
     */
    public HitResult hitTest(Vector3 rayOrigin, Vector3 rayDirection) {
        return new HitResult(false);
    }

    public static class PickResult {
        private boolean mIsPicked;
        private Vector3 mPickPoint;
        private int mPickType;

        /**
         * The default pick methods build this with type −1 and no point.
         */
        public PickResult(boolean isPicked, Vector3 point, int type) {
            mIsPicked = isPicked;
            mPickPoint = point;
            mPickType = type;
        }

        public PickResult(boolean isPicked, int type) {
            this(isPicked, null, type);
        }

        public boolean checkIsPicked() {
            return mIsPicked;
        }

        public Vector3 getPickPoint() {
            return mPickPoint;
        }

        public int getPickType() {
            return mPickType;
        }
    }

    /**
     * Both pick variants report no pick, with type −1 and a null point, until a subclass overrides
     * them.
     */
    public PickResult pick(Vector3 rayDirection) {
        return new PickResult(false, -1);
    }

    public PickResult pick(float x, float y) {
        return new PickResult(false, -1);
    }
}

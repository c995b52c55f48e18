package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXKit;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXScene;
import com.huawei.igraphicskit.IGFXVector3;

/**
 * Base class of all logical objects rendered by the ruler renderer.
 *
 */
public class ArRulerRenderer {
    private static final String TAG = "ArRulerRenderer";

    /**
     * Engine object.
     */
    protected IGFXKit mKit = null;

    /**
     * Scene object.
     */
    protected IGFXScene mScene = null;

    /**
     * Layer rendering base work class.
     */
    protected GraphicsKitBaseRender mBase = null;

    /**
     * Camera position.
     */
    protected IGFXVector3 mCameraPosition = null;

    /**
     * Node corresponding to the logical object.
     */
    protected IGFXEmptyNode mRenderNode = null;

    /**
     * Whether the logical object is visible.
     */
    protected boolean mIsVisible = true;

    /**
     * Whether the parent node is active.
     */
    private boolean mIsParentActive = false;

    /**
     * Logic name.
     */
    protected String mPlaneName = "";

    /**
     * Type of the renderer, such as RendererType.LINE_RENDERER for ArLineRenderer.
     */
    protected RendererType mRendererType;

    /**
     * Whether the node needs to be destroyed.
     */
    private boolean mIsNeedDestroy = false;

    /**
     * Destroy the render node.
     */
    public void destroy() {
        // Deleting the node and setting it to null makes a second destroy do nothing, and later
        // setName and setVisible calls skip the node.
        if (mRenderNode != null) {
            mRenderNode.delete();
            mRenderNode = null;
        }
    }

    /**
     * Get the camera position.
     *
     * @return IGFXVector3 Camera position.
     */
    public IGFXVector3 getCameraPosition() {
        // Null until updateCamera has been called with a non-null position.
        return mCameraPosition;
    }

    /**
     * Get node destruction marker.
     *
     * @return boolean Whether the node is to be destroyed.
     */
    public boolean getDestroyStatus() {
        // This is only a marker; setting it deletes nothing, because deletion happens only in
        // destroy.
        return mIsNeedDestroy;
    }

    /**
     * Get Renderer Logic Name.
     *
     * @return String Logic name.
     */
    public String getName() {
        return mPlaneName;
    }

    /**
     * Get node activation status.
     *
     * @return boolean Whether the parent node is active.
     */
    public boolean getParentActive() {
        return mIsParentActive;
    }

    /**
     * Get the logical object node.
     *
     * @return IGFXEmptyNode Node corresponding to the logical object.
     */
    public IGFXEmptyNode getRenderNode() {
        return mRenderNode;
    }

    /**
     * Get whether the logical object is visible.
     *
     * @return boolean Whether the logical object node is visible.
     */
    public boolean getVisible() {
        return mIsVisible;
    }

    /**
     * Physical ray test against this logical object. The base implementation never hits.
     *
     * @param begin Ray start point.
     * @param end Ray end point.
     * @return HitResult type.
     */
    public HitResult hitTest(IGFXVector3 begin, IGFXVector3 end) {
        // Every field except the flag is null here, so callers check checkIsHit before reading the
        // point, normal or name.
        return new HitResult(false);
    }

    /**
     * Pick test against this logical object. The base implementation never picks.
     *
     * @param posVector3 The point to pick with.
     * @return PickResult class.
     */
    public PickResult pick(IGFXVector3 posVector3) {
        // A pick type of -1 with no point marks a failed pick; -1 is also the PickResult default.
        return new PickResult(false, -1);
    }

    /**
     * Set node destruction marker.
     *
     * @param isNeedDestroy Whether the node is to be destroyed.
     */
    public void setDestroyStatus(boolean isNeedDestroy) {
        mIsNeedDestroy = isNeedDestroy;
    }

    /**
     * Set the logic name.
     *
     * @param name String Logic name.
     */
    public void setName(String name) {
        if (name == null) {
            // A null name is ignored and the previous name is kept.
            Log.warn(TAG, "plane name input null");
            return;
        }
        // The name is stored even when there is no node, but it is passed to the node only when
        // one exists.
        mPlaneName = name;
        if (mRenderNode != null) {
            mRenderNode.setName(name);
        }
    }

    /**
     * Set the node activation status.
     *
     * @param isActive Whether the node is active.
     */
    public void setParentActive(boolean isActive) {
        mIsParentActive = isActive;
    }

    /**
     * Set the logical object renderer to visible.
     *
     * @param isVisible Whether the logical object renderer is visible.
     */
    public void setVisible(boolean isVisible) {
        // Without a node the flag is not updated either, so getVisible keeps reporting the old
        // state.
        if (mRenderNode == null) {
            return;
        }
        // The flag starts true, so setVisible(true) makes no native call until visibility has been
        // set false once.
        if (mIsVisible != isVisible) {
            mRenderNode.setVisible(isVisible);
            mIsVisible = isVisible;
        }
    }

    /**
     * Update camera position.
     *
     * @param position IGFXVector3 camera position.
     */
    public void updateCamera(IGFXVector3 position) {
        if (position == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        // The reference is stored, so later changes to the caller's vector are seen through
        // getCameraPosition.
        mCameraPosition = position;
    }

    /**
     * Pick test with screen coordinates. The base implementation never picks.
     *
     * @param x float Screen x coordinate.
     * @param y float Screen y coordinate.
     * @return PickResult class.
     */
    public PickResult pick(float x, float y) {
        // This returns the same failed-pick result as pick(IGFXVector3).
        return new PickResult(false, -1);
    }

    /**
     * Called after the object is added.
     */
    public void afterAddObject() {
    }

    /**
     * Called after the node is drawn.
     */
    public void afterDraw() {
    }

    /**
     * Called before the node is drawn.
     */
    public void beforeDraw() {
    }

    /**
     * Reload the renderer.
     */
    public void reload() {
    }

    /**
     * Renderer type enumeration class.
     */
    public enum RendererType {
        /**
         * Line renderer.
         */
        LINE_RENDERER,
        /**
         * Rectangle renderer.
         */
        RECT_RENDERER,
        /**
         * Circle renderer.
         */
        CIRCLE_RENDERER,
        /**
         * Concentric circle renderer.
         */
        CONCENTRIC_CIRCLE_RENDERER,
        /**
         * Height ruler renderer.
         */
        HEIGHT_RENDERER,
        /**
         * Cube renderer.
         */
        CUBE_RENDERER,
        /**
         * Plane collider.
         */
        PLANE_COLLIDER
    }

    /**
     * Result of a pick test.
     */
    public static class PickResult {
        /**
         * Whether something was picked.
         */
        private boolean mIsPicked = false;

        /**
         * The picked point.
         */
        private IGFXVector3 mPickPoint = null;

        /**
         * Type of the picked point.
         */
        private int mPickType = -1;

        /**
         * Construction method with the picked point.
         *
         * @param isPicked boolean Whether something was picked.
         * @param point IGFXVector3 The picked point.
         * @param pickType int Type of the picked point.
         */
        public PickResult(boolean isPicked, IGFXVector3 point, int pickType) {
            // The arguments are not checked; the point may be null, as with the two-argument
            // constructor.
            mIsPicked = isPicked;
            mPickPoint = point;
            mPickType = pickType;
        }

        /**
         * Construction method without a picked point.
         *
         * @param isPicked boolean Whether something was picked.
         * @param pickType int Type of the picked point.
         */
        public PickResult(boolean isPicked, int pickType) {
            // getPickPoint returns null for results built this way.
            this(isPicked, null, pickType);
        }

        /**
         * Check whether something was picked.
         *
         * @return boolean Whether something was picked.
         */
        public boolean checkIsPicked() {
            return mIsPicked;
        }

        /**
         * Get the picked point.
         *
         * @return IGFXVector3 The picked point.
         */
        public IGFXVector3 getPickPoint() {
            return mPickPoint;
        }

        /**
         * Get the type of the picked point.
         *
         * @return int Type of the picked point.
         */
        public int getPickType() {
            return mPickType;
        }
    }

    /**
     * Result of a ray hit test.
     */
    public static class HitResult {
        /**
         * Whether there was a hit.
         */
        private boolean mIsHit = false;

        /**
         * Hit point.
         */
        private IGFXVector3 mHitPoint = null;

        /**
         * Normal at the hit point.
         */
        private IGFXVector3 mHitNormal = null;

        /**
         * Name of the hit object.
         */
        private String mHitObjName = null;

        /**
         * Construction method without hit data.
         *
         * @param isHit boolean Whether there was a hit.
         */
        public HitResult(boolean isHit) {
            // Point, normal and name are all null here; only checkIsHit carries information.
            this(isHit, null, null, null);
        }

        /**
         * Construction method with hit data.
         *
         * @param isHit boolean Whether there was a hit.
         * @param point IGFXVector3 The hit point.
         * @param normal IGFXVector3 Normal vector.
         * @param hitObjName String Name of the hit object.
         */
        public HitResult(boolean isHit, IGFXVector3 point, IGFXVector3 normal, String hitObjName) {
            mIsHit = isHit;
            mHitPoint = point;
            mHitNormal = normal;
            mHitObjName = hitObjName;
        }

        /**
         * Check whether there was a hit.
         *
         * @return boolean Whether there was a hit.
         */
        public boolean checkIsHit() {
            return mIsHit;
        }

        /**
         * Get the normal vector at the hit point.
         *
         * @return IGFXVector3 Normal vector.
         */
        public IGFXVector3 getHitNormal() {
            return mHitNormal;
        }

        /**
         * Get the hit object name.
         *
         * @return String Name of the hit object.
         */
        public String getHitObjName() {
            return mHitObjName;
        }

        /**
         * Get the hit point.
         *
         * @return IGFXVector3 The hit point.
         */
        public IGFXVector3 getHitPoint() {
            return mHitPoint;
        }
    }
}

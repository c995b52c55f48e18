/*
 * Renders a placement reticle made of a small sphere model (the centre) and a ring model (the
 * outer circle), both loaded from asset bundles. Both start far away at (1000, 1000, 1000) until
 * update places them. Each beforeDraw follows one of two modes. In face-camera mode both models
 * move to a point on the screen-centre ray and the ring turns to the camera. Otherwise both are
 * rescaled by the ring's distance to the camera. setNormal and setRotation orient the ring node
 * only. The adsorption flag and point are stored for callers and do not affect drawing here.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXResource;
import com.huawei.igraphicskit.IGFXResourceType;
import com.huawei.igraphicskit.IGFXVector3;

/**
 * 一个圆渲染类
 *
 */
public class ArCircleRenderer extends ArRulerRenderer {
    /**
     * Model-specific base scale of the sphere; its final scale is mCenterCircleScale × this × the
     * distance factor.
     */
    private static final float CENTER_CIRCLE_INIT_SCALE = 0.004f;

    /**
     * Starting value only; loadOuterCircle overwrites it with 5.0.
     */
    private static final float OUT_CIRCLE_INIT_SCALE = 4.2f;

    private static final String TAG = "ArCircleRenderer";

    private static final float CENTER_CIRCLE_SCALE = 0.55f;

    // 初始位置，放到极远处
    private static final IGFXVector3 INIT_POSITION = new IGFXVector3(1000.0f, 1000.0f, 1000.0f);

    /**
     * Defaults to +Y in the constructor; setNormal replaces it with a normalized copy.
     */
    private IGFXVector3 mNormalVector = null;

    // 内部点位
    private IGFXVector3 mInnerPosition = null;

    // 外部点位
    private IGFXVector3 mOuterPosition = null;

    private IGFXAssetBundle mOutCircleBundle = null;

    private IGFXAssetBundle mCenterCircleBundle = null;

    private IGFXPBRMetallicRoughnessMaterial mCenterMaterial = null;

    private IGFXPBRMetallicRoughnessMaterial mOuterMaterial = null;

    private IGFXNode mOuterCircleNode = null;

    private IGFXObject mOuterCircleObj = null;

    private IGFXNode mCenterCircleNode = null;

    private IGFXObject mCenterCircleObj = null;

    // 外环模型的缩放比例
    private float mInitOutCircleScale = OUT_CIRCLE_INIT_SCALE;

    // 外环缩放
    private float mOutCircleScale = 1.0f;

    // 中心点模型的缩放比例
    private float mCenterCircleInitScale = CENTER_CIRCLE_INIT_SCALE;

    // 中心点缩放
    private float mCenterCircleScale = 1.0f;

    // 基准法线
    private IGFXVector3 mOriginNormal = new IGFXVector3(0.0f, 0.0f, -1.0f);

    // 记录是否外部有吸附
    private boolean mIsInnerPointAdsorption;

    // 是否始终正对屏幕
    private boolean mIsFaceCamera = false;

    // 吸附点
    private IGFXVector3 mAdsorptionPoint;

    ArCircleRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;
        mRendererType = RendererType.CIRCLE_RENDERER;
        mKit.SwitchContextToiGraphicsKit();
        // Created before the two load methods because each adds its model node under it.
        mRenderNode = new IGFXEmptyNode();
        loadCenterCircle();
        loadOuterCircle();
        mNormalVector = new IGFXVector3(0.0f, 1.0f, 0.0f);
        mKit.SwitchContextToOrigin();
    }

    private void cameraFacingCamera() {
        // Needs a prior update even though this method overwrites both positions.
        if (mOuterPosition == null
            || mInnerPosition == null
            || mCameraPosition == null) {
            return;
        }
        // 将圆放到屏幕中心射线上，并使其朝向相机
        GraphicsKitUtils.Ray cameraRay = mBase.screenPointToRay(mBase.getTextureWidth() / 2.0f,
                mBase.getTextureHeight() / 2.0f, 0.55f);
        // Both the ring and the sphere go to the same ray end point.
        update(cameraRay.getEndPoint(), cameraRay.getEndPoint());
        IGFXVector3 normal = GraphicsKitUtils.calculatePtV1ToV2(cameraRay.getEndPoint(), mCameraPosition);
        // The ring is turned along the vector between that point and the camera.
        setNormal(normal);
    }

    private void cameraScale() {
        if (mOuterPosition == null
            || mInnerPosition == null
            || mCameraPosition == null) {
            return;
        }
        // Distance is measured from the ring position. Example: length 2 gives weight 1.2 and
        // factor 2.2, so the sphere scale is 0.5 × 0.004 × 2.2 = 0.0044 and the ring scale is 1.0
        // × 5.0 × 2.2 = 11.
        IGFXVector3 endCone = GraphicsKitUtils.calculatePtV1ToV2(mOuterPosition, mCameraPosition);
        float weight = endCone.length() * 0.6f;
        float tempWeight = 1.0f + weight;
        mCenterCircleNode.setUniformScale(mCenterCircleScale * mCenterCircleInitScale * tempWeight);
        mOuterCircleNode.setUniformScale(mOutCircleScale * mInitOutCircleScale * tempWeight);
    }

    private void loadCenterCircle() {
        mCenterCircleBundle = mBase.getBundle("Sphere");
        // White opaque, non-metallic, roughness 0.8. It goes on slot 0 only if the "Sphere" child
        // is an IGFXObject.
        mCenterMaterial = new IGFXPBRMetallicRoughnessMaterial(mCenterCircleBundle, "GLTF2DefaultMaterial");
        mCenterMaterial.setMetallicFactor(0.0f);
        mCenterMaterial.setBaseColorFactor(ConfigParameter.WHITE_COLOR_WITHOUT_ALPHA);
        mCenterMaterial.setRoughnessFactor(0.8f);
        mCenterCircleNode = mCenterCircleBundle.instantiateAllAssets();
        IGFXNode obj = mCenterCircleNode.findChild("Sphere");
        if (obj instanceof IGFXObject) {
            mCenterCircleObj = (IGFXObject) obj;
            mCenterCircleObj.setMaterial(0, mCenterMaterial);
            // Render-queue groups order the sphere against the ring and other markers.
            mCenterCircleObj.setObjectRenderQueueGroup(ArRenderQueuePriority.CIRCLE_PRIORITY);
        }

        // 设置模型放大的倍数，修改此参数就能修改模型的大小
        mCenterCircleScale = 0.5f;
        // 设置缩放比，
        // mCenterCircleInitScale是模型本身的缩放系数
        // mCenterCircleScale是根据新需求改变大小的缩放系数
        mCenterCircleNode.setUniformScale(mCenterCircleScale * mCenterCircleInitScale);
        mCenterCircleNode.setPosition(INIT_POSITION);
        mRenderNode.addChild(mCenterCircleNode);
    }

    private void loadOuterCircle() {
        mOutCircleBundle = mBase.getBundle("Ring");
        // The ring uses the bundle's own "Marker" material, tinted white with alpha.
        IGFXResource resource = mOutCircleBundle.instantiateResource("Marker", IGFXResourceType.MATERIAL);
        if (!(resource instanceof IGFXPBRMetallicRoughnessMaterial)) {
            Log.error(TAG, "IGFXResource convert RoughnessMaterial wrong");
            // On a wrong resource type this returns before the ring node is created or added.
            return;
        }
        mOuterMaterial = (IGFXPBRMetallicRoughnessMaterial) resource;

        mOuterMaterial.setBaseColorFactor(ConfigParameter.WHITE_COLOR_WITH_ALPHA);
        mOuterCircleNode = mOutCircleBundle.instantiateAllAssets();
        IGFXNode obj = mOuterCircleNode.findChild("Circle");
        if (obj != null && obj instanceof IGFXObject) {
            mOuterCircleObj = (IGFXObject) obj;
            mOuterCircleObj.setMaterial(0, mOuterMaterial);
            mOuterCircleObj.setObjectRenderQueueGroup(ArRenderQueuePriority.CIRCLE_OUTSIDE_RING_PRIORITY);
        }
        // Initial ring scale is 5.0 × 1.0 = 5.0 until the first distance-based rescale.
        mInitOutCircleScale = 5.0f;
        mOuterCircleNode.setUniformScale(mInitOutCircleScale * mOutCircleScale);
        mOuterCircleNode.setPosition(INIT_POSITION);
        mRenderNode.addChild(mOuterCircleNode);
    }

    @Override
    public void afterDraw() {

    }

    @Override
    public void beforeDraw() {
        // The modes are exclusive: face-camera frames are not distance-scaled.
        if (mIsFaceCamera) {
            cameraFacingCamera();
        } else {
            cameraScale();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The nodes are only dropped here; the two materials created or instantiated in the load
        // methods are deleted explicitly.
        mOuterCircleNode = null;
        mCenterCircleNode = null;
        if (mCenterMaterial != null) {
            mCenterMaterial.delete();
            mCenterMaterial = null;
        }
        if (mOuterMaterial != null) {
            mOuterMaterial.delete();
            mOuterMaterial = null;
        }
    }

    public IGFXVector3 getAdsorptionPoint() {
        return mAdsorptionPoint;
    }

    public boolean getFaceCamera() {
        return mIsFaceCamera;
    }

    public IGFXVector3 getOuterPosition() {
        return mOuterPosition;
    }

    public boolean getPointAdsorptionStatus() {
        return mIsInnerPointAdsorption;
    }

    public void setAdsorptionPoint(IGFXVector3 adsorptionPoint) {
        // A null point is ignored and the previous point kept.
        if (adsorptionPoint == null) {
            Log.debug(TAG, "adsorption point input invalid");
            return;
        }
        mAdsorptionPoint = adsorptionPoint;
    }

    public void setCenterPointerScale(float weight) {
        // Zero is ignored. Otherwise the scale is applied at once without the distance factor,
        // which the next cameraScale adds back.
        if (weight == 0.0f) {
            return;
        }
        mCenterCircleScale = weight;
        mCenterCircleNode.setUniformScale(mCenterCircleScale * mCenterCircleInitScale);
    }

    /**
     * 设置环是否只会正对镜头
     *
     * @param facingCamera 代表是否只会正对
     */
    public void setFaceCamera(boolean facingCamera) {
        mIsFaceCamera = facingCamera;
    }

    /**
     * 设置法线
     *
     * @param normal 外部要设置的法线
     */
    public void setNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.error(TAG, "set normal input null");
            return;
        }
        // Copies before normalizing, so the caller's vector is not changed.
        mNormalVector = new IGFXVector3(normal.x, normal.y, normal.z);
        mNormalVector.normalize();
        // Rotates the ring from the -Z rest normal to the new normal; the sphere's orientation is
        // never changed.
        IGFXQuaternion tempQuaternion = GraphicsKitUtils.getRotateFromVectors(mOriginNormal, mNormalVector);
        mOuterCircleNode.setOrientation(tempQuaternion);
    }

    /**
     * 设置吸附状态
     *
     * @param isAttach true为吸附，false为不吸附
     */
    public void setPointAdsorptionStatus(boolean isAttach) {
        mIsInnerPointAdsorption = isAttach;
    }

    /**
     * 设置模型渲染的旋转
     *
     * @param nowRotation    模型正在旋转的数据
     * @param planeDirection 模型所在平面的方向
     */
    public void setRotation(IGFXQuaternion nowRotation, IGFXVector3 planeDirection) {
        // Both inputs are required; a null leaves the ring's orientation unchanged.
        if (nowRotation == null
                || planeDirection == null) {
            Log.debug(TAG, "setRotation input invalid");
            return;
        }
        // 计算基准方向与锚定平面的角度
        IGFXQuaternion anchorRotation = GraphicsKitUtils.getRotateFromVectors(mOriginNormal, planeDirection);
        // 获得模型现在的旋转信息
        IGFXQuaternion showRotation = new IGFXQuaternion(nowRotation.x, nowRotation.y, nowRotation.z, nowRotation.w);
        // 将锚定的旋转信息加成模型现在的旋转信息上
        showRotation.multiply(anchorRotation);
        mOuterCircleNode.setOrientation(showRotation);
    }

    /**
     * 更新位置数据
     *
     * @param outerPosition 外部位置数据
     * @param innerPosition 内部位置数据
     */
    public void update(IGFXVector3 outerPosition, IGFXVector3 innerPosition) {
        if (outerPosition == null
                || innerPosition == null) {
            Log.error(TAG, "update input null");
            return;
        }
        // Stores the references. The ring follows outerPosition and the sphere follows
        // innerPosition.
        mInnerPosition = innerPosition;
        mOuterPosition = outerPosition;
        mOuterCircleNode.setPosition(mOuterPosition);
        mCenterCircleNode.setPosition(mInnerPosition);
    }
}

/*
 * Renders a concentric-circle model loaded from an asset bundle, parked at (1000, 1000, 1000)
 * until update moves its centre. Each beforeDraw turns the model from the Z-axis normal to the
 * stored normal, which is +Y by default. Each beforeDraw also turns off depth writes on the
 * model's slot-0 material. Scale is always INIT_SCALE times the last non-zero weight, and destroy
 * deletes that material.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector3;

/**
 * 同心圆渲染类
 *
 */
public class ArConcentricCircleRenderer extends ArRulerRenderer {
    /**
     * Example: weight 0.5 gives a node scale of 0.5 × 2.5 = 1.25.
     */
    private static final float INIT_SCALE = 2.5f;

    private static final String TAG = "ArConcentricCircleRenderer";

    // 初始位置，放到极远处
    private static final IGFXVector3 INIT_POSITION = new IGFXVector3(1000.0f, 1000.0f, 1000.0f);

    private IGFXAssetBundle mConcentricCircleBundle = null;

    // 同心圆模型节点资源
    private IGFXNode mConcentricCircleNode = null;

    // 同心圆模型资源
    private IGFXObject mConcentricCircleObj = null;

    // 默认同心圆的大小
    private float mConcentricCircleScale = 1.0f;

    // 材质槽0对应的材质
    private IGFXMaterial mMaterial1 = null;

    // 法向量
    private IGFXVector3 mNormalVector;

    ArConcentricCircleRenderer(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        mBase = baseRender;

        mRendererType = RendererType.CONCENTRIC_CIRCLE_RENDERER;
        mKit.SwitchContextToiGraphicsKit();

        // Created before loading because the model node is added under it.
        mRenderNode = new IGFXEmptyNode();
        loadConcentricCircle();

        // Orientation target used until setNormal supplies another.
        mNormalVector = new IGFXVector3(0.0f, 1.0f, 0.0f);
        mKit.SwitchContextToOrigin();
    }

    private void loadConcentricCircle() {
        // 获取同心圆模型资源
        mConcentricCircleBundle = mBase.getBundle("Concentric");
        // 获取同心圆模型的节点资源
        mConcentricCircleNode = mConcentricCircleBundle.instantiateAllAssets();
        // 查找名为ConcentricCircle的模型资源
        IGFXNode obj = mConcentricCircleNode.findChild("ConcentricCircle");
        // 判空及判断是否为IGFXObject实例
        if (obj != null && obj instanceof IGFXObject) {
            // 强转为IGFXObject
            mConcentricCircleObj = (IGFXObject) obj;
            // 获取材质槽0对应的材质
            mMaterial1 = mConcentricCircleObj.getMaterial(0);
            // 设置渲染优先级
            mConcentricCircleObj.setObjectRenderQueueGroup(ArRenderQueuePriority.CONCENTRIC_CIRCLE_PRIORITY);
        }
        // 设置模型初始的缩放比
        mConcentricCircleNode.setUniformScale(INIT_SCALE);
        // 设置模型初始的位置，防止一创建就容易看到该模型
        mConcentricCircleNode.setPosition(INIT_POSITION);
        // 将模型节点添加到标注根节点
        mRenderNode.addChild(mConcentricCircleNode);
    }

    @Override
    public void afterDraw() {

    }

    @Override
    public void beforeDraw() {
        // 获取方向
        IGFXQuaternion anchorRotation = GraphicsKitUtils.getRotateFromVectors(ConfigParameter.Z_AXIS_NORMAL, mNormalVector);
        // 设置模型的方向
        mConcentricCircleNode.setOrientation(anchorRotation);
        if (mMaterial1 != null && mConcentricCircleObj != null) {
            // With depth writes off, the circle does not hide objects drawn after it.
            mMaterial1.setDepthWriteEnabled(false);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The node is only dropped; the material is deleted explicitly.
        mConcentricCircleNode = null;
        if (mMaterial1 != null) {
            mMaterial1.delete();
            mMaterial1 = null;
        }
    }

    /**
     * 设置同心圆的缩放比
     *
     * @param weight 缩放比
     */
    public void setConcentricCircleScale(float weight) {
        // Zero is ignored. The scale is not cumulative: weight 2 always gives 5.0 whatever earlier
        // calls set.
        if (weight == 0.0f) {
            return;
        }
        mConcentricCircleScale = weight;
        mConcentricCircleNode.setUniformScale(mConcentricCircleScale * INIT_SCALE);
    }

    /**
     * 设置法向量
     *
     * @param normal 外部要设置的法线
     */
    public void setNormal(IGFXVector3 normal) {
        if (normal == null) {
            Log.debug(TAG, "Normal vector is null");
            return;
        }
        // A normalized copy is stored, and it takes effect on the next beforeDraw.
        mNormalVector = new IGFXVector3(normal.x, normal.y, normal.z);
        mNormalVector.normalize();
    }

    /**
     * 设置同心圆的中心点位置
     *
     * @param innerCenter 要设置的中心点
     */
    public void update(IGFXVector3 innerCenter) {
        if (innerCenter == null) {
            Log.error(TAG, "update input null");
            return;
        }
        // 设置模型节点的位置
        mConcentricCircleNode.setPosition(innerCenter);
    }
}

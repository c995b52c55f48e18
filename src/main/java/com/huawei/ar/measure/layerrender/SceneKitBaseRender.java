/*
 * Composites a Scene Kit render of measurement objects over the app's own GL output, and maps
 * between screen pixels and world space for picking. The constructor builds the quad buffers and
 * asks LoadKit to load; onInitialized sets a flag that createOnGlThread polls before it creates
 * the kit, scene and camera and records two EGL states, the GL thread's and the kit's. On each
 * draw, add and remove requests queued by addObject and removeObject are applied to the active
 * list. The kit then renders one frame in its own context into a texture, which is blended over
 * the current target in the original context. setMatrix has to supply view and projection each
 * frame, because screenPointToRay, hitTest and convertWorldPointToScreen all read the stored
 * copies, and release tears down GL objects first, then the kit's entities, bundles, scene,
 * renderer and kit.
 */
package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.backend.BackEndSupport;
import com.huawei.hms.scene.engine.Kit;
import com.huawei.hms.scene.engine.LoadKit;
import com.huawei.hms.scene.engine.PluginSupport;
import com.huawei.hms.scene.engine.Renderer;
import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.SystemType;
import com.huawei.hms.scene.engine.component.CameraComponent;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.res.AssetBundle;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;
import com.huawei.hms.scene.physics.PhysicsSystem;
import com.huawei.hms.scene.physics.RayCastResult;
import com.huawei.hms.scene.physics.RayCastResultVector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Custom rendering class
 *
 */
public class SceneKitBaseRender implements LoadKit.Callback {
    private static final String TAG = "SceneKitBaseRender";

    /**
     * Four vertices of two floats each, drawn in drawAll as a GL_TRIANGLE_STRIP of GL_ARRAY_COUNT
     * vertices; each vertex pairs with the entry at the same index in TEXTURE_COORDINATES, so the
     * two arrays must stay in step.
     */
    private static final float[] SQUARE_COORDINATES = new float[]{
            1.0f, -1.0f, -1.0f,
            -1.0f, 1.0f, 1.0f, -1.0f, 1.0f
    };
    private static final float[] TEXTURE_COORDINATES = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

    /**
     * With MAX_RETRY_COUNT, createOnGlThread waits at most 10 × 100 ms, about one second, for the
     * kit to report that it has loaded.
     */
    private static final int THREAD_SLEEP_TIME = 100;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int GL_ARRAY_COUNT = 4;
    private static final int FLOAT_BYTE_NUMBER = 4;
    private static final float INIT_CAMERA_NEAR_DISTANCE = 0.1f;
    private static final float INIT_CAMERA_FAR_DISTANCE = 100f;

    /**
     * Indices of the translation column in the column-major 4×4 arrays used by
     * android.opengl.Matrix; read from an inverted view matrix they give the camera's world
     * position.
     */
    private static final int MATRIX_CAMERA_WORLD_POSITION_X = 12;
    private static final int MATRIX_CAMERA_WORLD_POSITION_Y = 13;
    private static final int MATRIX_CAMERA_WORLD_POSITION_Z = 14;

    /**
     * Normalized device coordinates span 2 units, from -1 to 1, so dividing by this maps them onto
     * 0..1 of the viewport.
     */
    private static final int COORDINATE_RANGE_EXPANSION_SIZE = 2;

    private static final int LINE_VERTEX_SIZE = 2;

    /**
     * Static, so kit creation in createOnGlThread and teardown in release are serialized across
     * every instance, not just this one.
     */
    private static final Object KIT_INIT_LOCK = new Object();
    /**
     * Written by the LoadKit callback and polled by createOnGlThread, which may run on another
     * thread; volatile makes the write visible to the polling loop.
     */
    private volatile boolean mIsSceneKitInitialized = false;
    private Kit mKit = null;
    private Context mContext;

    private AssetManager mAssetManager;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureCoordinate;

    /**
     * Defaults used until onSurfaceChanged supplies the real surface size; they size the kit's
     * image renderer, the composite viewport and every screen-to-world mapping.
     */
    private int mTextureWidth = 1080;
    private int mTextureHeight = 2128;

    private Renderer mRenderer = null;
    private Scene mScene = null;
    private CameraComponent mCamera = null;
    private Entity mCameraEntity = null;
    /**
     * Output texture id of the kit renderer from the last frame, or -1 before any frame has been
     * drawn and after release.
     */
    private int mTexture = -1;
    private int mTextureTarget = GLES20.GL_TEXTURE_2D;
    private int mFboProgramId = 0;
    private int mRetryCount = 0;
    /**
     * Column-major copies of the latest pose and projection from setMatrix; the picking and
     * projection helpers read these, not the kit camera.
     */
    private float[] mViewMatrices = new float[16];
    private float[] mProjectMatrices = new float[16];

    /**
     * Loaded assets keyed by the names that getBundle callers use; filled once in loadBundle and
     * emptied in release.
     */
    private Map<String, AssetBundle> mBundleMap = new HashMap<String, AssetBundle>();
    private int mViewOrientation = 0;
    /**
     * Pending add and remove requests, drained on the render thread by updateOperator; capacity
     * 128, and offer drops a request when the queue is full instead of blocking.
     */
    private ArrayBlockingQueue<SceneKitRulerRenderer> mOperatorList = new ArrayBlockingQueue<>(128);
    private SceneKitCircleRenderer mCircleRenderer = null;
    private boolean mIsSceneInitialized = false;
    /**
     * Set by updateTheViewPort and consumed in drawAll, so the kit renderer is resized on the next
     * frame inside its own context rather than from the caller's.
     */
    private boolean mIsSizeDirty = false;
    /**
     * Renderers currently in the scene; only updateOperator changes it, while draw, updateCamera
     * and releaseRulerRender iterate it.
     */
    private ArrayList<SceneKitRulerRenderer> mRendererList = new ArrayList<>();
    /**
     * Two EGL states, the GL thread's own and the one current after the kit was set up; drawAll
     * and release switch between them with eglMakeCurrent.
     */
    private EGLDisplay mGlEglDisplay;
    private EGLSurface mGlEglDrawSurface;
    private EGLSurface mGlEglReadSurface;
    private EGLContext mGlEglContext;
    private EGLDisplay mKitEglDisplay;
    private EGLSurface mKitEglDrawSurface;
    private EGLSurface mKitEglReadSurface;
    private EGLContext mKitEglContext;
    private SceneKitRenderQueuePriority mPriorityHelper;

    /**
     * construct
     *
     * @param context application context
     * @param assets asset context
     */
    public SceneKitBaseRender(Context context, AssetManager assets) {
        // With null input the buffers stay null and the kit is never asked to load, so
        // createOnGlThread only waits out its retries.
        if (context == null || assets == null) {
            Log.error(TAG, "create baseRender input null");
            return;
        }
        mContext = context;
        mAssetManager = assets;
        // Vertex data handed to GL has to live in direct buffers in native byte order; position(0)
        // rewinds after put so drawing starts at the first vertex.
        ByteBuffer bb = ByteBuffer.allocateDirect(SQUARE_COORDINATES.length * FLOAT_BYTE_NUMBER);
        bb.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(SQUARE_COORDINATES);
        mVertexBuffer.position(0);
        ByteBuffer bp = ByteBuffer.allocateDirect(TEXTURE_COORDINATES.length * FLOAT_BYTE_NUMBER);
        bp.order(ByteOrder.nativeOrder());
        mTextureCoordinate = bp.asFloatBuffer();
        mTextureCoordinate.put(TEXTURE_COORDINATES);
        mTextureCoordinate.position(0);

        // Only starts the asynchronous load; the kit itself is created later on the GL thread in
        // createOnGlThread.
        initialize();

        mPriorityHelper = new SceneKitRenderQueuePriority();
    }

    /**
     * Draw initiation
     */
    private void drawAll() {
        if (mRenderer != null) {
            // The kit must render in its own context, and the pending resize is applied here,
            // after the switch, so it takes effect in that context.
            switchContextToKit();

            if (mIsSizeDirty) {
                mRenderer.resize(mTextureWidth, mTextureHeight);
                mIsSizeDirty = false;
            }

            mRenderer.renderOneFrame(mScene);
            // Reread after every frame and used as the source texture of the composite draw below.
            mTexture = mRenderer.getOutTexId();
            // From here on drawing happens in the GL thread's context, into whatever target it has
            // bound.
            switchContextToOrigin();

            // Compiled lazily on the first frame, in the original context where the program is
            // used; release resets the id to 0 so it is rebuilt if needed.
            if (mFboProgramId == 0) {
                mFboProgramId = SceneKitUtils.generateVertexAndFragmentProgram(mContext, R.raw.vertex_shader_base,
                        R.raw.fragment_shader);
            }
            GLES20.glUseProgram(mFboProgramId);
            GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
            // The overlay quad must neither be depth-tested against nor write into the app's depth
            // buffer; blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA treats the kit output as
            // premultiplied alpha, so its transparent black background, set in createOnGlThread,
            // leaves the underlying image unchanged.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthMask(false);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            SceneKitUtils.onBindGlValue(mFboProgramId, mTextureTarget, mTexture, mVertexBuffer,
                    mTextureCoordinate);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, GL_ARRAY_COUNT);

            // Leaves blending off and depth test and depth writes on, whatever they were before
            // this call.
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }

    /**
     * initialize the Kit
     */
    private void initialize() {
        // The flag is set by onInitialized once the kit has finished loading.
        LoadKit.initialize(mContext, this);
    }

    /**
     * Each bundle is loaded from the app's assets and stored under a fixed key; getBundle returns
     * null for any other key.
     */
    private void loadBundle() {
        ResourceManager resourceManager = mKit.getResourceManager();
        AssetBundle bundle = resourceManager.loadBundleFromAssets("spherewhite.glb", null, mAssetManager);
        AssetBundle bundleRing = resourceManager.loadBundleFromAssets("Ring.glb", null, mAssetManager);
        AssetBundle bundleText = resourceManager.loadBundleFromAssets("texRectOk.glb", null, mAssetManager);
        AssetBundle bundleConcentric = resourceManager.loadBundleFromAssets("ConcentricCircle.glb", null, mAssetManager);
        AssetBundle bundleDynamic = resourceManager.loadBundleFromAssets("DynamicCircle.glb", null, mAssetManager);
        AssetBundle bundleSolidCircle = resourceManager.loadBundleFromAssets("SolidCircle.glb", null, mAssetManager);
        mBundleMap.put("Sphere", bundle);
        mBundleMap.put("Ring", bundleRing);
        mBundleMap.put("TextRect", bundleText);
        mBundleMap.put("Concentric", bundleConcentric);
        mBundleMap.put("DynamicCircle", bundleDynamic);
        mBundleMap.put("SolidCircleRender", bundleSolidCircle);
    }

    /**
     * release SceneKitRulerRenderer
     */
    private void releaseRulerRender() {
        // Clearing the parent flag marks each renderer inactive before its resources are
        // destroyed; the list itself is left as it is.
        for (SceneKitRulerRenderer renderer : mRendererList) {
            if (renderer != null) {
                renderer.setParentActive(false);
                renderer.destroy();
            }
        }
    }

    public void saveGlContext() {
        mGlEglDisplay = EGL14.eglGetCurrentDisplay();
        mGlEglDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        mGlEglReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        mGlEglContext = EGL14.eglGetCurrentContext();
    }

    public void saveKitContext() {
        mKitEglDisplay = EGL14.eglGetCurrentDisplay();
        mKitEglDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        mKitEglReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        mKitEglContext = EGL14.eglGetCurrentContext();
    }

    private void switchContextToKit() {
        EGL14.eglMakeCurrent(mKitEglDisplay, mKitEglDrawSurface,
                mKitEglReadSurface, mKitEglContext);
    }

    private void switchContextToOrigin() {
        EGL14.eglMakeCurrent(mGlEglDisplay, mGlEglDrawSurface,
                mGlEglReadSurface, mGlEglContext);
    }

    private void updateOperator() {
        // Entries are handled in queue order, and each entry's getParentActive is read now, so it
        // reflects the latest addObject or removeObject call rather than the one that queued it.
        SceneKitRulerRenderer renderer = mOperatorList.poll();
        boolean isCollectTime = false;
        while (renderer != null) {
            if (renderer.getParentActive()) {
                // Skipping duplicates keeps each renderer at most once in the active list, so it
                // is not drawn or updated twice per frame.
                if (mRendererList.contains(renderer)) {
                    Log.warn(TAG, "multiple add object to SceneKit");
                    renderer = mOperatorList.poll();
                    continue;
                }
                mRendererList.add(renderer);
                // A renderer whose node has become null is still listed, but it is not activated
                // and gets no afterAddObject.
                if (renderer.getRenderNode() != null) {
                    renderer.getRenderNode().setActive(true);
                    renderer.afterAddObject();
                }
            } else {
                if (renderer.getRenderNode() != null) {
                    renderer.getRenderNode().setActive(false);
                }
                mRendererList.remove(renderer);
                // Renderers marked for destruction free their resources; the others only reload,
                // so they can be added back later.
                if (renderer.getDestroyStatus()) {
                    isCollectTime = true;
                    renderer.destroy();
                } else {
                    renderer.reload();
                }
            }
            renderer = mOperatorList.poll();
        }
        // The resource manager is collected once per drain, and only when something was destroyed,
        // rather than after each destroy.
        if (isCollectTime) {
            ResourceManager resourceManager = mKit.getResourceManager();
            resourceManager.gc();
        }
    }

    /**
     * Only records the size; the kit renderer is resized later in drawAll.
     */
    private void updateTheViewPort(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
        mIsSizeDirty = true;
    }

    public void addObject(SceneKitRulerRenderer renderer) {
        if (renderer == null) {
            Log.debug(TAG, "addObject: input null");
            return;
        }
        if (renderer.getRenderNode() == null) {
            Log.debug(TAG, "addObject: input renderNode null");
            return;
        }
        // Marks the priority order stale so draw recomputes it; the renderer joins the scene only
        // when draw drains the queue.
        mPriorityHelper.setPriorityDirty(true);
        renderer.setParentActive(true);
        boolean result = mOperatorList.offer(renderer);
        if (!result) {
            Log.debug(TAG, "addObject: offer failed!");
        }
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }

    /**
     * Passes the camera's world position to every active renderer; setMatrix supplies it each
     * frame.
     */
    public void updateCamera(Vector3 cameraPose) {
        if (cameraPose == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        for (SceneKitRulerRenderer renderer : mRendererList) {
            renderer.updateCamera(cameraPose);
        }
        return;
    }

    /**
     * Expects the GL thread's context to be current, since that is what saveGlContext records. It
     * first polls the load flag up to MAX_RETRY_COUNT times; the counter is never reset, so once
     * it is spent later calls do not wait, and an interrupt is only logged while the loop
     * continues.
     */
    public void createOnGlThread() {
        while (!mIsSceneKitInitialized && mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            Log.warn(TAG, "SceneKit is loading");
            try {
                Thread.sleep(THREAD_SLEEP_TIME);
            } catch (InterruptedException exception) {
                Log.error(TAG, "create GlThread Interrupted!");
            }
        }
        // Recorded before the kit is created so the GL thread's context can be restored
        // afterwards, even when the kit has not loaded.
        saveGlContext();
        if (!mIsSceneKitInitialized) {
            Log.debug(TAG, "kit is not initialized");
            return;
        }
        synchronized (KIT_INIT_LOCK) {
            // The kit, its physics plugin and the bundles are created only once; the renderer,
            // scene and camera below are created on every call.
            if (mKit == null) {
                Log.debug(TAG, "create GlThread new kit");
                mKit = Kit.create(BackEndSupport.OPENGLES, true);

                // Physics is loaded so hitTest and hitTestList can ray-cast through the scene's
                // physics system.
                mKit.loadPlugin(PluginSupport.PHYSICS);
                loadBundle();
                mIsSceneInitialized = true;
            }

            mRenderer = mKit.createImageRenderer(mTextureWidth, mTextureHeight);

            mScene = mKit.createScene();
            // Transparent clear color, so only rendered objects cover the app's image when drawAll
            // blends the kit output.
            mRenderer.setBackgroundColor(new Vector4(0.0f, 0.0f, 0.0f, 0.0f));
            mCameraEntity = mScene.createEntity("cameraEntity");
            mCameraEntity.addCameraComponent();
            mCamera = mCameraEntity.getCameraComponent();
            // Near 0.1 and far 100 are only starting values; setMatrix later replaces the whole
            // projection.
            mCamera.setNearPlane(INIT_CAMERA_NEAR_DISTANCE);
            mCamera.setFarPlane(INIT_CAMERA_FAR_DISTANCE);

            // Whatever EGL state is current once kit, renderer and scene exist is kept as the
            // kit's, and the GL thread's state is then made current again.
            saveKitContext();
        }
        switchContextToOrigin();
    }

    public void onOrientationChanged(int viewOrientation) {
        mViewOrientation = viewOrientation;
    }

    public void onSurfaceChanged(int width, int height) {
        Log.debug(TAG, "onSurfaceChanged " + width + " " + height);
        updateTheViewPort(width, height);
    }

    /**
     * Per-frame order: apply queued adds and removes, refresh priorities, let each renderer
     * prepare, render and composite, then let each renderer finish. Returns at once until
     * createOnGlThread has built the renderer.
     */
    public void draw() {
        if (mRenderer == null) {
            Log.debug(TAG, "mRender is null");
            return;
        }
        updateOperator();
        mPriorityHelper.updatePriority(mRendererList);
        for (SceneKitRulerRenderer renderer : mRendererList) {
            renderer.beforeDraw();
        }
        drawAll();
        for (SceneKitRulerRenderer renderer : mRendererList) {
            renderer.afterDraw();
        }
    }

    public void release() {
        Log.begin(TAG, "SceneKit BaseRender release begin");
        // These GL objects are deleted in whatever context is current when release is called,
        // before the switch to the kit context below.
        if (mTexture != -1) {
            Log.debug(TAG, "BaseRender texture release");
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = -1;
        }
        if (mFboProgramId != 0) {
            Log.debug(TAG, "BaseRender fbo release");
            GLES20.glDeleteProgram(mFboProgramId);
            mFboProgramId = 0;
        }
        synchronized (KIT_INIT_LOCK) {
            Log.debug(TAG, "BaseRender Kit release begin");
            if (mKit != null) {
                // Kit objects are destroyed in the kit's context: renderer nodes and the camera
                // entity first, then the plugin and bundles, then scene, renderer and finally the
                // kit itself.
                switchContextToKit();
                releaseRulerRender();
                if (mCameraEntity != null) {
                    mCameraEntity.removeCameraComponent();
                    mCamera = null;
                    mScene.destroyEntityFrom(mCameraEntity);
                    mCameraEntity = null;
                }
                mKit.unloadPlugin(PluginSupport.PHYSICS);
                for (Map.Entry<String, AssetBundle> entry : mBundleMap.entrySet()) {
                    ResourceManager resourceManager = mKit.getResourceManager();
                    resourceManager.destroyBundle(entry.getValue());
                }
                mBundleMap.clear();
                mKit.destroyScene(mScene);
                mScene = null;
                mKit.destroyRender(mRenderer);
                mRenderer = null;
                Kit.destroy(mKit);
                mKit = null;
            }
            Log.debug(TAG, "BaseRender Kit release end");
        }

        Log.end(TAG, "SceneKit BaseRender release end");
    }

    /**
     * Unprojects a pixel at depth z in normalized device coordinates, -1 for the near plane and 1
     * for the far plane, and builds a ray from the camera's world position through that point.
     * With width 1080, x = 540 gives ndc x 0; y = 0 gives ndc y 1, because y is flipped so pixel
     * rows grow downward.
     */
    public SceneKitUtils.Ray screenPointToRay(float x, float y, float z) {
        Vector2 sceneSize = new Vector2(mTextureWidth, mTextureHeight);
        Vector2 screenOrigin = new Vector2(0, 0);
        float[] ndcArray = new float[]{
                (x - screenOrigin.x) / sceneSize.x * 2 - 1,
                -((y - screenOrigin.y) / sceneSize.y * 2 - 1),
                z, 1};
        float[] farArray = new float[4];
        float[] viewMatrixInverse = new float[16];
        float[] projectionMatrixInverse = new float[16];
        float[] matrix = new float[16];
        Matrix.invertM(projectionMatrixInverse, 0, mProjectMatrices, 0);
        Matrix.invertM(viewMatrixInverse, 0, mViewMatrices, 0);
        // Inverse(view) × inverse(projection) takes clip space back to world space; the result is
        // homogeneous, so it is divided by w below.
        Matrix.multiplyMM(matrix, 0, viewMatrixInverse, 0, projectionMatrixInverse, 0);
        Matrix.multiplyMV(farArray, 0, matrix, 0, ndcArray, 0);
        Vector3 cPose = new Vector3(viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_X],
                viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_Y], viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_Z]);
        Vector3 fPoint = new Vector3(farArray[0] / farArray[3], farArray[1] / farArray[3], farArray[2] / farArray[3]);
        return SceneKitUtils.createRay(cPose, fPoint);
    }

    /**
     * pose is treated as a world-to-camera view matrix: the translation column of its inverse is
     * the camera's world position, sent to every renderer. Nothing is stored until
     * createOnGlThread has made the camera.
     */
    public void setMatrix(float[] pose, float[] projectMatrix) {
        if (pose == null || projectMatrix == null) {
            Log.debug(TAG, "set matrix input null");
            return;
        }
        if (mCamera != null) {
            final int size = 16;
            System.arraycopy(pose, 0, mViewMatrices, 0, size);
            System.arraycopy(projectMatrix, 0, mProjectMatrices, 0, size);
            float[] spinMatrix = new float[16];
            float[] matrixInverse = new float[16];
            Matrix.invertM(matrixInverse, 0, pose, 0);
            Vector3 translate = new Vector3(matrixInverse[MATRIX_CAMERA_WORLD_POSITION_X],
                    matrixInverse[MATRIX_CAMERA_WORLD_POSITION_Y], matrixInverse[MATRIX_CAMERA_WORLD_POSITION_Z]);
            updateCamera(translate);
            float[] qtfFloat = new float[16];
            // The kit camera receives transposed copies, while the stored arrays stay column-major
            // for android.opengl.Matrix in the picking helpers.
            Matrix.transposeM(spinMatrix, 0, mViewMatrices, 0);
            Matrix.transposeM(qtfFloat, 0, mProjectMatrices, 0);
            Matrix4 viewMatrix = new Matrix4();
            Matrix4 projectionMatrix = new Matrix4();
            float[] viewFloat = new float[16];
            float[] projFloat = new float[16];
            for (int index = 0; index < 16; index++) {
                viewFloat[index] = spinMatrix[index];
                projFloat[index] = qtfFloat[index];
            }
            viewMatrix.setM(viewFloat);
            projectionMatrix.setM(projFloat);
            mCamera.setViewMatrix(viewMatrix);
            mCamera.setProjection(projectionMatrix);
        }
    }

    /**
     * Returns every named entity hit by the ray cast from hitPoint to hitTarget, in the order the
     * physics system reports them; null or unnamed hits are skipped, and an empty list means no
     * hit or missing input.
     */
    private ArrayList<SceneKitRulerRenderer.HitResult> hitTestList(Vector3 hitPoint, Vector3 hitTarget) {
        ArrayList<SceneKitRulerRenderer.HitResult> hitResultList = new ArrayList<>();
        if (hitPoint == null || hitTarget == null || mScene == null) {
            return hitResultList;
        }
        if (!(mScene.getSystem(SystemType.PHYSICS) instanceof PhysicsSystem)) {
            return hitResultList;
        }
        PhysicsSystem physicsSystem = (PhysicsSystem) mScene.getSystem(SystemType.PHYSICS);
        RayCastResultVector results = physicsSystem.rayCast(hitPoint, hitTarget);
        int size = results.size();
        for (int i = 0; i < size; i++) {
            RayCastResult result = results.get(i);
            if (result == null) {
                continue;
            }
            Vector3 position = result.getPosition();
            Vector3 normal = result.getNormal();
            Entity entity = result.getEntity();
            if (entity == null || entity.getName() == null) {
                continue;
            }
            String name = entity.getName();
            hitResultList.add(new SceneKitRulerRenderer.HitResult(true, position, normal, name));
        }
        return hitResultList;
    }

    /**
     * Uses only the first ray-cast result; if that one is null or unnamed the answer is a miss,
     * even when later results would qualify.
     */
    public SceneKitRulerRenderer.HitResult hitTest(Vector3 hitPoint, Vector3 hitTarget) {
        if (hitPoint == null || hitTarget == null || mScene == null) {
            Log.debug(TAG, "hit test input null");
            return new SceneKitRulerRenderer.HitResult(false);
        }
        if (!(mScene.getSystem(SystemType.PHYSICS) instanceof PhysicsSystem)) {
            return new SceneKitRulerRenderer.HitResult(false);
        }
        PhysicsSystem physicsSystem = (PhysicsSystem) mScene.getSystem(SystemType.PHYSICS);
        RayCastResultVector results = physicsSystem.rayCast(hitPoint, hitTarget);
        int size = results.size();
        if (size == 0) {
            return new SceneKitRulerRenderer.HitResult(false);
        }
        RayCastResult result = results.get(0);
        if (result == null) {
            return new SceneKitRulerRenderer.HitResult(false);
        }
        Vector3 position = result.getPosition();
        Vector3 normal = result.getNormal();
        Entity entity = result.getEntity();
        if (entity == null || entity.getName() == null) {
            return new SceneKitRulerRenderer.HitResult(false);
        }
        String name = entity.getName();
        return new SceneKitRulerRenderer.HitResult(true, position, normal, name);
    }

    public SceneKitRulerRenderer.HitResult hitTest(float x, float y) {
        // z = -1 unprojects on the near plane; the three steps below then set the target to begin
        // + (end - begin) × 100, so the cast runs far along the same direction.
        SceneKitUtils.Ray ray = screenPointToRay(x, y, -1);
        Vector3 hitPoint = ray.getBeginPoint();
        Vector3 hitTarget = ray.getEndPoint();

        hitTarget.subtract(hitPoint);
        hitTarget.multiply(INIT_CAMERA_FAR_DISTANCE);
        hitTarget.add(hitPoint);
        return hitTest(hitPoint, hitTarget);
    }

    /**
     * Same ray as hitTest(float, float), but all named hits are collected instead of only the
     * first.
     */
    public ArrayList<SceneKitRulerRenderer.HitResult> hitTestList(float x, float y) {
        SceneKitUtils.Ray ray = screenPointToRay(x, y, -1);
        Vector3 hitPoint = ray.getBeginPoint();
        Vector3 hitTarget = ray.getEndPoint();

        hitTarget.subtract(hitPoint);
        hitTarget.multiply(INIT_CAMERA_FAR_DISTANCE);
        hitTarget.add(hitPoint);
        return hitTestList(hitPoint, hitTarget);
    }

    /**
     * Compares two screen points along the axis that matters for the current orientation; any
     * orientation other than 0, 90, 180 or 270 gives false. Example at 0: head x 100 and end x 300
     * give true.
     */
    protected boolean getIsNeedReverse(Vector2 headPoint, Vector2 endPoint) {
        if (headPoint == null || endPoint == null) {
            return false;
        }
        boolean isNeedReverse = false;
        switch (mViewOrientation) {
            case 0:
                isNeedReverse = headPoint.x < endPoint.x;
                break;
            case 90:
                isNeedReverse = headPoint.y > endPoint.y;
                break;
            case 180:
                isNeedReverse = headPoint.x > endPoint.x;
                break;
            case 270:
                isNeedReverse = headPoint.y < endPoint.y;
                break;
        }
        return isNeedReverse;
    }

    /**
     * Intersects the segment startPoint to endPoint with planes through the screen edges, built
     * from corner rays unprojected at near (-1) and far (1) depth. Planes are tried as left,
     * right, top, bottom and the first hit is returned; empty means no edge plane was crossed or
     * input was null.
     */
    protected Optional<SceneKitUtils.PlaneIntersectResult> calculatePointLineCrossScreen(Vector3 startPoint,
            Vector3 endPoint) {
        if (startPoint == null || endPoint == null) {
            return Optional.empty();
        }
        ArrayList<Vector3> lineVector = new ArrayList<>(LINE_VERTEX_SIZE);
        lineVector.add(startPoint);
        lineVector.add(endPoint);

        // Corner numbering: 1 is top-left, 3 bottom-left, 2 top-right and 4 bottom-right.
        Vector3 edgeVector1First = screenPointToRay(0, 0, -1).getEndPoint();
        Vector3 edgeVector1Second = screenPointToRay(0, 0, 1).getEndPoint();
        Vector3 edgeVector3First = screenPointToRay(0, mTextureHeight, 1).getEndPoint();
        Vector3 edgeVector3Second = screenPointToRay(0, mTextureHeight, -1).getEndPoint();
        Optional<SceneKitUtils.PlaneIntersectResult> cross = SceneKitUtils.calculateLineIntersectPlane(edgeVector1First,
                edgeVector1Second, edgeVector3First, edgeVector3Second,
                lineVector);
        if (cross.isPresent()) {
            return cross;
        }

        Vector3 edgeVector2First = screenPointToRay(mTextureWidth, 0, 1).getEndPoint();
        Vector3 edgeVector2Second = screenPointToRay(mTextureWidth, 0, -1).getEndPoint();
        Vector3 edgeVector4First = screenPointToRay(mTextureWidth, mTextureHeight, -1).getEndPoint();
        Vector3 edgeVector4Second = screenPointToRay(mTextureWidth, mTextureHeight, 1).getEndPoint();
        cross = SceneKitUtils.calculateLineIntersectPlane(edgeVector2First, edgeVector2Second, edgeVector4First,
                edgeVector4Second, lineVector);
        if (cross.isPresent()) {
            return cross;
        }
        cross = SceneKitUtils.calculateLineIntersectPlane(edgeVector1Second, edgeVector1First,
                edgeVector2Second, edgeVector2First,
                lineVector);
        if (cross.isPresent()) {
            return cross;
        }
        cross = SceneKitUtils.calculateLineIntersectPlane(edgeVector3Second, edgeVector3First,
                edgeVector4Second, edgeVector4First,
                lineVector);
        return cross;
    }

    /**
     * It will transform the world coordinates to the screen coordinates.
     *
     * @param pointInWorld point in world
     * @return Vector2 point in screen
     */
    public Vector2 convertWorldPointToScreen(Vector3 pointInWorld) {
        // A null point maps to the screen origin.
        if (pointInWorld == null) {
            return new Vector2(0, 0);
        }
        float[] worldCoord = new float[] {pointInWorld.x, pointInWorld.y, pointInWorld.z, 1};
        float[] projectMatrix = new float[16];
        float[] ndcCoord = new float[4];
        Matrix.multiplyMM(projectMatrix, 0, mProjectMatrices, 0, mViewMatrices, 0);
        Matrix.multiplyMV(ndcCoord, 0, projectMatrix, 0, worldCoord, 0);

        // y is negated so that ndc y 1, the top, lands on pixel row 0. Example with 1080 × 2128:
        // ndc (0, 0) gives screen (540, 1064), and ndc x -1 gives x 0.
        Vector3 ndc = new Vector3(ndcCoord[0] / ndcCoord[3], -ndcCoord[1] / ndcCoord[3], ndcCoord[2] / ndcCoord[3]);
        Vector2 viewport = new Vector2(mTextureWidth, mTextureHeight);
        Vector2 screenOrigin = new Vector2(0, 0);
        float widthOrigin = screenOrigin.x;
        float heightOrigin = screenOrigin.y;
        float screenX = (ndc.x + 1) / COORDINATE_RANGE_EXPANSION_SIZE * viewport.x + widthOrigin;
        float screenY = (ndc.y + 1) / COORDINATE_RANGE_EXPANSION_SIZE * viewport.y + heightOrigin;
        return new Vector2(screenX, screenY);
    }

    /**
     * Distance in world units from distPoint to the pick ray through the pixel, taken as the
     * length of the vector SceneKitUtils.calculateVectorFromPointToLine returns.
     */
    public float getPickDistToPoint(float screenX, float screenY, Vector3 distPoint) {
        SceneKitUtils.Ray ray = screenPointToRay(screenX, screenY, -1);
        Vector3 vector3 = SceneKitUtils.calculateVectorFromPointToLine(distPoint, ray);
        return vector3.length();
    }

    @Override
    public void onInitialized() {
        mIsSceneKitInitialized = true;
    }

    @Override
    public void onException(Throwable throwable) {
        Log.error(TAG, "throwable SceneKit base render error");
    }

    public Kit getKit() {
        return mKit;
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * True once createOnGlThread has created the kit and loaded the bundles; release does not
     * clear it.
     */
    public boolean getBaseRenderSceneInitialized() {
        return mIsSceneInitialized;
    }

    /**
     * Created and queued only on the first call; later calls return the same instance without
     * queuing it again.
     */
    public SceneKitCircleRenderer initCircleRenderer() {
        if (mCircleRenderer == null) {
            mCircleRenderer = new SceneKitCircleRenderer(this);
            addObject(mCircleRenderer);
        }
        return mCircleRenderer;
    }

    /**
     * destroy true frees the renderer when the queue is drained; false only reloads it so it can
     * be added again. Either way it takes effect on the next draw.
     */
    public void removeObject(SceneKitRulerRenderer renderer, boolean destroy) {
        if (renderer == null) {
            Log.debug(TAG, "removeObject: input null");
            return;
        }

        if (renderer.getRenderNode() == null) {
            Log.debug(TAG, "removeObject: input renderNode null");
            return;
        }

        renderer.setParentActive(false);
        renderer.setDestroyStatus(destroy);
        mPriorityHelper.setPriorityDirty(true);

        boolean result = mOperatorList.offer(renderer);
        if (!result) {
            Log.debug(TAG, "removeObject: offer failed!");
        }
    }

    /**
     * Null for any key not loaded in loadBundle, and for every key after release.
     */
    protected AssetBundle getBundle(String name) {
        return mBundleMap.get(name);
    }
}

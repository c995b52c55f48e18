/*
 * Renders a graphics-kit scene offscreen and composites the resulting image over the current GL
 * framebuffer as a blended full-screen quad, while tracking the ruler renderers that belong in
 * that scene. initialize() starts native setup, onGraphicsInitialized() raises a flag, and
 * createOnGlThread() waits for that flag before it builds the kit, asset bundles, image renderer,
 * scene, camera and target texture. Each frame, setMatrix() stores the AR view and projection
 * matrices, feeds them to the kit camera and passes the camera position to the renderers. draw()
 * then applies queued add and remove requests, reorders and prepares the renderers, renders and
 * composites. The stored matrices and texture size also drive the world/screen conversions and the
 * physics-world hit tests, and release() frees the GL and kit objects.
 */
package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.EGLImage;
import com.huawei.igraphicskit.FloatArray16;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXAssetManager;
import com.huawei.igraphicskit.IGFXCamera;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXImageRenderer;
import com.huawei.igraphicskit.IGFXKit;
import com.huawei.igraphicskit.IGFXMatrix;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXPhysicsBody;
import com.huawei.igraphicskit.IGFXPhysicsWorld;
import com.huawei.igraphicskit.IGFXScene;
import com.huawei.igraphicskit.IGFXVector2;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.RayTraceResultVector;
import com.huawei.igraphicskit.iGraphicsKitJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The render to render the back ground texture
 */
public class GraphicsKitBaseRender implements iGraphicsKitJNI.IGraphicsCallback {
    private static final String TAG = "GraphicsKitBaseRender";

    // projection matrix entries flipped for the camera
    private static final int SECOND_ROW_SECOND_COLUMN_INDEX = 5;
    /**
     * Indices into the transposed 16-float projection array in setMatrix; the values at indices 5
     * and 6 are negated there to flip the y axis of the projection.
     */
    private static final int SECOND_ROW_THIRD_COLUMN_INDEX = 6;

    // draw coordinate
    private static final float[] SQUARE_COORDINATES = new float[] {
        1.0f, -1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f
    };

    /**
     * Each (u, v) pair matches the (x, y) pair at the same position in SQUARE_COORDINATES, so
     * corner (1, -1) samples texel (1, 0) and corner (-1, 1) samples (0, 1); drawAll draws the
     * four pairs as one triangle strip.
     */
    private static final float[] TEXTURE_COORDINATES = new float[] {
        1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f
    };

    // graphicsKit load resource
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * createOnGlThread sleeps THREAD_SLEEP_TIME ms per retry, for about 10 × 100 ms = 1 s in
     * total; mRetryCount is only ever incremented, so this budget covers all calls on one
     * instance.
     */
    private static final int THREAD_SLEEP_TIME = 100;

    /**
     * Static, so one lock is shared by every instance; it guards kit, scene and renderer creation
     * in createOnGlThread and their teardown in release.
     */
    private static final Object GRAPHICS_INIT_LOCK = new Object();

    /**
     * A null image means "no render image held"; release tests for null before calling isValid.
     */
    private static final EGLImage EGL_NO_IMAGE_KHR = null;
    /**
     * Bytes per float, used to size the direct buffers: 8 floats × 4 = 32 bytes each.
     */
    private static final int FLOAT_BYTE_NUMBER = 4;

    // camera matrix position
    private static final int MATRIX_CAMERA_WORLD_POSITION_X = 12;
    /**
     * Together with index 12, these are the translation entries of a column-major 4x4
     * android.opengl.Matrix; read from an inverted view matrix they give the camera's world
     * position.
     */
    private static final int MATRIX_CAMERA_WORLD_POSITION_Y = 13;
    private static final int MATRIX_CAMERA_WORLD_POSITION_Z = 14;

    // init camera setting
    private static final float INIT_CAMERA_NEAR_DISTANCE = 0.1f;
    private static final float INIT_CAMERA_FAR_DISTANCE = 100.0f;
    /**
     * The z coordinate given to the image renderer's camera node at creation, which places it at
     * (0, 0, 4).
     */
    private static final int INIT_CAMERA_POSITION = 4;

    // size setting
    private static final int COORDINATE_RANGE_EXPANSION_SIZE = 2;
    /**
     * COORDINATE_RANGE_EXPANSION_SIZE above is the width of the NDC range [-1, 1]; this value is
     * the number of endpoints in the segment that calculatePointLineCrossScreen tests.
     */
    private static final int LINE_VERTEX_SIZE = 2;

    // gl setting
    private static final int GL_ARRAY_COUNT = 4;

    /**
     * Passed to the IGFXKit constructor, which loads the glb bundles through it.
     */
    private AssetManager mAssetManager;

    /**
     * Used for the JNI initialization and for loading the shader resources in drawAll.
     */
    private Context mContext;

    /**
     * Written by the onGraphicsInitialized callback and polled by createOnGlThread; volatile makes
     * the write visible to the polling loop whatever thread runs the callback.
     */
    private volatile boolean mIsGraphicsInitialized = false;

    // FBO param
    private FloatBuffer mVertexBuffer;

    private FloatBuffer mTextureCoordinate;

    /**
     * 0 means the program is not built yet; drawAll builds it lazily and release deletes it and
     * resets this to 0.
     */
    private int mFboProgramId = 0;

    // data source
    private Map<String, IGFXAssetBundle> mBundleMap = new HashMap<>();

    /**
     * Rotation in degrees; getIsNeedReverse handles 0, 90, 180 and 270 and returns false for any
     * other value.
     */
    private int mViewOrientation = 0;

    // visual
    private IGFXKit mKit = null;

    /**
     * These are the defaults until onSurfaceChanged; the size is used to create the renderer, set
     * the viewport and convert between pixels and NDC.
     */
    private int mTextureWidth = 1080;

    private int mTextureHeight = 2128;

    /**
     * Null until createOnGlThread succeeds and again after release; draw and drawAll return early
     * while it is null.
     */
    private IGFXImageRenderer mRenderer = null;

    private IGFXScene mScene = null;

    /**
     * setMatrix does nothing while this is null, so it also leaves the stored matrices unchanged.
     */
    private IGFXCamera mCamera = null;

    private IGFXColor mAmbientLightColor = null;

    /**
     * -1 means no texture; otherwise this holds the GL texture name that receives each render
     * image in drawAll.
     */
    private int mTexture = -1;

    private int mTextureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * The last image from the renderer; drawAll returns it to the renderer before drawing the next
     * frame.
     */
    private EGLImage mImage = EGL_NO_IMAGE_KHR;

    private int mRetryCount = 0;

    /**
     * Filled by setMatrix. convertWorldPointToScreen and screenPointToRay read these, so they use
     * the last matrices passed in.
     */
    private float[] mViewMatrices = new float[16];

    private float[] mProjectMatrices = new float[16];

    /**
     * Marked dirty on every add or remove request; draw then lets it reorder mRendererList.
     */
    private ArRenderQueuePriority mPriorityHelper = new ArRenderQueuePriority();

    /**
     * Bounded to 128 pending add/remove requests. addObject and removeObject queue into it and
     * updateOperator drains it on the draw thread; when it is full, offer fails and the request is
     * dropped with only a log line.
     */
    private ArrayBlockingQueue<ArRulerRenderer> mOperatorList = new ArrayBlockingQueue<>(128);

    /**
     * Created lazily by initCircleRenderer, so callers share a single instance.
     */
    private ArCircleRenderer mArCircleRenderer = null;

    /**
     * Becomes true the first time createOnGlThread creates a kit and loads the bundles;
     * getBaseRenderSceneInitialized reports it.
     */
    private boolean mIsSceneInitialized = false;

    /**
     * Set by updateTheViewPort and cleared by drawAll after it resizes the renderer, so a resize
     * runs only on the draw path.
     */
    private boolean mIsSizeDirty = false;

    /**
     * The renderers currently attached to the scene, in the order set by mPriorityHelper; draw and
     * updateCamera iterate it, and only updateOperator adds or removes entries.
     */
    private ArrayList<ArRulerRenderer> mRendererList = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context the android application context
     * @param assetManager the assert manager to load assets (including shaders, models and materials)
     */
    public GraphicsKitBaseRender(Context context, AssetManager assetManager) {
        // With a null argument the object keeps a null context, asset manager and vertex buffers.
        if (context == null || assetManager == null) {
            Log.error(TAG, "create baseRender input null");
            return;
        }

        mContext = context;
        mAssetManager = assetManager;

        // GL reads client-side vertex arrays from native memory, so the buffers are direct and use
        // native byte order.
        mVertexBuffer = ByteBuffer.allocateDirect(SQUARE_COORDINATES.length * FLOAT_BYTE_NUMBER)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(SQUARE_COORDINATES);
        // Rewinds after put so GL reads from the first float.
        mVertexBuffer.position(0);
        mTextureCoordinate = ByteBuffer.allocateDirect(TEXTURE_COORDINATES.length * FLOAT_BYTE_NUMBER)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinate.put(TEXTURE_COORDINATES);
        mTextureCoordinate.position(0);
    }

    /**
     * Renders the kit scene into an EGL image, copies it into mTexture and draws that texture as a
     * full-screen quad over whatever the current framebuffer already holds.
     */
    private void drawAll() {
        if (mRenderer == null) {
            return;
        }

        // Returns the previous frame's image to the renderer first, so at most one render image is
        // held at a time.
        if (mImage != null && mImage.isValid()) {
            mRenderer.releaseRenderImage(mImage);
        }
        // The resize from onSurfaceChanged is applied here, on the draw path, just before the next
        // render.
        if (mIsSizeDirty) {
            mRenderer.resize(mTextureWidth, mTextureHeight);
            mIsSizeDirty = false;
        }
        mRenderer.draw();
        mImage = mRenderer.getLastRenderImage();
        // Only a valid image is copied into mTexture; otherwise the quad shows the texture's
        // previous contents.
        if (mImage.isValid()) {
            Log.debug(TAG, "image to texture");
            mImage.toTexture(GLES20.GL_TEXTURE_2D, mTexture);
        }

        // Links the shader program the first time it is needed, on the thread that owns the GL
        // context.
        if (mFboProgramId == 0) {
            mFboProgramId = GraphicsKitUtils.generateVertexAndFragmentProgram(mContext, R.raw.vertex_shader_base,
                    R.raw.fragment_shader);
        }
        GLES20.glUseProgram(mFboProgramId);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        // Depth testing and depth writes are off so the overlay neither hides nor is hidden by
        // earlier depth values. ONE, ONE_MINUS_SRC_ALPHA is premultiplied-alpha compositing: a
        // texel with alpha 0 leaves the framebuffer as is (the scene background is (0, 0, 0, 0)),
        // and alpha 1 replaces it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GraphicsKitUtils.onBindGlValue(mFboProgramId, mTextureTarget, mTexture, mVertexBuffer,
                mTextureCoordinate);
        // Four vertices drawn as a strip give two triangles that cover the whole clip space.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, GL_ARRAY_COUNT);
        // Restores blend and depth state so later GL drawing starts with depth testing on and
        // blending off.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * Requires mKit; createOnGlThread calls it once, right after it creates a kit. The map keys
     * are the names that subclasses pass to getBundle.
     */
    private void loadBundle() {
        IGFXAssetManager assetManager = mKit.getAssetManager();
        IGFXAssetBundle sphereBundle = assetManager.loadBundle("spherewhite.glb");
        IGFXAssetBundle ringBundle = assetManager.loadBundle("Ring.glb");
        IGFXAssetBundle circleBundle = assetManager.loadBundle("circleok.glb");
        IGFXAssetBundle textRectBundle = assetManager.loadBundle("texRectOk.glb");
        IGFXAssetBundle emptyBundle = assetManager.loadBundle("empty.glb");
        IGFXAssetBundle concentricBundle = assetManager.loadBundle("ConcentricCircle.glb");

        mBundleMap.put("Sphere", sphereBundle);
        mBundleMap.put("Ring", ringBundle);
        mBundleMap.put("Circle", circleBundle);
        mBundleMap.put("TextRect", textRectBundle);
        mBundleMap.put("Empty", emptyBundle);
        mBundleMap.put("Concentric", concentricBundle);
    }

    /**
     * Applies queued add and remove requests inside the kit's GL context and then switches back to
     * the original context. The node's current parentActive flag decides between add and remove
     * when the entry is drained, not the method that queued it, so the last addObject or
     * removeObject call for a node wins.
     */
    private void updateOperator() {
        mKit.SwitchContextToiGraphicsKit();

        ArRulerRenderer node = mOperatorList.poll();
        while (node != null) {
            if (node.getParentActive()) {
                // A node already in the list is skipped, so a repeated add does not attach it
                // twice.
                if (mRendererList.contains(node)) {
                    Log.warn(TAG, "multiple add object to iGraphicsKit");
                    node = mOperatorList.poll();
                    continue;
                }

                mRendererList.add(node);

                mScene.getRootNode().addChild(node.getRenderNode());

                node.afterAddObject();
            } else {
                // The node is detached from the root only while it has a parent, so removing a
                // node that was never attached changes nothing in the scene.
                if (node.getRenderNode() != null && node.getRenderNode().getParent() != null) {
                    mScene.getRootNode().removeChild(node.getRenderNode());
                }

                mRendererList.remove(node);

                // The flag set by removeObject chooses between destroying the node and reloading
                // it for later reuse.
                if (node.getDestroyStatus()) {
                    node.destroy();
                } else {
                    node.reload();
                }
            }

            node = mOperatorList.poll();
        }

        mKit.SwitchContextToOrigin();
    }

    /**
     * Only records the new size and marks it dirty; drawAll performs the resize.
     */
    private void updateTheViewPort(int screenWidth, int screenHeight) {
        mTextureWidth = screenWidth;
        mTextureHeight = screenHeight;
        mIsSizeDirty = true;
    }

    /**
     * add the object
     *
     * @param rulerRenderer the rulerRenderer to render
     */
    public void addObject(ArRulerRenderer rulerRenderer) {
        if (rulerRenderer == null) {
            Log.debug(TAG, "addObject: input null");
            return;
        }

        if (rulerRenderer.getRenderNode() == null) {
            Log.debug(TAG, "addObject: input renderNode null");
            return;
        }

        // Marks the priorities dirty so the next draw reorders the list, including this node.
        mPriorityHelper.setPriorityDirty(true);

        // updateOperator reads this flag when it drains the queue and treats the node as an add.
        rulerRenderer.setParentActive(true);

        if (!mOperatorList.offer(rulerRenderer)) {
            Log.debug(TAG, "addObject: offer failed!");
        }
    }

    /**
     * calculate the intersections of the screen and line.
     *
     * @param intersectObjectBegin begin of line segment
     * @param intersectObjectEnd end of line segment
     * @return intersect result
     */
    protected Optional<GraphicsKitUtils.PlaneIntersectResult> calculatePointLineCrossScreen(
            IGFXVector3 intersectObjectBegin, IGFXVector3 intersectObjectEnd) {
        // Tests the segment against the four world-space quads swept by the screen edges, in the
        // order left, right, top, bottom, and returns the first hit; the bottom result is returned
        // as is, so it is empty when no edge is crossed.
        if (intersectObjectBegin == null || intersectObjectEnd == null) {
            return Optional.empty();
        }

        ArrayList<IGFXVector3> lineSquarePoint = new ArrayList<>(LINE_VERTEX_SIZE);
        lineSquarePoint.add(intersectObjectBegin);
        lineSquarePoint.add(intersectObjectEnd);
        // Each edge quad is built by unprojecting its two screen corners at NDC depth -1 (near
        // plane) and 1 (far plane); for the left edge x = 0, the corners are (0, 0) and (0,
        // mTextureHeight).
        Optional<GraphicsKitUtils.PlaneIntersectResult> intersectLeftResult =
                GraphicsKitUtils.calculateLineIntersectPlane(
                        screenPointToRay(0.0f, 0.0f, -1.0f).getEndPoint(),
                        screenPointToRay(0.0f, 0.0f, 1.0f).getEndPoint(),
                        screenPointToRay(0.0f, mTextureHeight, 1.0f).getEndPoint(),
                        screenPointToRay(0.0f, mTextureHeight, -1.0f).getEndPoint(), lineSquarePoint);

        if (intersectLeftResult.isPresent()) {
            return intersectLeftResult;
        }

        Optional<GraphicsKitUtils.PlaneIntersectResult> intersectRightResult =
                GraphicsKitUtils.calculateLineIntersectPlane(
                        screenPointToRay(mTextureWidth, 0.0f, 1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, 0.0f, -1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, mTextureHeight, -1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, mTextureHeight, 1.0f).getEndPoint(), lineSquarePoint);

        if (intersectRightResult.isPresent()) {
            return intersectRightResult;
        }

        Optional<GraphicsKitUtils.PlaneIntersectResult> intersectTopResult =
                GraphicsKitUtils.calculateLineIntersectPlane(
                        screenPointToRay(0.0f, 0.0f, 1.0f).getEndPoint(), screenPointToRay(0.0f, 0.0f, -1.0f)
                                .getEndPoint(), screenPointToRay(mTextureWidth, 0.0f, -1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, 0.0f, 1.0f).getEndPoint(), lineSquarePoint);

        if (intersectTopResult.isPresent()) {
            return intersectTopResult;
        }

        Optional<GraphicsKitUtils.PlaneIntersectResult> intersectBottomResult =
                GraphicsKitUtils.calculateLineIntersectPlane(
                        screenPointToRay(0.0f, mTextureHeight, -1.0f).getEndPoint(),
                        screenPointToRay(0.0f, mTextureHeight, 1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, mTextureHeight, 1.0f).getEndPoint(),
                        screenPointToRay(mTextureWidth, mTextureHeight, -1.0f).getEndPoint(), lineSquarePoint);

        return intersectBottomResult;
    }

    /**
     * Convert the point from world coordinate to screen coordinate
     *
     * @param pointWorld the world coordinate
     * @return the screen coordinate
     */
    public IGFXVector2 convertWorldPointToScreen(IGFXVector3 pointWorld) {
        // A null point maps to (0, 0), the same value as a real point at the top-left pixel.
        if (pointWorld == null) {
            return new IGFXVector2(0, 0);
        }
        float worldPoint[] = new float[4];
        worldPoint[0] = pointWorld.x;
        worldPoint[1] = pointWorld.y;
        worldPoint[2] = pointWorld.z;
        // w = 1 makes the 4x4 multiply apply the translation part of the matrices.
        worldPoint[3] = 1;

        float viewProjectionMatrix[] = new float[16];
        float screenCoordinate[] = new float[4];
        // Projection × view, so view is applied to the point first and projection second.
        Matrix.multiplyMM(viewProjectionMatrix, 0, mProjectMatrices, 0, mViewMatrices, 0);
        Matrix.multiplyMV(screenCoordinate, 0, viewProjectionMatrix, 0, worldPoint, 0);
        IGFXVector2 screenSize = new IGFXVector2(mTextureWidth, mTextureHeight);
        IGFXVector2 screenOrigin = new IGFXVector2(0, 0);
        // The perspective divide gives NDC; y is negated because screen y grows downward while NDC
        // y grows upward.
        IGFXVector3 ndcCoordinate = new IGFXVector3(screenCoordinate[0] / screenCoordinate[3],
                -screenCoordinate[1] / screenCoordinate[3], screenCoordinate[2] / screenCoordinate[3]);
        // Maps NDC [-1, 1] to pixels. For example, with width 1080, NDC x = 0 gives (0 + 1) / 2 ×
        // 1080 = 540, and NDC y = -1 (after the negation above) gives row 0.
        return new IGFXVector2((ndcCoordinate.x + 1) / COORDINATE_RANGE_EXPANSION_SIZE * screenSize.x + screenOrigin.x,
                (ndcCoordinate.y + 1) / COORDINATE_RANGE_EXPANSION_SIZE * screenSize.y + screenOrigin.y);
    }

    /**
     * Create the render on thread of gl.
     */
    public void createOnGlThread() {
        // Blocks the GL thread until the kit reports readiness or the retry budget runs out; an
        // interrupt is logged and the loop goes on waiting.
        while (!mIsGraphicsInitialized && (mRetryCount < MAX_RETRY_COUNT)) {
            mRetryCount = mRetryCount + 1;
            Log.warn(TAG, "iGraphicsKit is loading");
            try {
                Thread.sleep(THREAD_SLEEP_TIME);
            } catch (InterruptedException interruptedException) {
                Log.error(TAG, "create GlThread Interrupted!");
            }
        }

        // If readiness never arrives, nothing is built, mRenderer stays null and draw returns
        // early.
        if (mIsGraphicsInitialized) {
            synchronized (GRAPHICS_INIT_LOCK) {
                // The kit and bundles are created only when no kit exists, that is on the first
                // call or after release has cleared mKit.
                if (mKit == null) {
                    Log.debug(TAG, "create GlThread new kit");
                    mKit = new IGFXKit(mAssetManager);

                    loadBundle();

                    mIsSceneInitialized = true;
                }

                mRenderer = new IGFXImageRenderer(mKit, mTextureWidth, mTextureHeight);
                mScene = new IGFXScene(mKit);
                // A fully transparent background lets the compositing in drawAll show the
                // framebuffer wherever the scene draws nothing.
                mScene.setBackgroundColor(new IGFXColor(0, 0, 0, 0));

                mCamera = new IGFXCamera();
                mCamera.setNearClipDistance(INIT_CAMERA_NEAR_DISTANCE);
                mCamera.setFarClipDistance(INIT_CAMERA_FAR_DISTANCE);
                mScene.getRootNode().addChild(mCamera);

                mAmbientLightColor = new IGFXColor(1.0f, 1.0f, 1.0f, 1.0f);
                mScene.setAmbientLight(mAmbientLightColor);
                mAmbientLightColor.delete();

                mRenderer.setScene(mScene);
                // Moves the renderer's camera node to (0, 0, INIT_CAMERA_POSITION).
                IGFXNode cameraTemp = mRenderer.getCamera();
                if (cameraTemp != null) {
                    cameraTemp.setPosition(new IGFXVector3(0, 0, INIT_CAMERA_POSITION));
                }
            }

            // Clamp-to-edge wrapping and nearest filtering for the texture that receives each
            // render image; it is unbound afterwards so later GL calls don't change it.
            mTexture = GraphicsKitUtils.generateTexture();
            GLES20.glBindTexture(mTextureTarget, mTexture);
            GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glBindTexture(mTextureTarget, 0);
        }
    }

    /**
     * draw the scene to texture and render the texture
     */
    public void draw() {
        // Frame order: apply queued adds and removes, reorder and call beforeDraw in the kit
        // context, render and composite in the original context (drawAll issues this class's own
        // GLES20 calls), then call afterDraw back in the kit context.
        if (mRenderer == null) {
            Log.debug(TAG, "mRender is null");
            return;
        }

        // Runs first so the priority update and the beforeDraw/afterDraw loops see this frame's
        // membership.
        updateOperator();

        mKit.SwitchContextToiGraphicsKit();
        mPriorityHelper.updatePriority(mRendererList);

        for (ArRulerRenderer rulerRenderer : mRendererList) {
            rulerRenderer.beforeDraw();
        }
        mKit.SwitchContextToOrigin();
        drawAll();
        mKit.SwitchContextToiGraphicsKit();
        for (ArRulerRenderer rulerRenderer : mRendererList) {
            rulerRenderer.afterDraw();
        }
        mKit.SwitchContextToOrigin();
    }

    /**
     * Get if the base render initialized
     *
     * @return if the base render initialized
     */
    public boolean getBaseRenderSceneInitialized() {
        return mIsSceneInitialized;
    }

    /**
     * Get the bundle object with the given key
     *
     * @param pathKey the key of bundle
     * @return bundle
     */
    protected IGFXAssetBundle getBundle(String pathKey) {
        return mBundleMap.get(pathKey);
    }

    /**
     * Get whether the point need to reverse
     *
     * @param pointXStart the left point of line segments
     * @param pointXEnd the right point of line segments
     * @return whether the points need to be reversed for the current orientation
     */
    protected boolean getIsNeedReverse(IGFXVector2 pointXStart, IGFXVector2 pointXEnd) {
        // Compares along the screen axis that matches the orientation. For example, at 0° a start
        // x of 100 and an end x of 300 gives true, while at 90° the y values are compared and the
        // result is true when start.y > end.y.
        if (pointXStart == null || pointXEnd == null) {
            return false;
        }
        switch (mViewOrientation) {
            case 0:
                return pointXStart.x < pointXEnd.x;
            case 90:
                return pointXStart.y > pointXEnd.y;
            case 180:
                return pointXStart.x > pointXEnd.x;
            case 270:
                return pointXStart.y < pointXEnd.y;
            default:
                return false;
        }
    }

    /**
     * Get the kit
     *
     * @return kit
     */
    public IGFXKit getKit() {
        return mKit;
    }

    /**
     * Get the distance between screen point and object point
     *
     * @param screenPointX the x of screen point
     * @param screenPointY the y of screen point
     * @param objectPoint the world coordinate of object point
     * @return the distance
     */
    public float getPickDistToPoint(float screenPointX, float screenPointY, IGFXVector3 objectPoint) {
        // The distance, in world units, from objectPoint to the line through the camera and the
        // screen point unprojected onto the near plane.
        IGFXVector3 ray = GraphicsKitUtils.calculateVectorFromPointToLine(objectPoint,
                screenPointToRay(screenPointX, screenPointY, -1));
        return ray.length();
    }

    /**
     * Get the scene of render
     *
     * @return scene
     */
    public IGFXScene getScene() {
        return mScene;
    }

    /**
     * Get the height of texture
     *
     * @return height
     */
    public int getTextureHeight() {
        return mTextureHeight;
    }

    /**
     * Get the width of texture
     *
     * @return width
     */
    public int getTextureWidth() {
        return mTextureWidth;
    }

    /**
     * Return the first hit result according the screen point
     *
     * @param screenPointX the x of screen point
     * @param screenPointY the y of screen point
     * @return the hit result
     */
    public ArRulerRenderer.HitResult hitTest(float screenPointX, float screenPointY) {
        // Stretches the segment from the camera to the near-plane point to 100 times its length.
        // For example, a camera at (0, 0, 0) and a near point at (0, 0, -0.1) give an end point of
        // (0, 0, -10); the first hit along that segment is returned.
        GraphicsKitUtils.Ray screenRay = screenPointToRay(screenPointX, screenPointY, -1.0f);
        IGFXVector3 startPoint = screenRay.getBeginPoint();
        IGFXVector3 endPoint = screenRay.getEndPoint();
        endPoint.subtract(startPoint);
        endPoint.multiply(100.0f);
        endPoint.add(startPoint);
        return hitTest(startPoint, endPoint);
    }

    /**
     * Return all hit result of the line according the screen point
     *
     * @param screenPointX the x of screen point
     * @param screenPointY the y of screen point
     * @return the hit results
     */
    public ArrayList<ArRulerRenderer.HitResult> hitTestList(float screenPointX, float screenPointY) {
        // Builds the same stretched camera segment as hitTest, but returns one entry per ray-trace
        // result instead of only the first hit.
        GraphicsKitUtils.Ray screenRay = screenPointToRay(screenPointX, screenPointY, -1.0f);
        IGFXVector3 startPoint = screenRay.getBeginPoint();
        IGFXVector3 endPoint = screenRay.getEndPoint();
        endPoint.subtract(startPoint);
        endPoint.multiply(100.0f);
        endPoint.add(startPoint);
        return hitTestList(startPoint, endPoint);
    }

    /**
     * Initial and get the circle renderer object
     *
     * @return the circle renderer object
     */
    public ArCircleRenderer initCircleRenderer() {
        // The renderer is added through the queue, so it joins the scene only at the next draw.
        if (mArCircleRenderer == null) {
            mArCircleRenderer = new ArCircleRenderer(this);
            addObject(mArCircleRenderer);
        }
        return mArCircleRenderer;
    }

    /**
     * initialize the graphics kit
     */
    public void initialize() {
        iGraphicsKitJNI.initialize(mContext, this);
        // The flag is set by onGraphicsInitialized once the native kit is ready.
    }

    /**
     * override the on callback method
     *
     * @param throwable throwable
     */
    @Override
    public void onException(Throwable throwable) {
        Log.error(TAG, "throwable Graphics base render error");
    }

    /**
     * override the on callback method of graphicsKit initialized
     */
    @Override
    public void onGraphicsInitialized() {
        // createOnGlThread waits on this flag before it builds anything.
        mIsGraphicsInitialized = true;
    }

    /**
     * Set screen orientation
     *
     * @param rotation the rotation of screen
     */
    public void onOrientationChanged(int rotation) {
        mViewOrientation = rotation;
    }

    /**
     * Surface resize and update the viewport
     *
     * @param surfaceWidth surface width
     * @param surfaceHeight surface height
     */
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
        Log.debug(TAG, "onSurfaceChanged " + surfaceWidth + " " + surfaceHeight);
        // Only records the size; the renderer is resized at the next drawAll.
        updateTheViewPort(surfaceWidth, surfaceHeight);
    }

    /**
     * release opengl data
     */
    public void release() {
        // GL objects are deleted first, so this needs the GL context current. The image goes back
        // to mRenderer before the renderer itself is deleted, and kit objects are freed under the
        // shared lock.
        Log.begin(TAG, "GraphicsKit BaseRender release begin");
        if (mTexture != -1) {
            Log.debug(TAG, "BaseRender texture release");
            GLES20.glDeleteTextures(1, new int[] {mTexture}, 0);
            mTexture = -1;
        }

        // The image is released while mRenderer still exists, because releaseRenderImage needs it.
        if (mImage != null && mImage.isValid()) {
            Log.debug(TAG, "BaseRender EGL Image release");
            mRenderer.releaseRenderImage(mImage);
            mImage = null;
        }

        if (mFboProgramId != 0) {
            Log.debug(TAG, "BaseRender fbo release");
            GLES20.glDeleteProgram(mFboProgramId);
            mFboProgramId = 0;
        }

        synchronized (GRAPHICS_INIT_LOCK) {
            Log.debug(TAG, "BaseRender scene release begin");
            if (mScene != null) {
                mScene.delete();
                mScene = null;
            }

            if (mRenderer != null) {
                mRenderer.delete();
                mRenderer = null;
            }

            // Unloading all bundles and clearing the map makes getBundle return null afterwards; a
            // null mKit makes the next createOnGlThread build a new kit.
            if (mKit != null) {
                mKit.getAssetManager().unloadAllBundles();
                mBundleMap.clear();
                mKit = null;
            }
            Log.debug(TAG, "BaseRender bundle release end");
        }

        Log.end(TAG, "GraphicsKit BaseRender release end");
    }

    /**
     * Remove the object lister
     *
     * @param rulerRenderer the renderer object lister to remove
     * @param isDestroy the flag of check whether the rulerRender needs to destroy
     */
    public void removeObject(ArRulerRenderer rulerRenderer, boolean isDestroy) {
        if (rulerRenderer == null) {
            Log.debug(TAG, "removeObject: input null");
            return;
        }

        if (rulerRenderer.getRenderNode() == null) {
            Log.debug(TAG, "removeObject: input renderNode null");
            return;
        }

        // A false parentActive flag tells updateOperator to remove the node; isDestroy then
        // chooses between destroy and reload.
        rulerRenderer.setParentActive(false);
        rulerRenderer.setDestroyStatus(isDestroy);

        mPriorityHelper.setPriorityDirty(true);

        if (!mOperatorList.offer(rulerRenderer)) {
            Log.debug(TAG, "removeObject: offer failed!");
        }
    }

    /**
     * convert one point in screen to ray
     *
     * @param screenPointX the x of screen point
     * @param screenPointY the y of screen point
     * @param rayDepth the depth of the ray end point in normalized device coordinates
     * @return the ray from the input point
     */
    public GraphicsKitUtils.Ray screenPointToRay(float screenPointX, float screenPointY, float rayDepth) {
        // Pixels to NDC: with width 1080, x = 540 gives 540 / 1080 × 2 - 1 = 0; y = 0 gives -(0 ×
        // 2 - 1) = 1, the top edge.
        IGFXVector2 screenSize = new IGFXVector2(mTextureWidth, mTextureHeight);
        IGFXVector2 screenOrigin = new IGFXVector2(0, 0);
        float ndcPoint[] =
                {(screenPointX - screenOrigin.x) / screenSize.x * COORDINATE_RANGE_EXPANSION_SIZE - 1,
                        -((screenPointY - screenOrigin.y) / screenSize.y * COORDINATE_RANGE_EXPANSION_SIZE - 1),
                        rayDepth, 1};
        float worldPoint[] = new float[4];
        float viewMatrixInverse[] = new float[16];
        float projectMatrixInverse[] = new float[16];
        float viewProjectMatrixInverse[] = new float[16];
        // calculate inverse matrix for project matrix and view matrix
        Matrix.invertM(projectMatrixInverse, 0, mProjectMatrices, 0);
        Matrix.invertM(viewMatrixInverse, 0, mViewMatrices, 0);

        // inverse(P · V) = V⁻¹ · P⁻¹, so the inverses are multiplied in this order to undo the
        // projection first and then the view.
        Matrix.multiplyMM(viewProjectMatrixInverse, 0, viewMatrixInverse, 0, projectMatrixInverse, 0);
        Matrix.multiplyMV(worldPoint, 0, viewProjectMatrixInverse, 0, ndcPoint, 0);

        // The ray always starts at the camera's world position, from the inverse view translation;
        // rayDepth only moves the end point, with -1 on the near plane and 1 on the far plane.
        IGFXVector3 begin =
                new IGFXVector3(viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_X],
                        viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_Y],
                        viewMatrixInverse[MATRIX_CAMERA_WORLD_POSITION_Z]);
        // Dividing by w undoes the perspective projection to get a world-space point.
        IGFXVector3 end =
                new IGFXVector3(worldPoint[0] / worldPoint[3], worldPoint[1] / worldPoint[3],
                        worldPoint[2] / worldPoint[3]);
        return new GraphicsKitUtils.Ray(begin, end);
    }

    /**
     * Set the matrix array for camera update
     *
     * @param viewMatrix the view matrix calculate by data from surface
     * @param projectMatrix the project matrix calculate by data from surface
     */
    public void setMatrix(float[] viewMatrix, float[] projectMatrix) {
        if (viewMatrix == null || projectMatrix == null) {
            Log.debug(TAG, "set matrix input null");
            return;
        }

        if (mCamera == null) {
            return;
        }

        // Copies exactly 16 floats from each input, so shorter arrays make arraycopy throw.
        System.arraycopy(viewMatrix, 0, mViewMatrices, 0, mViewMatrices.length);
        System.arraycopy(projectMatrix, 0, mProjectMatrices, 0, mProjectMatrices.length);

        float tempViewMatrix[] = new float[16];

        float invertViewMatrix[] = new float[16];

        // Inverting the view matrix gives the camera pose; its translation is the camera position
        // passed to the renderers.
        Matrix.invertM(invertViewMatrix, 0, viewMatrix, 0);

        updateCamera(new IGFXVector3(invertViewMatrix[MATRIX_CAMERA_WORLD_POSITION_X],
                invertViewMatrix[MATRIX_CAMERA_WORLD_POSITION_Y],
                invertViewMatrix[MATRIX_CAMERA_WORLD_POSITION_Z]));

        float tempProjMatrixFloat[] = new float[16];

        // row matrix to column matrix
        Matrix.transposeM(tempViewMatrix, 0, mViewMatrices, 0);
        Matrix.transposeM(tempProjMatrixFloat, 0, mProjectMatrices, 0);
        // flip the y axis of the projection
        tempProjMatrixFloat[SECOND_ROW_SECOND_COLUMN_INDEX] = -tempProjMatrixFloat[SECOND_ROW_SECOND_COLUMN_INDEX];
        // Index 5 is negated in the same way just above this line; together they mirror the
        // projected y.
        tempProjMatrixFloat[SECOND_ROW_THIRD_COLUMN_INDEX] = -tempProjMatrixFloat[SECOND_ROW_THIRD_COLUMN_INDEX];

        // The transposed values are wrapped in native matrix objects for the kit camera and
        // deleted once the camera has them.
        IGFXMatrix viewMatrix0 = new IGFXMatrix();
        IGFXMatrix projectMatrix0 = new IGFXMatrix();
        FloatArray16 viewMatrixArray = new FloatArray16();
        FloatArray16 projectMatrixArray = new FloatArray16();

        for (int i = 0; i < tempViewMatrix.length; i++) {
            viewMatrixArray.set(i, tempViewMatrix[i]);
            projectMatrixArray.set(i, tempProjMatrixFloat[i]);
        }
        viewMatrix0.setM(viewMatrixArray);
        projectMatrix0.setM(projectMatrixArray);

        // Applies both matrices to the kit camera.
        mCamera.setViewMatrix(viewMatrix0, true);
        mCamera.setProjectionMatrix(projectMatrix0, true);

        viewMatrix0.delete();
        projectMatrix0.delete();
        viewMatrixArray.delete();
        projectMatrixArray.delete();
    }

    /**
     * The camera position in the world coordinate system
     *
     * @param cameraWorldPosition the camera position
     */
    public void updateCamera(IGFXVector3 cameraWorldPosition) {
        if (cameraWorldPosition == null) {
            Log.error(TAG, "update camera input null");
            return;
        }
        // Only renderers already in mRendererList are updated; nodes still waiting in the queue
        // miss this camera position.
        for (ArRulerRenderer rulerRender : mRendererList) {
            rulerRender.updateCamera(cameraWorldPosition);
        }
    }

    private ArrayList<ArRulerRenderer.HitResult> hitTestList(IGFXVector3 beginPoint, IGFXVector3 endPoint) {
        ArrayList<ArRulerRenderer.HitResult> hitTestResult = new ArrayList<>();
        if (beginPoint == null || endPoint == null || mScene == null) {
            // Null points or no scene give an empty list, not a miss entry.
            return hitTestResult;
        }

        // Adds one entry per ray-trace result; a miss gets a null position and normal and an empty
        // name.
        RayTraceResultVector resultVector = mScene.getPhysicsWorld().rayTraceList(beginPoint, endPoint);
        int size = (int) resultVector.size();
        for (int i = 0; i < size; i++) {
            IGFXPhysicsWorld.IGFXRayTraceResult result = resultVector.get(i);
            IGFXVector3 position = result.getHit() ? result.getPosition() : null;
            IGFXVector3 normal = result.getHit() ? result.getNormal() : null;
            IGFXPhysicsBody body = result.getPhysicsBody();
            String name = "";
            if (result.getHit() && body != null) {
                IGFXNode ownerNode = body.getAttachedNode();
                if (ownerNode != null) {
                    name = ownerNode.getName();
                }
            }

            hitTestResult.add(new ArRulerRenderer.HitResult(result.getHit(), position, normal, name));
        }
        // Deletes the native result vector after the loop has copied what it needs out of each
        // entry.
        resultVector.delete();
        return hitTestResult;
    }

    /**
     * hit test for the line from <code>beginPoint</code> to <code>endPoint</code>
     *
     * @param beginPoint begin point of line
     * @param endPoint end point of line
     * @return the result of hit test
     */
    public ArRulerRenderer.HitResult hitTest(IGFXVector3 beginPoint, IGFXVector3 endPoint) {
        // A null input or a missing scene gives a miss result rather than an exception.
        if (beginPoint == null || endPoint == null || mScene == null) {
            Log.debug(TAG, "hit test input null");
            return new ArRulerRenderer.HitResult(false);
        }

        // rayTrace returns a single result along the segment; the node name comes from the physics
        // body's attached node and stays empty when there is none.
        IGFXPhysicsWorld.IGFXRayTraceResult midResult = mScene.getPhysicsWorld().rayTrace(beginPoint, endPoint);
        IGFXVector3 position = midResult.getHit() ? midResult.getPosition() : null;
        IGFXVector3 normal = midResult.getHit() ? midResult.getNormal() : null;
        IGFXPhysicsBody body = midResult.getPhysicsBody();
        String name = "";
        if (midResult.getHit() && body != null) {
            IGFXNode ownerNode = body.getAttachedNode();
            if (ownerNode != null) {
                name = ownerNode.getName();
            }
        }

        ArRulerRenderer.HitResult result = new ArRulerRenderer.HitResult(midResult.getHit(), position, normal, name);
        // Deletes the native result once its fields have been copied into the HitResult.
        midResult.delete();
        return result;
    }
}

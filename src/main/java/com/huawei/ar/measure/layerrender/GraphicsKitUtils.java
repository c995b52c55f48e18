/*
 * Provides static helpers for an AR measuring renderer: vector geometry on IGFXVector3 points
 * (distances, projections onto lines, line–rectangle intersection, rotation between vectors),
 * picking the nearest marker from a map, OpenGL ES 2.0 shader, program and texture setup, and
 * turning lengths, areas and volumes measured in meters into localized display strings. The public
 * formatters share one static unit flag set through setUnitValues, where "0" means
 * centimeters/meters and "1" means inches; any other value, including the initial null, leads them
 * to return empty text. The picking and intersection methods are built on calculatePtV1ToV2 and
 * calculatePointProjectToLine, and many geometry helpers return a zero vector on null input
 * instead of throwing. Shader building reads raw resources, compiles both stages, links them and
 * reports any failure as program 0.
 */
package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.RawRes;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.FileUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARPlane;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXRadians;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.IGFXVector4;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * GraphicsKit Utilities
 */
public class GraphicsKitUtils {
    private static final String TAG = "GraphicsKitUtils";

    /**
     * Extra argument handed to area format patterns next to the number text; volume patterns
     * receive CUBE_UNITS instead.
     */
    private static final int INDEX_COEFFICIENT_OF_AREA_UNIT = 2;

    private static final int CUBE_MAX_POINT_NUM = 8;

    private static final int RECT_MAX_POINT_NUM = 4;

    /**
     * Lower clamp for rounded perimeter, diagonal, area and length values, so a tiny measurement
     * still reads as 1 unit rather than 0.
     */
    private static final double MINIMUM_LENGTH = 1;

    private static final String RESERVE_TWO_DECIMAL = "%.2f";

    private static final String RESERVE_THREE_DECIMAL = "%.3f";

    private static final String RESERVE_ZERO_DECIMAL = "%.0f";

    private static final String RESERVE_TO_INTEGER = "%d";

    /**
     * Serves twice: as the DecimalFormat pattern that rounds to a whole number, and as the unit
     * flag value that selects metric output.
     */
    private static final String CONVERT_TO_INTEGER = "0";

    private static final int PERIMETER_COEFFICIENT = 2;

    /**
     * Areas of this many square centimeters or more switch from cm² text to m² text, e.g. 1200
     * becomes 0.12.
     */
    private static final int MAX_CM2_TO_M2_VALUE = 1000;

    /**
     * Volumes up to and including this many cubic centimeters stay in cm³; larger ones are shown
     * in m³ with three decimals.
     */
    private static final int MAX_CM3_TO_M3_VALUE = 10000;

    private static final int CUBE_UNITS = 3;

    /**
     * End-of-stream value returned by BufferedReader.read.
     */
    private static final int INPUT_UNAVAILABLE_VALUE = -1;

    /**
     * Character cap for a raw shader resource; reaching it aborts the read.
     */
    private static final int INPUT_STREAM_MAX_SIZE = 3000;

    private static final float COSINE_POSITIVE_LIMIT_VALUE = 1.0f;

    private static final float COSINE_NEGATIVE_LIMIT_VALUE = -1.0f;

    /**
     * A cross-product length at or below this counts as parallel in getRotateFromVectors.
     */
    private static final float FLOAT_DIFF_VALUE = 0.00001f;

    private static final int EULER_ANGLE_SIZE = 3;

    private static final int EULER_ANGLE_X = 0;

    private static final int EULER_ANGLE_Y = 1;

    private static final int EULER_ANGLE_Z = 2;

    private static final float QUATERNION_MATRIX_MULTIPLY_VALUE = 2.0f;

    /**
     * Multiplying a length in meters by this gives inches.
     */
    private static final double IN_TO_CM_UNIT_CONVERSION = 39.37;

    private static final double INCH_UNIT_MINIMUM_LENGTH = 1;

    private static final double CM_UNIT_MINIMUM_LENGTH = 1;

    private static final double METER_UNIT_MINIMUM_LENGTH = 1;

    private static final double M2_TO_CM2_UNIT_CONVERSION = 10000;

    private static final double M3_TO_CM3_UNIT_CONVERSION = 1000000;

    /**
     * Inches per foot, used for splitting heights into feet and inches.
     */
    private static final int INCH_TO_FEET_UNIT_CONVERSION = 12;

    private static final int VERTEX_POINTER_SIZE = 2;

    /**
     * Byte stride of one vertex attribute: two floats of four bytes each, so the buffers hold
     * tightly packed pairs.
     */
    private static final int VERTEX_POINTER_STRIDE = 8;

    /**
     * Double form of the meters-to-centimeters factor; the int form below is also the centimeter
     * count at which lengths switch to meters.
     */
    private static final double METER_TO_CENTIMETER_UNIT_CONVERSION = 100.0;

    private static final int METER_TO_CM_UNIT_CONVERSION = 100;

    private static final float NEGATIVE_MULTIPLY_VALUE = -1.0f;

    // Storage unit value range， 0：The metric value and 1：The imperial value
    private static String sUnitValue;

    /**
     * Private constructor: the class offers only static members.
     */
    private GraphicsKitUtils () {
    }

    /**
     * Calculate the distance between two points in a three-dimensional space
     *
     * @param pt1 first point
     * @param pt2 second point
     * @return the distance
     */
    public static double calcDistance(IGFXVector3 pt1, IGFXVector3 pt2) {
        // Returns 0 when either point is null, so a missing point cannot be told apart from two
        // coincident ones.
        if (pt1 == null || pt2 == null) {
            return 0;
        }
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2)
                + Math.pow(pt1.z - pt2.z, 2));
    }

    /**
     * Quaternion to Euler angle
     *
     * @param quaternion quaternion to convert
     * @return euler angles
     */
    public static double[] calcEulerAngles(IGFXVector4 quaternion) {
        // A null quaternion yields three zero angles.
        if (quaternion == null) {
            return new double[EULER_ANGLE_SIZE];
        }
        // Applies the usual roll, pitch and yaw formulas to the quaternion components, in radians:
        // index 0 is about x, 1 about y, 2 about z. For the identity quaternion (w = 1, others 0)
        // these are atan2(0, 1) = 0 and asin(0) = 0.
        double[] eulerAngles = new double[EULER_ANGLE_SIZE];
        eulerAngles[EULER_ANGLE_X] = Math.atan2(2 * (quaternion.w * quaternion.x + quaternion.y * quaternion.z),
                1 - 2 * (Math.pow(quaternion.x, 2) + Math.pow(quaternion.y, 2)));
        eulerAngles[EULER_ANGLE_Y] = Math.asin(2 * (quaternion.w * quaternion.y - quaternion.z * quaternion.x));
        eulerAngles[EULER_ANGLE_Z] = Math.atan2(2 * (quaternion.w * quaternion.z + quaternion.x * quaternion.y),
                1 - 2 * (Math.pow(quaternion.y, 2) + Math.pow(quaternion.z, 2)));
        return eulerAngles;
    }

    /**
     * Calculation of the Distance of a Feet-inch System
     *
     * @param length Accurate to m, here is a 2-digit decimal number
     * @return Calculated value of a Feet-inch System
     */
    private static String calculateHeightDistanceInch(double length) {
        // The length arrives in meters and becomes inches; anything below one inch is raised to 1.
        double length2 = length * IN_TO_CM_UNIT_CONVERSION;
        if (length2 < INCH_UNIT_MINIMUM_LENGTH) {
            length2 = INCH_UNIT_MINIMUM_LENGTH;
        }
        int lengthValue;
        try {
            // Rounds to a whole inch count through DecimalFormat; if the formatted text does not
            // parse as an int, the count becomes 0.
            lengthValue = Integer.parseInt(new DecimalFormat(CONVERT_TO_INTEGER).format(length2));
        } catch (NumberFormatException numberFormatException) {
            Log.error(TAG, "distanceInch parse Int failed");
            lengthValue = 0;
        }
        String inchInfo;
        // Under 12 inches only an inch string is produced, e.g. 0.25 m → 9.84 → 10 in, with the
        // count also choosing the plural form.
        if (lengthValue < INCH_TO_FEET_UNIT_CONVERSION) {
            inchInfo = String.format(Locale.ENGLISH, AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_inch, lengthValue),
                    getMeasureInfoString(RESERVE_TO_INTEGER, lengthValue));
        } else {
            // Example: 39 → 3 ft and 3 in; 36 leaves 0, so only "3 ft" is shown.
            int leftoverInches = lengthValue % INCH_TO_FEET_UNIT_CONVERSION;
            if (leftoverInches == 0) {
                inchInfo = String.format(Locale.ENGLISH, AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_feet, lengthValue / INCH_TO_FEET_UNIT_CONVERSION),
                        getMeasureInfoString(RESERVE_TO_INTEGER, lengthValue / INCH_TO_FEET_UNIT_CONVERSION));
            } else {
                // Feet and leftover inches are formatted separately, each with its own plural
                // form, then joined by the ft-in pattern.
                String firstValue = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_feet, lengthValue / INCH_TO_FEET_UNIT_CONVERSION),
                        getMeasureInfoString(RESERVE_TO_INTEGER, lengthValue / INCH_TO_FEET_UNIT_CONVERSION));
                String secondValue = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_inch, leftoverInches),
                        getMeasureInfoString(RESERVE_TO_INTEGER, leftoverInches));
                inchInfo = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_height_ft_in), firstValue, secondValue);
            }
        }
        return inchInfo;
    }

    /**
     * Compute intersection of a line and plane
     *
     * @param pointA plane corner 0
     * @param pointB plane corner 1
     * @param pointC plane corner 2
     * @param pointD plane corner 3
     * @param linePoints line's two point list
     * @return a plane intersect result
     */
    static Optional<PlaneIntersectResult> calculateLineIntersectPlane(IGFXVector3 pointA, IGFXVector3 pointB,
            IGFXVector3 pointC, IGFXVector3 pointD, ArrayList<IGFXVector3> linePoints) {
        // The plane normal is AB × BC, so the corner order fixes which side counts as positive;
        // normalizing makes the dot products below signed distances. linePoints must hold at least
        // two points, and only the first two are used.
        IGFXVector3 vectorAB = calculatePtV1ToV2(pointA, pointB);
        IGFXVector3 vectorBC = calculatePtV1ToV2(pointB, pointC);
        IGFXVector3 normal = vectorAB.crossProduct(vectorBC);
        normal.normalize();
        IGFXVector3 beginPoint = linePoints.get(0);
        IGFXVector3 endPoint = linePoints.get(1);
        // Each (A − p)·n is the signed distance of a line end from the plane; a positive product
        // means both ends lie strictly on the same side, so the segment cannot cross. A zero
        // product, with an end on the plane, goes on.
        IGFXVector3 vectorEA = calculatePtV1ToV2(endPoint, pointA);
        float endPtPlane = vectorEA.dotProduct(normal);
        IGFXVector3 vectorFA = calculatePtV1ToV2(beginPoint, pointA);
        float beginPtPlane = vectorFA.dotProduct(normal);
        if (endPtPlane * beginPtPlane > 0) {
            return Optional.empty();
        }
        // The flag records that the end point lies where (A − end)·n is negative; it keeps that
        // meaning after the swap below.
        boolean isLineReverse = false;
        if (endPtPlane < 0) {
            isLineReverse = true;
        }
        // Swapping makes beginPoint the end with positive (A − p)·n, the end the similar-triangle
        // step below measures from.
        if (endPtPlane > 0) {
            endPoint = beginPoint;
            beginPoint = linePoints.get(1);
        }
        // projection becomes the foot of the perpendicular from beginPoint onto the plane, and
        // vectorEPLength is beginPoint's distance to the plane.
        IGFXVector3 vectorEP = calculatePtV1ToV2(beginPoint, pointA);
        IGFXVector3 projection = new IGFXVector3(normal);
        projection.multiply(vectorEP.dotProduct(normal));
        float vectorEPLength = projection.length();
        projection.add(beginPoint);
        // Projecting endPoint onto the line through beginPoint and that foot gives how far the
        // whole segment reaches along the normal.
        IGFXVector3 projectPoint = calculatePointProjectToLine(endPoint, beginPoint, projection, false);
        vectorEA = calculatePtV1ToV2(pointA, endPoint);
        IGFXVector3 vectorFE = calculatePtV1ToV2(beginPoint, endPoint);
        // Repeats the opposite-sides test with the possibly swapped ends.
        if (vectorEA.dotProduct(normal) * calculatePtV1ToV2(pointA, beginPoint).dotProduct(normal) > 0) {
            return Optional.empty();
        }
        // allScale is the fraction of the segment at which it meets the plane. Example: beginPoint
        // 1 above the plane and endPoint 3 below give 1 / 4, so the hit lies a quarter of the way
        // from beginPoint toward endPoint.
        float endPtToExtension = calculatePtV1ToV2(beginPoint, projectPoint).length();
        float allScale = vectorEPLength / endPtToExtension;
        float length = vectorFE.length();
        vectorFE.normalize();
        vectorFE.multiply(allScale * length);
        vectorFE.add(beginPoint);
        // The hit only counts when it falls strictly inside the quadrilateral ABCD.
        if (isPointInRect(pointA, pointB, pointC, pointD, vectorFE)) {
            return Optional.of(new PlaneIntersectResult(vectorFE, isLineReverse));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Calculate a ray's project point to a line
     *
     * @param rayBegin ray start point
     * @param rayEnd ray end point
     * @param lineBegin line start point
     * @param lineEnd line end point
     * @return point project to a line
     */
    public static IGFXVector3 calculateLineRayProjectToLine(
            IGFXVector3 rayBegin, IGFXVector3 rayEnd,
            IGFXVector3 lineBegin, IGFXVector3 lineEnd) {
        // Every failure path returns this zero vector, which looks the same as a real result at
        // the origin.
        IGFXVector3 baseVector = new IGFXVector3(0, 0, 0);
        if (rayBegin == null || rayEnd == null) {
            Log.debug(TAG, "calculate Ray Project input null");
            return baseVector;
        }
        if (lineBegin == null || lineEnd == null) {
            Log.debug(TAG, "calculate Ray Project line null");
            return baseVector;
        }
        // The line direction is flipped when rayBegin is nearer lineEnd, so it points from the
        // endpoint nearer rayBegin (lineBegin on a tie) toward the farther one.
        IGFXVector3 lineVector = calculatePtV1ToV2(lineBegin, lineEnd);
        IGFXVector3 rayVector = calculatePtV1ToV2(rayBegin, rayEnd);
        if (calcDistance(rayBegin, lineBegin) > calcDistance(rayBegin, lineEnd)) {
            lineVector.multiply(-1);
        }
        if (lineVector.length() == 0 || rayVector.length() == 0) {
            Log.debug(TAG, "calculate Ray Project divider zero");
            return baseVector;
        }
        // cosTheta is the cosine of the angle between the line and the ray, and rad the angle
        // itself in [0, π].
        double cosTheta = lineVector.dotProduct(rayVector)
                / lineVector.length() / rayVector.length();
        double rad = Math.acos(cosTheta);
        // The foot of rayBegin on the infinite line and the perpendicular distance h to it form a
        // right triangle with the ray; the crossing point lies h / tan(angle) from the foot along
        // the line direction.
        IGFXVector3 projectPoint = calculatePointProjectToLine(rayBegin, lineBegin, lineEnd, false);
        float beginToProject = calculatePtV1ToV2(projectPoint, rayBegin).length();
        // A zero angle means the ray runs along the line direction, leaving no single crossing
        // point.
        if (Math.tan(rad) == 0) {
            Log.debug(TAG, "calculate Ray Project theta divider zero");
            return baseVector;
        }
        // Example: h = 1 and a 45° angle give tan = 1, so the result is 1 unit from the foot;
        // angles above 90° give a negative tangent and a point on the other side of the foot.
        double projectLength = beginToProject / Math.tan(rad);
        lineVector.normalize();
        lineVector.multiply((float) projectLength);
        lineVector.add(projectPoint);
        return lineVector;
    }

    /**
     * Calculate middle point of two points
     *
     * @param pointA input point A
     * @param pointB input point B
     * @return middle point
     */
    public static IGFXVector3 calculateMiddle(IGFXVector3 pointA, IGFXVector3 pointB) {
        // Component-wise average; a null point gives the origin.
        if (pointA == null || pointB == null) {
            return new IGFXVector3(0, 0, 0);
        }
        return new IGFXVector3((pointA.x + pointB.x) / 2, (pointA.y + pointB.y) / 2,
                (pointA.z + pointB.z) / 2);
    }

    /**
     * Calculate a point project to a line
     *
     * @param point point
     * @param beginPoint line start point
     * @param endPoint line end point
     * @param isClampToSegment whether the projection is clamped to the segment ends
     * @return point project to a line
     */
    public static IGFXVector3 calculatePointProjectToLine(
            IGFXVector3 point, IGFXVector3 beginPoint, IGFXVector3 endPoint, boolean isClampToSegment) {
        if (point == null || beginPoint == null || endPoint == null) {
            return new IGFXVector3(0, 0, 0);
        }
        // Works on the infinite line through beginPoint and endPoint; the normalized direction
        // makes the dot product with beginToPoint a length along it.
        IGFXVector3 beginToEnd = calculatePtV1ToV2(beginPoint, endPoint);
        beginToEnd.normalize();
        IGFXVector3 beginToPoint = calculatePtV1ToV2(beginPoint, point);
        IGFXVector3 endToPoint = calculatePtV1ToV2(endPoint, point);
        // With clamping, a point before beginPoint or past endPoint returns that end object
        // itself, not a copy. Example: begin (0,0,0), end (2,0,0), point (3,1,0) returns endPoint;
        // without clamping the result is (3,0,0).
        if (isClampToSegment) {
            if (beginToPoint.dotProduct(beginToEnd) <= 0) {
                return beginPoint;
            }
            if (endToPoint.dotProduct(beginToEnd) >= 0) {
                return endPoint;
            }
        }
        beginToEnd.multiply(beginToEnd.dotProduct(beginToPoint));
        beginToEnd.add(beginPoint);
        return beginToEnd;
    }

    /**
     * Calculate a vector from v1 to v2
     *
     * @param v1 vector 1
     * @param v2 vector 2
     * @return vector
     */
    public static IGFXVector3 calculatePtV1ToV2(IGFXVector3 v1, IGFXVector3 v2) {
        // Returns a new vector v2 − v1, pointing from v1 to v2; a null input gives the zero
        // vector.
        if (v1 == null || v2 == null) {
            return new IGFXVector3(0, 0, 0);
        }
        return new IGFXVector3(v2.x - v1.x, v2.y - v1.y, v2.z - v1.z);
    }

    /**
     * Calculate a vector from point to ray
     *
     * @param point input point
     * @param ray input ray
     * @return a vector from point to ray
     */
    public static IGFXVector3 calculateVectorFromPointToLine(IGFXVector3 point, Ray ray) {
        if (point == null || ray == null) {
            return new IGFXVector3(0, 0, 0);
        }
        // The direction scaled by the projection of beginToPoint is the foot of the point relative
        // to the begin point; subtracting beginToPoint leaves the vector from the point to that
        // foot. Its length is the distance to the infinite line, so points behind the begin point
        // are measured too. Example: begin (0,0,0), end (1,0,0), point (2,3,0) gives (0,−3,0).
        IGFXVector3 rayVector = calculatePtV1ToV2(ray.getBeginPoint(), ray.getEndPoint());
        IGFXVector3 beginToPoint = calculatePtV1ToV2(ray.getBeginPoint(), point);
        rayVector.normalize();
        rayVector.multiply(rayVector.dotProduct(beginToPoint));
        rayVector.subtract(beginToPoint);
        return rayVector;
    }

    /**
     * Check graphics kit error
     *
     * @param func input function
     */
    private static void checkArGlError(String func) {
        // glGetError returns and clears one pending error flag; any error becomes an
        // ArRenderRuntimeException carrying the step name and hex code, which propagates out of
        // the shader and program builders.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String errorMsg = func + ": iGraphicsKitUtils glError 0x" + Integer.toHexString(error);
            throw new ArRenderRuntimeException(errorMsg);
        }
    }

    /**
     * Quaternion to Matrix
     *
     * @param quaternion input quaternion
     * @param nextUnitX input vector
     * @return a vector from Quaternion to Matrix
     */
    static IGFXVector3 convertQuaternionToMatrix(IGFXQuaternion quaternion,
            IGFXVector3 nextUnitX) {
        if (quaternion == null || nextUnitX == null) {
            Log.debug(TAG, "convert Quaternion input null");
            return new IGFXVector3(0, 0, 0);
        }
        // Builds a column-major 4×4 rotation matrix, the layout Android's Matrix expects, dividing
        // each term by the squared norm w² + x² + y² + z², so a quaternion that is not unit length
        // still gives a rotation. Unset entries stay 0 and entry 15 is 1.
        float modulus = quaternion.w * quaternion.w;
        float x = quaternion.x * quaternion.x;
        float y = quaternion.y * quaternion.y;
        float z = quaternion.z * quaternion.z;
        float[] quaternionMatrix = new float[16];
        float inverseNorm = 1.0f / (x + y + z + modulus);
        quaternionMatrix[0] = (x - y - z + modulus) * inverseNorm;
        quaternionMatrix[5] = (-x + y - z + modulus) * inverseNorm;
        quaternionMatrix[10] = (-x - y + z + modulus) * inverseNorm;
        quaternionMatrix[1] = (quaternion.x * quaternion.y + quaternion.z * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[4] = (quaternion.x * quaternion.y - quaternion.z * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[2] = (quaternion.x * quaternion.z - quaternion.y * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[8] = (quaternion.x * quaternion.z + quaternion.y * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[6] = (quaternion.y * quaternion.z + quaternion.x * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[9] = (quaternion.y * quaternion.z - quaternion.x * quaternion.w)
                * QUATERNION_MATRIX_MULTIPLY_VALUE * inverseNorm;
        quaternionMatrix[15] = 1;
        // The input is treated as a point (w = 1); the matrix has no translation, so the result is
        // nextUnitX rotated by the quaternion. The identity quaternion returns the vector
        // unchanged.
        float[] curVector = new float[]{nextUnitX.x, nextUnitX.y, nextUnitX.z, 1};
        float[] res = new float[4];
        Matrix.multiplyMV(res, 0, quaternionMatrix, 0, curVector, 0);
        return new IGFXVector3(res[0], res[1], res[2]);
    }

    /**
     * convert vector To String
     *
     * @param debugClass class name
     * @param iv3Data vector data
     */
    public static void convertVectorToString(String debugClass, IGFXVector3 iv3Data) {
        // Logs the vector as [x,y,z] under the caller's tag; null input is ignored.
        if (iv3Data == null) {
            return;
        }
        String iv3DataStr = "[" + iv3Data.x + "," + iv3Data.y + "," + iv3Data.z + "]";
        Log.debug(debugClass, iv3DataStr);
    }

    /**
     * Generate Texture
     *
     * @return a texture
     */
    protected static int generateTexture() {
        // Only reserves one texture name; binding and parameters are left to the caller, and a
        // current GL context is needed.
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        return texture[0];
    }

    /**
     * Generate Texture Shader
     *
     * @param shaderType shade type
     * @param source program source
     * @return shader
     */
    private static int generateTextureShader(int shaderType, String source) {
        // Creation errors throw through checkArGlError, while a failed compile is logged, the
        // shader deleted and 0 returned, which the program builder tests for.
        int shader = GLES20.glCreateShader(shaderType);

        checkArGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.error(TAG, "Could not compile shader " + shaderType);
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Generate a vertex and fragment Program
     *
     * @param vert vertex
     * @param frag fragment
     * @return a vertex and fragment Program
     */
    private static int generateVertexAndFragmentProgram(String vert, String frag) {
        // The local named vertexShader holds the stage compiled from frag as GL_FRAGMENT_SHADER,
        // and pixelShader the stage compiled from vert as GL_VERTEX_SHADER; if the second compile
        // fails, the first shader is deleted before returning 0.
        int vertexShader = generateTextureShader(GLES20.GL_FRAGMENT_SHADER, frag);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = generateTextureShader(GLES20.GL_VERTEX_SHADER, vert);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkArGlError("glCreateProgram");
        GLES20.glAttachShader(program, pixelShader);
        checkArGlError("glAttachShader");
        GLES20.glAttachShader(program, vertexShader);
        checkArGlError("glAttachShader");
        // Deleting after linking only flags the shaders; GL keeps them while they are attached to
        // the program.
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and reports 0, the same failure value as a compile
        // error.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    /**
     * Calculate area Info
     *
     * @param vertexPoint 4 corner point
     * @return 0:area string 1:diagonal string 2:perimeter string
     */
    public static ArrayList<String> getAreaInfo(ArrayList<IGFXVector3> vertexPoint) {
        // Null input yields an empty list, while a list without exactly four corners yields three
        // empty strings, so only the second case can be indexed 0 to 2.
        if (vertexPoint == null) {
            return new ArrayList<>(5);
        }
        ArrayList<String> strList = new ArrayList<>(5);
        if (vertexPoint.size() != RECT_MAX_POINT_NUM) {
            strList.add("");
            strList.add("");
            strList.add("");
            return strList;
        }
        int width = 0;
        int height = 0;
        // Width is the corner 0–1 edge and height the corner 0–3 edge, so the corners must run
        // around the rectangle in order.
        double widthTemp = calcDistance(CollectionUtil.getListPoint(vertexPoint,0),
                CollectionUtil.getListPoint(vertexPoint,1));
        double heightTemp = calcDistance(CollectionUtil.getListPoint(vertexPoint,0),
                CollectionUtil.getListPoint(vertexPoint,3));
        // Both sides are rounded to whole centimeters or whole inches first, so perimeter,
        // diagonal and area are computed from rounded sides.
        if (CONVERT_TO_INTEGER.equals(sUnitValue)) {
            width = roundingToInt(widthTemp * METER_TO_CM_UNIT_CONVERSION);
            height = roundingToInt(heightTemp * METER_TO_CM_UNIT_CONVERSION);
        } else if ("1".equals(sUnitValue)) {
            width = roundingToInt(widthTemp * IN_TO_CM_UNIT_CONVERSION);
            height = roundingToInt(heightTemp * IN_TO_CM_UNIT_CONVERSION);
        } else {
            Log.error(TAG, "Area Info Wrong unit value");
        }
        // perimeter
        int perimeter = width * PERIMETER_COEFFICIENT + height * PERIMETER_COEFFICIENT;
        if (perimeter < MINIMUM_LENGTH) {
            perimeter = (int) MINIMUM_LENGTH;
        }
        // diagonal
        float diagonal = (float) Math.sqrt(width * width + height * height);
        if (diagonal < MINIMUM_LENGTH) {
            diagonal = (float) MINIMUM_LENGTH;
        }
        // Example in metric: sides 30 and 40 cm give perimeter 140, shown as 1.40 m, diagonal 50,
        // shown as 50 cm, and area 1200, which getAreaString shows as 0.12 m².
        String perimeterCm = getLengthString(perimeter, sUnitValue);
        String diagonalCm = getLengthString(diagonal, sUnitValue);
        // area
        int area = height * width;
        if (area < MINIMUM_LENGTH) {
            area = (int) MINIMUM_LENGTH;
        }
        //转换单位
        String areaCm = getAreaString(area, sUnitValue);
        // Order of the result is area, diagonal, perimeter.
        strList.add(areaCm);
        strList.add(diagonalCm);
        strList.add(perimeterCm);
        return strList;
    }

    /**
     * Formats an area already in square centimeters or square inches according to the flag passed
     * as value. Below 1000 cm² it prints a whole number, otherwise it divides by 10000 and prints
     * two decimals in m², e.g. 25000 → 2.50. Inch areas stay whole square inches, with the count
     * choosing the plural form; an unknown flag gives an empty string.
     */
    private static String getAreaString(int m, String value) {
        float area = m;
        if (area < MINIMUM_LENGTH) {
            area = (float) MINIMUM_LENGTH;
        }
        String areaCm = "";
        if (CONVERT_TO_INTEGER.equals(value)) {
            if (m < MAX_CM2_TO_M2_VALUE) {
                areaCm = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                        getString(R.string.button_measure_cm2), getMeasureInfoString(RESERVE_ZERO_DECIMAL, area),
                        INDEX_COEFFICIENT_OF_AREA_UNIT);
            } else {
                areaCm = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                        getString(R.string.button_measure_m2), getMeasureInfoString(RESERVE_TWO_DECIMAL, area / M2_TO_CM2_UNIT_CONVERSION),
                        INDEX_COEFFICIENT_OF_AREA_UNIT);
            }
        } else if ("1".equals(value)) {
            // The cast drops no fraction, because area came from an int.
            int tempArea = (int) area;
            areaCm = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                    getQuantityString(R.plurals.button_measure_in2, tempArea), getMeasureInfoString(RESERVE_ZERO_DECIMAL, area),
                    INDEX_COEFFICIENT_OF_AREA_UNIT);
        } else {
            Log.error(TAG, "Area String Wrong unit value");
        }
        return areaCm;
    }

    /**
     *  Adjust distance decimals and conversion units based on scale
     * @param startVector start vector
     * @param endVector end vector
     * @return metric system or imperial
     */
    public static String getDistanceInfo(IGFXVector3 startVector, IGFXVector3 endVector) {
        String distanceInfoStr = "";
        if (startVector == null || endVector == null) {
            return distanceInfoStr;
        }
        // Metric: under 1 m the length is shown in whole centimeters, at least 1, e.g. 0.004 m → 1
        // cm and 0.456 m → 46 cm; from 1 m on it is shown in meters with two decimals, e.g. 1.234
        // → 1.23.
        double length = calcDistance(startVector, endVector);
        if (CONVERT_TO_INTEGER.equals(sUnitValue)) {
            if (length < METER_UNIT_MINIMUM_LENGTH) {
                length *= METER_TO_CENTIMETER_UNIT_CONVERSION;
                if (length < CM_UNIT_MINIMUM_LENGTH) {
                    length = CM_UNIT_MINIMUM_LENGTH;
                }
                distanceInfoStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_cm), getMeasureInfoString(RESERVE_ZERO_DECIMAL, length));
            } else {
                distanceInfoStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_m), getMeasureInfoString(RESERVE_TWO_DECIMAL, length));
            }
        } else if ("1".equals(sUnitValue)) {
            // Imperial distances stay in whole inches, e.g. 0.5 m → 19.685 → 20; the parsed count
            // only picks the plural form, while the shown text comes from %.0f.
            length *= IN_TO_CM_UNIT_CONVERSION;
            if (length < INCH_UNIT_MINIMUM_LENGTH) {
                length = INCH_UNIT_MINIMUM_LENGTH;
            }
            int distanceInch;
            try {
                distanceInch = Integer.parseInt(new DecimalFormat(CONVERT_TO_INTEGER).format(length));
            } catch (NumberFormatException numberFormatException) {
                Log.error(TAG, "distanceInch parse Int failed");
                distanceInch = 0;
            }
            distanceInfoStr = String.format(Locale.ENGLISH,
                    AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_inch, distanceInch),
                    getMeasureInfoString(RESERVE_ZERO_DECIMAL, length));
        } else {
            Log.error(TAG, "DistanceInfo unit wrong");
        }
        return distanceInfoStr;
    }

    /**
     * Get FormatValue
     *
     * @param formatValue format pattern
     * @param value input value
     * @param index input index
     * @return formatted string
     */
    private static String getFormatAreaVolumeString(String formatValue, String value, int index) {
        // The pattern receives the formatted number text and the index as its two arguments;
        // without a Locale argument the default locale applies.
        return String.format(formatValue, value, index);
    }

    /**
     * Same metric rules as getDistanceInfo, but imperial lengths go to calculateHeightDistanceInch
     * for a feet-and-inches form; with any other flag the result is empty and nothing is logged.
     */
    public static String getHeightDistanceInfo(double length) {
        String distanceInfoStr = "";
        if (CONVERT_TO_INTEGER.equals(sUnitValue)) {
            if (length < METER_UNIT_MINIMUM_LENGTH) {
                length = length * METER_TO_CENTIMETER_UNIT_CONVERSION;
                if (length < CM_UNIT_MINIMUM_LENGTH) {
                    length = CM_UNIT_MINIMUM_LENGTH;
                }
                distanceInfoStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_cm), getMeasureInfoString(RESERVE_ZERO_DECIMAL, length));
            } else {
                distanceInfoStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_m), getMeasureInfoString(RESERVE_TWO_DECIMAL, length));
            }
        }
        if ("1".equals(sUnitValue)) {
            distanceInfoStr = calculateHeightDistanceInch(length);
        }
        return distanceInfoStr;
    }

    /**
     * Input is whole centimeters or inches, already rounded by the caller. Metric values of 100 or
     * more are divided by 100 and shown in meters with two decimals, e.g. 250 → 2.50; smaller ones
     * stay whole centimeters. Imperial values stay in inches.
     */
    private static String getLengthString(float m, String value) {
        if (m < MINIMUM_LENGTH) {
            m = (int) MINIMUM_LENGTH;
        }
        String lengthStr = "";
        if (CONVERT_TO_INTEGER.equals(value)) {
            if (m < METER_TO_CM_UNIT_CONVERSION) {
                lengthStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_cm), getMeasureInfoString(RESERVE_ZERO_DECIMAL, m));
            } else {
                m = m / METER_TO_CM_UNIT_CONVERSION;
                lengthStr = String.format(Locale.ENGLISH,
                        AppUtil.getContext().getResources().getString(R.string.button_measure_m), getMeasureInfoString(RESERVE_TWO_DECIMAL, m));
            }
        } else if ("1".equals(value)) {
            int tempLength;
            try {
                tempLength = Integer.parseInt(new DecimalFormat(CONVERT_TO_INTEGER).format(m));
            } catch (NumberFormatException numberFormatException) {
                Log.error(TAG, "lengthValue parse Int failed");
                tempLength = 0;
            }
            lengthStr = String.format(Locale.ENGLISH,
                    AppUtil.getContext().getResources().getQuantityString(R.plurals.button_measure_inch, tempLength),
                    getMeasureInfoString(RESERVE_ZERO_DECIMAL, m));
        } else {
            Log.error(TAG, "Length String Wrong unit value");
        }
        return lengthStr;
    }

    /**
     * Format a double value with the given pattern
     * @param formatValue object format
     * @param value value
     * @return new string
     */
    private static String getMeasureInfoString(String formatValue, double value) {
        // Uses String.format without a Locale, so the number text follows the device's default
        // locale even when the surrounding pattern is formatted with Locale.ENGLISH.
        return String.format(formatValue, value);
    }

    /**
     * Returns the raw box edges in meters, unrounded, in the order corner 0–1, 0–3, 0–4; anything
     * but eight corners gives an empty list. Corners 1, 3 and 4 must each share an edge with
     * corner 0.
     */
    public static ArrayList<Double> getReportVolumeResults(ArrayList<IGFXVector3> vertexPoint) {
        ArrayList<Double> list = new ArrayList<>();
        if (vertexPoint == null || vertexPoint.size() != CUBE_MAX_POINT_NUM) {
            return list;
        }
        double length = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,1));
        double width = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,3));
        double height = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,4));
        list.add(length);
        list.add(width);
        list.add(height);
        return list;
    }

    /**
     * rotation a vector to another vector
     *
     * @param origin origin vector
     * @param dest dest vector
     * @return IGFXQuaternion
     */
    static IGFXQuaternion getRotateFromVectors(IGFXVector3 origin, IGFXVector3 dest) {
        // Optional.of throws NullPointerException on a null argument, so this form needs both
        // vectors; a half-turn axis then comes from orthogonalVector.
        return getRotateFromVectors(Optional.of(origin), Optional.of(dest), Optional.empty());
    }

    /**
     * Calculate Volume Info
     *
     * @param vertexPoint 8 corner point
     * @return formatted volume string
     */
    public static String getVolumeInfo(ArrayList<IGFXVector3> vertexPoint) {
        String result = "";
        if (vertexPoint == null || vertexPoint.size() != CUBE_MAX_POINT_NUM) {
            return result;
        }
        int length = 0;
        int width = 0;
        int height = 0;
        // Same edge choice as getReportVolumeResults; edges are rounded to whole centimeters or
        // inches before multiplying.
        double aLength = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,1));
        double aWidth = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,3));
        double aHeight = calcDistance(CollectionUtil.getListPoint(vertexPoint,0), CollectionUtil.getListPoint(vertexPoint,4));

        if (CONVERT_TO_INTEGER.equals(sUnitValue)) {
            // unit is cm
            length = roundingToInt(aLength * METER_TO_CM_UNIT_CONVERSION);
            width = roundingToInt(aWidth * METER_TO_CM_UNIT_CONVERSION);
            height = roundingToInt(aHeight * METER_TO_CM_UNIT_CONVERSION);
        } else if ("1".equals(sUnitValue)) {
            // unit is inch
            length = roundingToInt(aLength * IN_TO_CM_UNIT_CONVERSION);
            width = roundingToInt(aWidth * IN_TO_CM_UNIT_CONVERSION);
            height = roundingToInt(aHeight * IN_TO_CM_UNIT_CONVERSION);
        } else {
            Log.error(TAG, "VolumeInfo length unit wrong");
        }
        // Example: 20 × 30 × 40 cm gives 24000, above 10000, so it is shown as 24000 / 1000000 =
        // 0.024 m³, while 20 × 20 × 20 = 8000 stays 8000 cm³.
        int volume = length * width * height;
        // Clamped to 1 so a collapsed box still reads as one unit.
        if (volume < METER_UNIT_MINIMUM_LENGTH) {
            volume = (int) METER_UNIT_MINIMUM_LENGTH;
        }
        if (CONVERT_TO_INTEGER.equals(sUnitValue)) {
            if (volume <= MAX_CM3_TO_M3_VALUE) {
                result = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                        getString(R.string.button_measure_cm3), getMeasureInfoString(RESERVE_ZERO_DECIMAL, (float) volume), CUBE_UNITS);
            } else {
                double m3 = (float) volume / M3_TO_CM3_UNIT_CONVERSION;
                result = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                        getString(R.string.button_measure_m3), getMeasureInfoString(RESERVE_THREE_DECIMAL, m3), CUBE_UNITS);
            }
        } else if ("1".equals(sUnitValue)) {
            float inch3 = (float) volume;
            result = getFormatAreaVolumeString(AppUtil.getContext().getResources().
                    getQuantityString(R.plurals.button_measure_in3, volume), getMeasureInfoString(RESERVE_ZERO_DECIMAL, inch3), CUBE_UNITS);
        } else {
            Log.error(TAG, "VolumeInfo volume unit wrong");
        }
        return result;
    }

    /**
     * Judge point in rect or not
     *
     * @param pointA plane corner 0
     * @param pointB plane corner 1
     * @param pointC plane corner 2
     * @param pointD plane corner 3
     * @param point pick point
     * @return boolean in rect or not
     */
    public static boolean isPointInRect(IGFXVector3 pointA, IGFXVector3 pointB, IGFXVector3 pointC, IGFXVector3 pointD, IGFXVector3 point) {
        // The point is inside only if, for every directed edge AB, BC, CD, DA, edge × (corner →
        // point) points the same way as the normal AB × BC, which holds for a convex quadrilateral
        // with corners in order. A point exactly on an edge gives 0 and is rejected. Example: unit
        // square A(0,0,0), B(1,0,0), C(1,1,0), D(0,1,0) and point (0.5,0.5,0) give AB × AM =
        // (0,0,0.5), same way as the normal.
        IGFXVector3 vectorAB = calculatePtV1ToV2(pointA, pointB);
        IGFXVector3 vectorBC = calculatePtV1ToV2(pointB, pointC);
        IGFXVector3 normal = vectorAB.crossProduct(vectorBC);
        IGFXVector3 vectorAM = calculatePtV1ToV2(pointA, point);
        boolean inTriangleABM = vectorAB.crossProduct(vectorAM).dotProduct(normal) > 0;
        IGFXVector3 vectorBM = calculatePtV1ToV2(pointB, point);
        // Returns early when either of the first two edges fails.
        if (!inTriangleABM || vectorBC.crossProduct(vectorBM).dotProduct(normal) <= 0) {
            return false;
        }
        IGFXVector3 vectorCD = calculatePtV1ToV2(pointC, pointD);
        IGFXVector3 vectorCM = calculatePtV1ToV2(pointC, point);
        boolean inTriangleMCD = vectorCD.crossProduct(vectorCM).dotProduct(normal) > 0;
        IGFXVector3 vectorDA = calculatePtV1ToV2(pointD, pointA);
        IGFXVector3 vectorDM = calculatePtV1ToV2(pointD, point);
        return inTriangleMCD && vectorDA.crossProduct(vectorDM).dotProduct(normal) > 0;
    }

    /**
     * Bind openGL value
     *
     * @param program program
     * @param target unit target
     * @param textureId texture Id
     * @param vertexBuffer vertex Buffer
     * @param texBuffer texture Buffer
     */
    static void onBindGlValue(int program, int target, int textureId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        if (vertexBuffer == null || texBuffer == null) {
            Log.error(TAG, "bind openGL value input error");
            return;
        }
        // glUniform1i applies to the program currently in use, so the caller must have made
        // program current first; the sampler is pointed at texture unit 0, where textureId is
        // bound to the given target.
        int textureUniform = GLES20.glGetUniformLocation(program, "uTexture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        int mPositionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(mPositionAttrib);
        // Each attribute reads two floats per vertex with an 8-byte stride from client memory,
        // starting at the buffer's current position.
        GLES20.glVertexAttribPointer(mPositionAttrib, VERTEX_POINTER_SIZE, GLES20.GL_FLOAT, false, VERTEX_POINTER_STRIDE, vertexBuffer);
        int mTextureCoordinateAttrib = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(mTextureCoordinateAttrib);
        GLES20.glVertexAttribPointer(mTextureCoordinateAttrib, VERTEX_POINTER_SIZE, GLES20.GL_FLOAT, false, VERTEX_POINTER_STRIDE, texBuffer);
    }

    /**
     * Get the Orthogonal Vector, crossing with the axis of the smallest component
     *
     * @param vector vector
     * @return the Orthogonal Vector
     */
    private static IGFXVector3 orthogonalVector(IGFXVector3 vector) {
        // Crossing with the axis of the smallest absolute component keeps the result non-zero for
        // any non-zero input; it is not normalized. Example: (0,0,1) ties x and y at 0, picks
        // UNIT_Y and yields (−1,0,0).
        float x = Math.abs(vector.x);
        float y = Math.abs(vector.y);
        float z = Math.abs(vector.z);
        IGFXVector3 otherX = x < z ? IGFXVector3.UNIT_X : IGFXVector3.UNIT_Z;
        IGFXVector3 otherY = y < z ? IGFXVector3.UNIT_Y : IGFXVector3.UNIT_Z;
        return vector.crossProduct(x < y ? otherX : otherY);
    }

    /**
     * Chooses the marker nearest the ray origin by straight-line distance, without using any ray
     * direction; copying each position before subtracting leaves the map's vectors unchanged.
     */
    static ArRulerRenderer.PickResult pickFromMap(Map<Integer, IGFXVector3> positions,
            IGFXVector3 rayOrigin, IGFXVector3 pointOfFocus) {
        if (positions == null || rayOrigin == null) {
            return new ArRulerRenderer.PickResult(false, -1);
        }

        ArrayList<PickTest> pickTestList = new ArrayList<PickTest>();

        for (Map.Entry<Integer, IGFXVector3> entry : positions.entrySet()) {
            IGFXVector3 position = new IGFXVector3(entry.getValue());
            position.subtract(rayOrigin);
            PickTest pickTest =
                    new PickTest(position.length(), entry.getKey(), entry.getValue());
            pickTestList.add(pickTest);
        }
        int pickTestListSize = pickTestList.size();
        if (pickTestListSize == 0) {
            return new ArRulerRenderer.PickResult(false, -1);
        }
        // The strict comparison keeps the earliest entry on ties, so with equal distances the
        // winner depends on the map's iteration order.
        float closestPick = CollectionUtil.getListPickResult(pickTestList,0).getPickDistance();
        int closestIndex = 0;
        for (int i = 1; i < pickTestListSize; ++i) {
            if (closestPick > pickTestList.get(i).getPickDistance()) {
                closestPick = pickTestList.get(i).getPickDistance();
                closestIndex = i;
            }
        }
        // The accept radius grows with the nearest marker's distance from the focus point: 0.02
        // with no focus, 0.04 when the marker is 0.8 away, since 0.02 × (1 + 1.25 × 0.8) = 0.04.
        float pickThreshold =
                0.02f * (1.f + 1.25f * (pointOfFocus == null ? 0.0f : calculatePtV1ToV2(CollectionUtil.getListPickResult(pickTestList,closestIndex).getOriginPoint(), pointOfFocus).length()));
        if (CollectionUtil.getListPickResult(pickTestList,closestIndex).getPickDistance() < pickThreshold) {
            int type = CollectionUtil.getListPickResult(pickTestList,closestIndex).getPickType();
            // Looking the key up again returns the map's stored vector rather than the copy used
            // for measuring.
            IGFXVector3 position = positions.get(type);
            if (position == null) {
                return new ArRulerRenderer.PickResult(false, -1);
            }
            return new ArRulerRenderer.PickResult(true, position, type);
        }
        return new ArRulerRenderer.PickResult(false, -1);
    }

    /**
     * Reads the resource as UTF-8 one character at a time. Reaching 3000 characters throws an
     * IOException that is caught and logged, so the first 3000 characters are still returned; any
     * other read error likewise returns what was read so far, possibly an empty string.
     */
    private static String readStringFromRawResource(Context context, @RawRes int id) {
        InputStream inputStream = context.getResources().openRawResource(id);
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            int value = bufferedReader.read();
            while (value != INPUT_UNAVAILABLE_VALUE) {
                stringBuilder.append((char) value);
                if (stringBuilder.length() >= INPUT_STREAM_MAX_SIZE) {
                    throw new IOException("input too long");
                }
                value = bufferedReader.read();
            }
        } catch (UnsupportedEncodingException unsupportedException) {
            Log.error(TAG, "UnsupportedEncodingException", unsupportedException);
        } catch (IOException iOException) {
            Log.error(TAG, "input read io exception");
        } finally {
            // All three are closed in the finally block whether or not reading succeeded.
            FileUtil.closeSilently(bufferedReader);
            FileUtil.closeSilently(inputStreamReader);
            FileUtil.closeSilently(inputStream);
        }
        return stringBuilder.toString();
    }

    /**
     * Round a value to the nearest integer
     *
     * @param lengthValue value to round
     * @return rounded value, or 1 if it cannot be parsed
     */
    private static int roundingToInt(Double lengthValue) {
        // DecimalFormat with pattern "0" rounds half to even by default, so 2.5 → 2 and 3.5 → 4; a
        // parse failure leaves the fallback 1.
        int length = 1;
        try {
            DecimalFormat oneDecimal = new DecimalFormat(CONVERT_TO_INTEGER);
            length = Integer.parseInt(oneDecimal.format(lengthValue));
        } catch (NumberFormatException numberFormatException) {
            Log.debug(TAG, "String to int error!");
        }
        return length;
    }

    /**
     * Sets the shared flag read by the public formatters: "0" for metric, "1" for imperial. It
     * must be called before formatting, and other values make those formatters return empty text.
     */
    public static void setUnitValues(String value) {
        sUnitValue = value;
    }

    /**
     * Trans ARPlane to normal vector
     *
     * @param arPlane plane
     * @return a normal vector
     */
    public static IGFXVector3 transArPlaneToNormalVector(ARPlane arPlane) {
        if (arPlane == null) {
            Log.debug(TAG, "trans ArPlane input null");
            return new IGFXVector3(0, 0, 0);
        }
        // Transforms the local point (0,1,0) by the plane's center pose and subtracts the pose
        // translation, entries 12 to 14 of the column-major matrix, leaving the plane's local Y
        // axis in world space as the normal. For a rigid pose result[3] is 1, so the divisions
        // change nothing.
        float[] normalMatrix = new float[16];
        arPlane.getCenterPose().toMatrix(normalMatrix, 0);
        float[] vector = new float[]{0, 1, 0, 1};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, normalMatrix, 0, vector, 0);
        return new IGFXVector3(result[0] / result[3] - normalMatrix[12],
                result[1] / result[3] - normalMatrix[12 + 1], result[2] / result[3]  - normalMatrix[12 + 2]);
    }

    /**
     * Format an int value with the given pattern
     * @param formatValue object format
     * @param value value
     * @return new string
     */
    private static String getMeasureInfoString(String formatValue, int value) {
        // %d accepts only integer arguments, so the "%d" pattern must go through this int
        // overload.
        return String.format(formatValue, value);
    }

    /**
     * Compute the rotation to rotate from vectorFrom to vectorTo.
     *
     * @param vectorFrom a starting vector
     * @param vectorTo a destination vector
     * @param upVector rotation axis used when the vectors point in opposite directions
     * @return rotate Quaternion
     */
    static IGFXQuaternion getRotateFromVectors(Optional<IGFXVector3> vectorFrom, Optional<IGFXVector3> vectorTo, Optional<IGFXVector3> upVector) {
        if (!vectorFrom.isPresent() || !vectorTo.isPresent()) {
            return IGFXQuaternion.IDENTITY;
        }
        IGFXVector3 unitVectorFrom = vectorFrom.get();
        IGFXVector3 unitVectorTo = vectorTo.get();

        // The cross product's length is |a||b|sin θ, so the near-parallel test depends on the
        // vectors' lengths as well as their angle.
        IGFXVector3 cross = unitVectorFrom.crossProduct(unitVectorTo);
        if (Float.compare(cross.length(), FLOAT_DIFF_VALUE) <= 0) {
            // vectors are parallel
            if (unitVectorFrom.dotProduct(unitVectorTo) > 0) {
                return IGFXQuaternion.IDENTITY;
            } else {
                if (upVector.isPresent()) {
                    return new IGFXQuaternion(new IGFXRadians((float) Math.PI), upVector.get());
                } else {
                    return new IGFXQuaternion(new IGFXRadians((float) Math.PI), orthogonalVector(unitVectorFrom));
                }
            }
        }
        // Dividing by both lengths turns the dot product into cos θ even for vectors that are not
        // unit length.
        float dot = unitVectorFrom.dotProduct(unitVectorTo);
        dot /= unitVectorFrom.length() * unitVectorTo.length();
        // The cosine is clamped to [−1, 1] because float rounding can push it slightly outside,
        // where Math.acos would return NaN.
        if (dot > COSINE_POSITIVE_LIMIT_VALUE) {
            dot = COSINE_POSITIVE_LIMIT_VALUE;
        }
        if (dot < COSINE_NEGATIVE_LIMIT_VALUE) {
            dot = COSINE_NEGATIVE_LIMIT_VALUE;
        }
        double angle = Math.acos(dot);
        // The rotation axis is the unnormalized cross product; e.g. rotating X onto Y gives axis
        // (0,0,1) and angle π/2.
        return new IGFXQuaternion(new IGFXRadians((float) angle), cross);
    }

    /**
     * Get a float value with #
     *
     * @param formatValue object format
     * @param value value
     * @return new string
     */
    private static String getMeasureInfoString(String formatValue, float value) {
        // Float overload; the value is boxed as a Float, which %f accepts.
        return String.format(formatValue, value);
    }

    /**
     * Create program with resource
     *
     * @param context application context
     * @param vertexResource vertex shader resource
     * @param fragmentResource fragment shader resource
     * @return program id, or 0 on failure
     */
    static int generateVertexAndFragmentProgram(Context context, @RawRes int vertexResource, @RawRes int fragmentResource) {
        // Both sources are read before compiling; a failed read gives empty or partial source
        // text, which is passed to the compiler as is.
        String vertexShaderCode = readStringFromRawResource(context, vertexResource);
        String fragmentShaderCode = readStringFromRawResource(context, fragmentResource);
        return generateVertexAndFragmentProgram(vertexShaderCode, fragmentShaderCode);
    }

    /**
     *  Adjust height decimals and conversion units based on scale
     * @param startVector start vector
     * @param endVector end vector
     * @return metric system or imperial
     */
    public static String getHeightDistanceInfo(IGFXVector3 startVector, IGFXVector3 endVector) {
        String result = "";
        if (startVector == null || endVector == null) {
            return result;
        }
        // Null ends give an empty string; otherwise the straight-line distance in meters is
        // formatted by the double overload.
        double heightValue = calcDistance(startVector, endVector);
        result = getHeightDistanceInfo(heightValue);
        return result;
    }
    /**
     * Pick ar ruler renderer . pick result.
     *
     * @param pickPairMap the pick pair map
     * @param clickRay the click ray
     * @return the ar ruler renderer . pick result
     */
    static ArRulerRenderer.PickResult pickFromMap(Map<Integer, PickPair> pickPairMap, Ray clickRay) {
        if (pickPairMap == null || clickRay == null) {
            return new ArRulerRenderer.PickResult(false, -1);
        }

        ArrayList<PickTest> pickTestList = new ArrayList<PickTest>();
        // Only markers whose distance to the click line is below their own pick radius become
        // candidates; among them the one nearest the ray's begin point wins, and entries without a
        // position are skipped.
        for (Map.Entry<Integer, PickPair> entry : pickPairMap.entrySet()) {
            IGFXVector3 position = entry.getValue().getPickPosition();
            if (position == null) {
                continue;
            }
            if (calculateVectorFromPointToLine(position, clickRay).length()
                    < entry.getValue().getPickDistance()) {
                // Ranking uses distance to the begin point, and the line test covers the infinite
                // line, so a marker behind the begin point can still win.
                PickTest pickTest = new PickTest(calculatePtV1ToV2(position,
                        clickRay.getBeginPoint()).length(), entry.getKey(), position);
                pickTestList.add(pickTest);
            }
        }

        int pickTestListSize = pickTestList.size();
        if (pickTestListSize == 0) {
            return new ArRulerRenderer.PickResult(false, -1);
        }
        float closestPick = CollectionUtil.getListPickResult(pickTestList,0).getPickDistance();
        int closestIndex = 0;
        // As in the other pickFromMap, ties keep the earliest entry in the map's iteration order.
        for (int i = 1; i < pickTestListSize; ++i) {
            if (closestPick > pickTestList.get(i).getPickDistance()) {
                closestPick = pickTestList.get(i).getPickDistance();
                closestIndex = i;
            }
        }
        int type = CollectionUtil.getListPickResult(pickTestList,closestIndex).getPickType();
        // Returns the stored position from the map, the same object used in the test.
        PickPair pickPair = pickPairMap.get(type);
        if (pickPair == null) {
            return new ArRulerRenderer.PickResult(false, -1);
        }
        return new ArRulerRenderer.PickResult(true, pickPair.getPickPosition(), type);
    }

    /**
     * Holds the hit point from calculateLineIntersectPlane and whether the line's end point lay
     * where (A − end)·n is negative.
     */
    public static class PlaneIntersectResult {
        private IGFXVector3 mIntersectPoint;

        private boolean mIsLineReverse;

        public PlaneIntersectResult(IGFXVector3 intersectPoint, boolean isLineReverse) {
            this.mIntersectPoint = intersectPoint;
            this.mIsLineReverse = isLineReverse;
        }

        public IGFXVector3 getIntersectPoint() {
            return mIntersectPoint;
        }

        public boolean getLineReverse() {
            return mIsLineReverse;
        }
    }

    /**
     * PickPair
     */
    public static class PickPair {
        /**
         * Position of a pickable marker and the radius around it within which a click ray selects
         * it.
         */
        private IGFXVector3 mPickPosition;

        private float mPickDistance;

        public PickPair(IGFXVector3 pickPosition, float pickDistance) {
            this.mPickPosition = pickPosition;
            this.mPickDistance = pickDistance;
        }

        public float getPickDistance() {
            return mPickDistance;
        }

        public IGFXVector3 getPickPosition() {
            return mPickPosition;
        }
    }

    /**
     * PickTest
     */
    public static class PickTest {
        /**
         * One picking candidate: the distance used for ranking, the map key returned as the pick
         * type, and the point tested.
         */
        private float mPickDistance;

        private int mPickType;

        private IGFXVector3 mOriginPoint;

        public PickTest(float pickDistance, int pickType, IGFXVector3 originPoint) {
            this.mPickDistance = pickDistance;
            this.mPickType = pickType;
            this.mOriginPoint = originPoint;
        }

        public IGFXVector3 getOriginPoint() {
            return mOriginPoint;
        }

        public float getPickDistance() {
            return mPickDistance;
        }

        public int getPickType() {
            return mPickType;
        }
    }

    /**
     * Ray
     */
    public static class Ray {
        /**
         * Two points defining a click line; its direction runs from begin to end, and the helpers
         * here treat it as an infinite line.
         */
        private IGFXVector3 mBeginPoint;

        private IGFXVector3 mEndPoint;

        public Ray(IGFXVector3 beginPoint, IGFXVector3 endPoint) {
            this.mBeginPoint = beginPoint;
            this.mEndPoint = endPoint;
        }

        public IGFXVector3 getBeginPoint() {
            return mBeginPoint;
        }

        public IGFXVector3 getEndPoint() {
            return mEndPoint;
        }
    }
}

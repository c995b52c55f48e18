package com.huawei.ar.measure.utils;

import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;

/**
 * Safe accessors for elements inside an ArrayList.
 */
public class CollectionUtil {
    /**
     * Holds static helpers only, so it cannot be instantiated.
     */
    private CollectionUtil() {
    }

    /**
     * Unchecked casting, parameterized with T as the return type and parameter type.
     *
     * @param collection    Input collection, ArrayList expected but ignore rather than crashing.
     * @param type          Parameterized type class.
     * @return              Casted type ArrayList.
     */
    public static <T> ArrayList<T> castArrayList(Object collection, Class<T> type) {
        // Always returns a new list. Input that is not an ArrayList, including null, gives an
        // empty list. An element of the wrong type makes type.cast throw ClassCastException, and
        // null elements are kept as null.
        ArrayList<T> casted = new ArrayList<>();
        if (collection instanceof ArrayList) {
            for (Object c : (ArrayList<?>) collection) {
                casted.add(type.cast(c));
            }
        }
        return casted;
    }

    /**
     * Safely retrieve an element inside an arraylist of doubles.
     *
     * @param gottenList    ArrayList to be processed.
     * @param id            Index number of the inner items.
     * @return The element, or -1 if it is not available.
     */
    public static double getListDouble(ArrayList<Double> gottenList, int id) {
        // -1 is returned both for a null or empty list and for an out-of-range index. A stored -1
        // therefore looks the same as a missing element.
        if (gottenList == null || gottenList.size() == 0 || id < 0 || id >= gottenList.size()) {
            return -1;
        } else {
            return gottenList.get(id);
        }
    }

    /**
     * Safely retrieve an element inside an arraylist of integers.
     *
     * @param gottenList    ArrayList to be processed.
     * @param id            Index number of the inner items.
     * @return The element, or -1 if it is not available.
     */
    public static int getListInt(ArrayList<Integer> gottenList, int id) {
        if (gottenList == null || gottenList.size() == 0 || id < 0 || id >= gottenList.size()) {
            return -1;
        } else {
            return gottenList.get(id);
        }
    }

    /**
     * Safely retrieve an element inside an arraylist of PickTest object.
     *
     * @param gottenList    ArrayList to be processed.
     * @param id            Index number of the inner items.
     * @return The element, or an empty PickTest if it is not available.
     */
    public static SceneKitUtils.PickTest getListPickResult(ArrayList<SceneKitUtils.PickTest> gottenList, int id) {
        if (gottenList == null || gottenList.size() == 0) {
            // Each miss builds a new zero PickTest, so changing the returned fallback never
            // affects later calls.
            return new SceneKitUtils.PickTest(0, 0, new Vector3(0, 0, 0));
        }

        if (id < 0 || id >= gottenList.size()) {
            return new SceneKitUtils.PickTest(0, 0, new Vector3(0, 0, 0));
        } else {
            // Returns the element held in the list, so changes to it show up in the list.
            return gottenList.get(id);
        }
    }

    /**
     * Safely retrieve an element inside an arraylist of Vector3.
     *
     * @param gottenList    ArrayList to be processed.
     * @param id            Index number of the inner items.
     * @return The element, or a zero vector if it is not available.
     */
    public static Vector3 getListPoint(ArrayList<Vector3> gottenList, int id) {
        if (gottenList == null || gottenList.size() == 0) {
            // A miss returns a new zero vector, which cannot be told apart from a stored origin
            // point.
            return new Vector3(0, 0, 0);
        }

        if (id < 0 || id >= gottenList.size()) {
            return new Vector3(0, 0, 0);
        } else {
            return gottenList.get(id);
        }
    }

    /**
     * Safely retrieve an element inside an arraylist of strings
     *
     * @param gottenList    ArrayList to be processed.
     * @param id            Index number of the inner items.
     * @return The element, or an empty string if it is not available.
     */
    public static String getListString(ArrayList<String> gottenList, int id) {
        // A miss returns an empty string, which looks the same as a stored empty string.
        if (gottenList == null || gottenList.size() == 0 || id < 0 || id >= gottenList.size()) {
            return "";
        } else {
            return gottenList.get(id);
        }
    }
}

/*
 * Discovers the device's mounted storage volumes through reflective StorageManager calls and keeps
 * their paths and descriptions in string-keyed maps. The constructor obtains the storage service
 * and, when it is present, runs init. init allocates the collections, then queries the internal
 * volume and after it the removable SD volumes. The internal volume lands in one map tagged
 * emulated or not, and each mounted SD-disk volume becomes one map in a list. Callers then read
 * these results, query a path's volume state or free bytes, and record a preferred path and a
 * remaining-space figure, each guarded by its own lock.
 */
package com.huawei.ar.measure.utils.storageservice;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.ArrayMap;

import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class StoragePath {
   private static final String TAG = "StoragePath";

   /**
    * Key for the volume's mount path in every info map built here; package-visible, so classes in
    * the same package can read these maps.
    */
   static final String MAP_INDEX_STORAGE_PATH = "storage_path";

   static final String MAP_INDEX_STORAGE_PATH_DESCRIPTION = "storage_path_description";

   /**
    * Key whose value is one of the three device tags below, which tell emulated internal,
    * non-emulated internal and physical SD entries apart.
    */
   private static final String MAP_INDEX_STORAGE_DEVICE_SYSTEM_SUPPORT = "storage_device_system_support";

   private static final String STORAGE_DEVICE_EMULATED_INTERNAL_STORAGE = "emulated_internal_storage";

   private static final String STORAGE_DEVICE_NOT_EMULATED_INTERNAL_STORAGE = "not_emulated_internal_storage";

   private static final String STORAGE_DEVICE_PHYSICAL_SDCARD = "physical_sdcard_storage";

   private Context mContext = null;

   private StorageManager mStorageManager = null;

   private Map<String, String> mPreferredStoragePathInformation = null;

   private final Object mStorageSpaceLock = new Object();

   /**
    * Replaced under mStorageSpaceLock by updateCameraPreferStoragePath; this initial value holds
    * until the first update.
    */
   private long mRemainingStorageSpaceSize = 104857600;

   /**
    * One map per distinct mounted SD volume found by the last query, rebuilt from empty on each
    * query.
    */
   private List<Map<String,String>> mSdcardStoragePathInformationList = null;

   /**
    * Emptied at the end of every SD query; getCameraSdcardStoragePathSet hands it out as is.
    */
   private Set<String> mCameraSdcardStoragePathSet;

   /**
    * Holds at most one internal volume: path, description and emulated tag; it has no path entry
    * when no primary mounted volume is found.
    */
   private Map<String, String> mInternalStoragePathInformation = null;

   private final Object mPreferStoragePathLock = new Object();

   private Set<String> mSdcardStoragePathSet;

   /**
    * Reflective handles cached by initStorageClass for the SD query; every lookup after a failing
    * one stays null.
    */
   private Class<?> mStorageVolume;

   private Class<?> mVolumeInfoCls;

   private Class<?> mDiskInfoCls;

   private Method mGetPathMethod;

   private Method mIsRemovableMethod;

   private Method mGetStateMethod;

   private Method mGetDescriptionMethod;

   private Method mFindVolumeByUuidMethod;

   private Method mGetUuidMethod;

   public StoragePath(Context context) {
      // A null context leaves every collection null, so the getters fall back to "", an empty
      // Optional or null.
      if (context == null) {
         Log.error(TAG, "StoragePath constructor context invalid!");
         return;
      }

      mContext = context;
      // "storage" is the Context.STORAGE_SERVICE name, and the instanceof check also covers a null
      // service.
      Object systemService = mContext.getSystemService("storage");
      if (systemService instanceof StorageManager) {
         mStorageManager = (StorageManager) systemService;
      }

      if (mStorageManager == null) {
         Log.error(TAG, "StoragePath constructor mStorageManager invalid!");
         return;
      }

      // init needs both mContext and mStorageManager, so it runs only after both checks pass.
      init();
   }

   private void addInternalStoragePathInfo(String path, String description, boolean emulated) {
      // When no primary mounted volume was found, both values are null, so the map gets no path
      // and getCameraInternalStoragePath returns "".
      if (path == null || description == null) {
         return;
      }

      mInternalStoragePathInformation.put(MAP_INDEX_STORAGE_PATH, path);
      mInternalStoragePathInformation.put(MAP_INDEX_STORAGE_PATH_DESCRIPTION, description);

      if (emulated) {
         mInternalStoragePathInformation
                 .put(MAP_INDEX_STORAGE_DEVICE_SYSTEM_SUPPORT, STORAGE_DEVICE_EMULATED_INTERNAL_STORAGE);
      } else {
         mInternalStoragePathInformation
                 .put(MAP_INDEX_STORAGE_DEVICE_SYSTEM_SUPPORT, STORAGE_DEVICE_NOT_EMULATED_INTERNAL_STORAGE);
      }
   }

   private void addSecondDeviceStoragePathInfo(String path, String description, boolean isSd) {
      Log.debug(TAG, "find sdcard storage path begin");

      // Removable, mounted volumes whose disk is not SD are dropped here.
      if (isValidSdCard(path, description, isSd)) {
         Map<String, String> map = new ArrayMap<>();

         map.put(MAP_INDEX_STORAGE_PATH, path);
         map.put(MAP_INDEX_STORAGE_PATH_DESCRIPTION, description);

         map.put(MAP_INDEX_STORAGE_DEVICE_SYSTEM_SUPPORT, STORAGE_DEVICE_PHYSICAL_SDCARD);
         // ArrayMap equality compares entries, so a volume reported twice with the same path and
         // description is stored once.
         if (!mSdcardStoragePathInformationList.contains(map)) {
            mSdcardStoragePathInformationList.add(map);
         }

         Log.debug(TAG, "find sdcard storage path end");
      }
   }

   /**
    * Treats null or any non-Boolean reflective result as empty, so callers can skip that volume.
    */
   private Optional<Boolean> getObjectBoolean(Object obj) {
      if (!(obj instanceof Boolean)) {
         return Optional.empty();
      }

      return Optional.of((Boolean) obj);
   }

   private Optional<String> getObjectString(Object object) {
      if (!(object instanceof String)) {
         return Optional.empty();
      }

      return Optional.of((String) object);
   }

   private void init() {
      Log.begin(TAG, "StoragePath.init");
      // Allocated before the query, which runs only when mSdcardStoragePathInformationList is
      // non-null.
      mCameraSdcardStoragePathSet = new HashSet<>();
      mSdcardStoragePathSet = new HashSet<>();
      mPreferredStoragePathInformation = new ArrayMap<>();
      mInternalStoragePathInformation = new ArrayMap<>();
      mSdcardStoragePathInformationList = new ArrayList<>();

      queryStoragePathInformation();
      Log.end(TAG, "StoragePath.init");
   }

   private void initStorageClass() {
      try {
         // Lookups run in order and stop at the first failure; for example, a missing VolumeInfo
         // class leaves mVolumeInfoCls and every later field null.
         mStorageVolume = Class.forName("android.os.storage.StorageVolume");
         mVolumeInfoCls = Class.forName("android.os.storage.VolumeInfo");
         mDiskInfoCls = Class.forName("android.os.storage.DiskInfo");
         mGetPathMethod = mStorageVolume.getMethod("getPath");
         mIsRemovableMethod = mStorageVolume.getMethod("isRemovable");
         mGetStateMethod = mStorageVolume.getMethod("getState");
         mGetDescriptionMethod = mStorageVolume.getMethod("getDescription", Class.forName("android.content.Context"));
         mFindVolumeByUuidMethod = mStorageManager.getClass().getMethod("findVolumeByUuid", String.class);
         mGetUuidMethod = mStorageVolume.getMethod("getUuid");
      } catch (ClassNotFoundException e) {
         Log.error(TAG, "invoke exception Class Not Found in querySdcardStoragePathInfo");
      } catch (NoSuchMethodException e) {
         Log.error(TAG, "invoke exception No Such Method in querySdcardStoragePathInfo");
      }
   }

   /**
    * A null path or description rejects the volume; otherwise the disk's isSd flag decides.
    */
   private boolean isValidSdCard(String path, String description, boolean isSd) {
      if (path == null || description == null) {
         return false;
      }

      return isSd;
   }

   private static <E> Object[] objectConvertToArray(E object) {
      // A non-array result yields an empty array, so the caller's loop runs zero times and records
      // nothing.
      if (object instanceof Object[]) {
         return (Object[]) object;
      }
      Log.warn(TAG, "query info convert object invalid");
      return new Object[0];
   }

   private void queryInternalStoragePathInformation(Context context) {
      String path = null;
      String description = null;
      // Reassigned for each volume before the path checks, but the loop breaks right after a
      // match, so whenever path is set this belongs to the chosen volume.
      boolean emulated = false;
      try {
         Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

         Method getVolumeListMethod = mStorageManager.getClass().getMethod("getVolumeList");
         Object result = getVolumeListMethod.invoke(mStorageManager);
         Object[] objects = objectConvertToArray(result);

         Method getPathMethod = storageVolumeClazz.getMethod("getPath");
         Method isPrimaryMethod = storageVolumeClazz.getMethod("isPrimary");
         Method isRemovableMethod = storageVolumeClazz.getMethod("isRemovable");
         Method getStateMethod = storageVolumeClazz.getMethod("getState");

         Method isEmulatedMethod = storageVolumeClazz.getMethod("isEmulated");
         Method getDescriptionMethod = storageVolumeClazz
                 .getMethod("getDescription", Class.forName("android.content.Context"));
         // Picks the first volume that is primary, not removable and reports MEDIA_MOUNTED; for
         // example, with [removable SD, mounted primary], the second one wins.
         for (Object object : objects) {
            Optional<Boolean> optionalIsRemovable = getObjectBoolean(isRemovableMethod.invoke(object));
            Optional<Boolean> optionalIsPrimary = getObjectBoolean(isPrimaryMethod.invoke(object));
            Optional<Boolean> optionalIsEmulated = getObjectBoolean(isEmulatedMethod.invoke(object));
            // A flag that is null or not a Boolean skips only this volume instead of aborting the
            // scan.
            if (!optionalIsRemovable.isPresent() || !optionalIsPrimary.isPresent()
                    || !optionalIsEmulated.isPresent()) {
               Log.warn(TAG, "query Internal object instance invalid");
               continue;
            }
            emulated = optionalIsEmulated.get();
            Optional<String> optionalPath = getObjectString(getPathMethod.invoke(object));
            Optional<String> optionalDescription = getObjectString(getDescriptionMethod.invoke(object, context));
            if (!optionalPath.isPresent() || !optionalDescription.isPresent()) {
               Log.warn(TAG, "query Internal object string instance invalid");
               continue;
            }
            if (optionalIsPrimary.get() && !optionalIsRemovable.get()
                    && getStateMethod.invoke(object).equals(Environment.MEDIA_MOUNTED)) {
               path = optionalPath.get();
               description = optionalDescription.get();
               Log.debug(TAG, "find internal storage path ");
               break;
            }
         }
      } catch (NoSuchMethodException e) {
         Log.error(TAG, "invoke method name invalid!");
      } catch (InvocationTargetException e) {
         Log.error(TAG, "invoke target invalid!");
      } catch (IllegalAccessException e) {
         Log.error(TAG, "invoke access failed!");
      } catch (ClassNotFoundException e) {
         Log.error(TAG, "invoke class name invalid!");
      }
      // Runs after an exception too; path is then still null, so nothing is added.
      addInternalStoragePathInfo(path, description, emulated);
   }

   private void querySdcardStoragePathInformation(Context context) {
      // Re-resolves the reflective handles on every SD query before they are used below.
      initStorageClass();
      try {
         Object volumeResult = mStorageManager.getClass().getMethod("getVolumeList").invoke(mStorageManager);
         Object[] volumeObjects = objectConvertToArray(volumeResult);

         Method getDiskMethod = mVolumeInfoCls.getMethod("getDisk");
         Method isSdMethod = mDiskInfoCls.getMethod("isSd");

         for (Object volumeInfoObject : volumeObjects) {
            // Each StorageVolume is mapped through its UUID to a VolumeInfo and then to its
            // DiskInfo; a null UUID, volume or disk skips the entry.
            Optional<String> optionalUUID = getObjectString(mGetUuidMethod.invoke(volumeInfoObject));
            if (!optionalUUID.isPresent()) {
               Log.warn(TAG, "uuid is null or not String");
               continue;
            }
            Object volumeInfo = mFindVolumeByUuidMethod.invoke(mStorageManager, optionalUUID.get());
            if (volumeInfo == null) {
               Log.warn(TAG, "volumeInfo is null ");
               continue;
            }
            Object diskInfo = getDiskMethod.invoke(volumeInfo);
            if (diskInfo == null) {
               Log.warn(TAG, "diskInfo is null");
               continue;
            }
            // isSd comes from the disk, while removable, path, description and state come from the
            // StorageVolume itself.
            Optional<Boolean> optionalIsSd = getObjectBoolean(isSdMethod.invoke(diskInfo));
            Optional<Boolean> optionalIsRemovable = getObjectBoolean(mIsRemovableMethod.invoke(volumeInfoObject));
            Optional<String> optionalPath = getObjectString(mGetPathMethod.invoke(volumeInfoObject));
            Optional<String> optionalDescription = getObjectString(
                    mGetDescriptionMethod.invoke(volumeInfoObject, context));

            if (!optionalIsRemovable.isPresent() || !optionalIsSd.isPresent()
                    || !optionalPath.isPresent() || !optionalDescription.isPresent()) {
               Log.warn(TAG, "query sd object instance of invalid");
               continue;
            }

            // Only removable volumes in MEDIA_MOUNTED state are offered, and isValidSdCard then
            // checks the SD flag.
            if (optionalIsRemovable.get() && mGetStateMethod.invoke(volumeInfoObject)
                    .equals(Environment.MEDIA_MOUNTED)) {
               addSecondDeviceStoragePathInfo(optionalPath.get(), optionalDescription.get(), optionalIsSd.get());
            }
         }
      } catch (NoSuchMethodException e) {
         Log.error(TAG, "invoke exception No Such Method");
      } catch (InvocationTargetException e) {
         Log.error(TAG, "invoke exception Invocation Target");
      } catch (IllegalAccessException e) {
         Log.error(TAG, "invoke exception Illegal Access");
      }
      // Both path sets are emptied after every query, including one that threw.
      mCameraSdcardStoragePathSet.clear();
      mSdcardStoragePathSet.clear();
   }

   private void queryStoragePathInformation() {
      Log.begin(TAG, "StoragePath.queryStoragePathInformation");
      // False only before init has run; clearing first keeps a repeated query from piling up SD
      // entries.
      if (mSdcardStoragePathInformationList != null) {
         mSdcardStoragePathInformationList.clear();
         queryInternalStoragePathInformation(mContext);
         querySdcardStoragePathInformation(mContext);
      }
      Log.end(TAG, "StoragePath.queryStoragePathInformation");
   }

   /**
    * Returns free bytes or a negative code: -1 for a null path or any state but mounted, -2 while
    * the volume is being checked, -4 when the path is not a writable directory.
    */
   public long getAvailableSpace(String path) {
      if (path == null) {
         return -1;
      }

      String storagePathState = getStoragePathState(path);
      if (Environment.MEDIA_CHECKING.equals(storagePathState)) {
         return -2;
      }

      if (!Environment.MEDIA_MOUNTED.equals(storagePathState)) {
         return -1;
      }

      File dir = new File(path);
      // mkdirs returns false when the directory already exists, which is not an error; the next
      // check decides.
      if (dir.mkdirs()) {
         Log.debug(TAG, "create directory");
      }

      if (!dir.isDirectory() || !dir.canWrite()) {
         Log.error(TAG, "dir.canWrite is " + dir.canWrite());
         return -4;
      }
      Log.begin(TAG, "getAvailableSpace");
      StatFs statFs = new StatFs(path);
      long blockSize = statFs.getBlockSizeLong();
      long blocks = statFs.getAvailableBlocksLong();
      // Available blocks times block size, for example 1000 blocks of 4096 bytes give 4096000.
      long size = blocks * blockSize;
      Log.end(TAG, "getAvailableSpace");
      Log.debug(TAG, "size is " + size);
      return size;
   }

   /**
    * Returns "" when init never ran or no internal root was found. Otherwise the camera directory
    * from StorageUtil is appended to the internal root.
    */
   public String getCameraInternalStoragePath() {
      if (mInternalStoragePathInformation == null) {
         Log.error(TAG, "mInternalStoragePathInformation is null");
         return "";
      }
      String internalPath = mInternalStoragePathInformation.get(MAP_INDEX_STORAGE_PATH);
      if (internalPath == null) {
         Log.error(TAG, "internal storage path is null");
         return "";
      }
      return internalPath + StorageUtil
              .getCameraStorageDir();
   }

   /**
    * Empty only if init never ran; after init the set is present but empty.
    */
   public Optional<Set<String>> getCameraSdcardStoragePathSet() {
      if (mCameraSdcardStoragePathSet == null) {
         Log.warn(TAG, "mCameraSdcardStoragePathSet is null");
      }
      return Optional.ofNullable(mCameraSdcardStoragePathSet);
   }

   /**
    * Null when init did not run; otherwise the live map rather than a copy.
    */
   Map<String, String> getInternalStoragePathInformation() {
      return mInternalStoragePathInformation;
   }

   Optional<List<Map<String, String>>> getSdcardStoragePathInformation() {
      if (mSdcardStoragePathInformationList == null) {
         return Optional.empty();
      }
      return Optional.of(mSdcardStoragePathInformationList);
   }

   String getStoragePathState(String path) {
      // Stays mounted for a null path, a non-String result or a failed reflective call, so
      // getAvailableSpace goes on to its directory checks.
      String state = Environment.MEDIA_MOUNTED;
      if (path == null) {
         return Environment.MEDIA_MOUNTED;
      }
      try {
         Method getVolumeStateMethod = mStorageManager.getClass().getMethod("getVolumeState", String.class);
         Object result = getVolumeStateMethod.invoke(mStorageManager, path);

         Optional<String> objectString = getObjectString(result);
         if (!objectString.isPresent()) {
            Log.warn(TAG, "get Path State object invalid");
            return Environment.MEDIA_MOUNTED;
         }
         state = objectString.get();
      } catch (NoSuchMethodException e) {
         Log.error(TAG, "invoke getVolumeState method name invalid!");
      } catch (InvocationTargetException e) {
         Log.error(TAG, "invoke getVolumeState target invalid!");
      } catch (IllegalAccessException e) {
         Log.error(TAG, "invoke getVolumeState operation inaccessible!");
      }
      return state;
   }

   void updateCameraPreferStoragePath(String path, String description, long remainStorageSpaceSize) {
      // Stored on every call, even when the path is unchanged and the method returns early.
      synchronized (mStorageSpaceLock) {
         mRemainingStorageSpaceSize = remainStorageSpaceSize;
         Log.info(TAG, "updateCameraPreferStoragePath, remainStorageSpaceSize is " + mRemainingStorageSpaceSize);
      }
      if (mPreferredStoragePathInformation != null) {
         String tmpCameraStoragePath = mPreferredStoragePathInformation.get(MAP_INDEX_STORAGE_PATH);
         // An unchanged path returns before the description is written; path must be non-null once
         // a preferred path is stored, since it is dereferenced here.
         if (tmpCameraStoragePath != null && path.equals(tmpCameraStoragePath)) {
            return;
         }
      }

      synchronized (mPreferStoragePathLock) {
         if (mPreferredStoragePathInformation != null) {
            mPreferredStoragePathInformation.put(MAP_INDEX_STORAGE_PATH, path);
            mPreferredStoragePathInformation.put(MAP_INDEX_STORAGE_PATH_DESCRIPTION, description);
         }
      }
      Log.debug(TAG, "update preferred storage path");
   }
}

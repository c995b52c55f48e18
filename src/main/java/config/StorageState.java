/*
 * Tracks storage for one category: the handler to use, an enabled flag that starts false, and a
 * last time per table name kept in a concurrent map.
 */
package config;

import com.huawei.hianalytics.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageState
{
    private IStorageHandler storageHandler;
    
    private boolean enabled = false;
    
    private Map<String, Long> lastTimes = new ConcurrentHashMap<String, Long>();
    
    public long getLastTime(String tableName) {
        Long lastTime = this.lastTimes.get(tableName);
        // A table with no recorded time reads as 0, which looks the same as a time explicitly
        // stored as 0.
        return lastTime != null?lastTime.longValue():0L;
    }
    
    public IStorageHandler getStorageHandler() {
        return storageHandler;
    }
    
    public void setStorageHandler(IStorageHandler storageHandler) {
        this.storageHandler = storageHandler;
    }
    
    public void putLastTime(String tableName, long lastTime) {
        this.lastTimes.put(tableName, Long.valueOf(lastTime));
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Holds per-category configuration in a process-wide singleton. Each category string maps to a
 * collector config, a storage state and a storage policy, kept in concurrent maps so lookups need
 * no lock. Register writes all three entries for a category and replaces earlier ones. The getters
 * return null for a category never registered. One set of mandatory parameters is shared by every
 * category.
 */
package config;

import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigRegistry
{
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static ConfigRegistry instance = new ConfigRegistry();
    
    private Map<String, ICollectorConfig> collectorConfigs = new ConcurrentHashMap<String, ICollectorConfig>();
    
    /**
     * Not volatile and set only inside the synchronized register, so reads from other threads go
     * through an unsynchronized getter.
     */
    private IMandatoryParameters mandatoryParameters;

    private Map<String, StorageState> storageStates = new ConcurrentHashMap<String, StorageState>();

    private Map<String, IStoragePolicy> storagePolicies = new ConcurrentHashMap<String, IStoragePolicy>();
    
    public static ConfigRegistry getInstance() {
        return instance;
    }
    
    public boolean hasCollectorConfig(String categoryType) {
        return collectorConfigs.containsKey(categoryType);
    }
    
    public ICollectorConfig getCollectorConfig(String categoryType) {
        return collectorConfigs.get(categoryType);
    }
    
    public StorageState getStorageState(String categoryType) {
        return storageStates.get(categoryType);
    }
    
    public IMandatoryParameters getMandatoryParameters() {
        return mandatoryParameters;
    }
    
    public IStoragePolicy getStoragePolicy(String categoryType) {
        return storagePolicies.get(categoryType);
    }
    
    /**
     * Synchronized so two registering threads can't both pass the null check below. Registering a
     * category again replaces its old StorageState, which resets its enabled flag to false and
     * clears its recorded times.
     */
    public synchronized void register(String categoryType, ICollectorConfig collectorConfig, 
            IMandatoryParameters mandatoryParameters, IStorageHandler storageHandler, IStoragePolicy storagePolicy) {
        collectorConfigs.put(categoryType, collectorConfig);
        StorageState storageState = new StorageState();
        storageState.setStorageHandler(storageHandler);
        storageStates.put(categoryType, storageState);
        storagePolicies.put(categoryType, storagePolicy);
        // the first non-null mandatory parameters are kept for all categories
        if(this.mandatoryParameters == null && mandatoryParameters != null) {
            this.mandatoryParameters = mandatoryParameters;
        }
    }
}

/*
 * Buckets the allocation entries of one asset type under a display name that is fixed at
 * construction by AllocationHelper. AllocationHelper creates one per type and appends each
 * security entry to it.
 */
package tasty.ui.position;

import com.dough.trade.model.AssetType;

import java.util.ArrayList;
import java.util.List;

public class AllocationAssetTypeEntry {
    private final AssetType assetType;
    private final String description;
    private final List<AllocationSecurityEntry> securityEntries;

    public AllocationAssetTypeEntry(AssetType assetType) {
        this.assetType = assetType;
        this.description = AllocationHelper.mapAssetTypeToDisplayName(assetType);
        this.securityEntries = new ArrayList<>();
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the live list itself, so anything the caller does to it changes this entry.
     */
    public List<AllocationSecurityEntry> getSecurityEntries() {
        return securityEntries;
    }

    public void addSecurityEntry(AllocationSecurityEntry entry) {
        securityEntries.add(entry);
    }
}

/*
 * Holds, in final fields set once, one security's share of the portfolio as AllocationHelper
 * builds it. It records the reduced asset type, the percent of total buying power, the buying
 * power value, the display symbol, and whether the group holds any option-like position.
 */
package tasty.ui.position;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;

import tasty.common.Percent;

public class AllocationSecurityEntry {
    private final AssetType assetType;
    private final Percent percent;
    private final Cost value;
    private final String description;
    private final boolean hasOptions;

    /**
     * No argument is checked here. AllocationHelper only builds one when buying power is positive.
     */
    public AllocationSecurityEntry(AssetType assetType, Percent percent, Cost value, String description, boolean hasOptions) {
        this.assetType = assetType;
        this.percent = percent;
        this.value = value;
        this.description = description;
        this.hasOptions = hasOptions;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public Percent getPercent() {
        return percent;
    }

    public Cost getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
    public boolean hasOptions() { return hasOptions; }
}

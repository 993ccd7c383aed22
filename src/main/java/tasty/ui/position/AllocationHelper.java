/*
 * Builds a portfolio allocation view from an account's capital requirements. Each requirement
 * group with positive buying power becomes a security entry, and its percent is that buying power
 * divided by the account's total buying power. Entries are bucketed by a reduced asset type:
 * warrants count as stock, and any type not listed becomes UNKNOWN, which is shown as Other.
 */
package tasty.ui.position;

import com.dough.text.TextBundle;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirements;
import com.dough.tw.amargination.CapitalRequirementsGroup;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;
import com.dough.tw.model.TwAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tasty.common.Percent;
import tasty.common.util.ListUtil;
import tasty.common.util.NullSafeUtil;

class AllocationHelper {

    /**
     * Unlisted types, including UNKNOWN itself, fall to UNKNOWN, so the result is always one of
     * the seven returned values.
     */
    static AssetType mapAssetTypeToAllocationAssetType(AssetType assetType) {
        switch (assetType) {
            case BOND:
                return AssetType.BOND;
            case CRYPTO:
                return AssetType.CRYPTO;
            case FUTURES:
                return AssetType.FUTURES;
            case FUTURES_OPTION:
                return AssetType.FUTURES_OPTION;
            case INDEX:
                return AssetType.INDEX;
            case OPTION:
                return AssetType.OPTION;
            case WARRANT:
            case STOCK:
                return AssetType.STOCK;
            default:
                return AssetType.UNKNOWN;
        }
    }

    /**
     * UNKNOWN gets the fixed label Other, and every other reduced type is looked up in the
     * security text bundle.
     */
    static String mapAssetTypeToDisplayName(AssetType assetType) {
        AssetType convertedAssetType = AllocationHelper.mapAssetTypeToAllocationAssetType(assetType);
        if (convertedAssetType == AssetType.UNKNOWN) {
            return "Other";
        } else {
            return TextBundle.SECURITY.getNestedText(convertedAssetType);
        }
    }

    static Map<AssetType, AllocationAssetTypeEntry> createAllocationEntries(TwAccount account) {
        CapitalRequirements capitalRequirements = account.getCapitalRequirements();
        Cost portfolioTotal = capitalRequirements.getTotalBuyingPower();
        Map<AssetType, AllocationAssetTypeEntry> securityEntriesMap = new HashMap<>();

        // Groups with zero or negative buying power give null and are dropped. The first entry of
        // an asset type creates its bucket through computeIfAbsent, and later entries are appended
        // in stream order.
        capitalRequirements.getGroups().stream()
                .map(group -> buildSecurityEntry(group, portfolioTotal))
                .filter(Objects::nonNull)
                .forEach(entry -> securityEntriesMap
                        .computeIfAbsent(entry.getAssetType(), AllocationAssetTypeEntry::new)
                        .addSecurityEntry(entry));

        return securityEntriesMap;
    }

    static AllocationSecurityEntry buildSecurityEntry(CapitalRequirementsGroup group, Cost portfolioTotalValue) {
        String symbol;
        AssetType assetType;

        if (group.getUnderlying() == null) {
            symbol = group.getDescription();
            // With no underlying, the symbol is the group description and the type is the first
            // position's asset type, passed through mapAssetTypeToAllocationAssetType like an
            // underlying's.
            assetType = AllocationHelper.mapAssetTypeToAllocationAssetType(AllocationHelper.calculateAssetTypeForNonUnderlying(group.getPositionEntries()));
        } else {
            // A group that has an underlying takes its symbol from the translated underlying and
            // its type from the underlying's asset type.
            symbol = TwSymbolUtil.INSTANCE.translate(group.getUnderlying());
            assetType = AllocationHelper.mapAssetTypeToAllocationAssetType(group.getUnderlying().getAssetType());
        }

        // A missing buying power counts as zero, so that group is skipped below.
        Cost buyingPowerValue = NullSafeUtil.orDefault(group.getBuyingPower(), Cost.ZERO);

        if (buyingPowerValue.isZero() || buyingPowerValue.isDebit()) {
            // No entry for a zero or negative allocation.
            return null;
        }

        // Example: buying power 2,500 of a 10,000 total gives the decimal 0.25 for
        // Percent.fromDecimal.
        return new AllocationSecurityEntry(
                assetType,
                Percent.fromDecimal(buyingPowerValue.getValue() / portfolioTotalValue.getValue()),
                buyingPowerValue,
                symbol,
                AllocationHelper.hasOptions(group));
    }

    static AssetType calculateAssetTypeForNonUnderlying(List<CapitalRequirementsPositionEntry> positionEntries) {
        // A null or empty list gives UNKNOWN, and the caller's mapping keeps it as UNKNOWN.
        if (null == positionEntries || positionEntries.size() <= 0) {
            return AssetType.UNKNOWN;
        } else {
            // Uses the asset type of the first entry.
            return positionEntries.get(0).getSecurity().getAssetType();
        }
    }

    static boolean hasOptions(CapitalRequirementsGroup group) {
        // When getFirst yields null the answer is false without scanning. Otherwise one
        // option-like position entry in the group is enough for true.
        CapitalRequirementsPositionEntry first = ListUtil.getFirst(group.getPositionEntries());
        return null != first && group.getPositionEntries().stream()
                .anyMatch(entry -> entry.getSecurity().getAssetType().isOptionLike());
    }
}

/*
 * Fills a position statistics object for a list of position entries and returns a last price. The
 * main update clears or skips when the list is empty. It then sets the margin requirement, counted
 * once per account and underlying, and takes the summary numbers from the account statistics
 * manager and applies them. When every entry shares one underlying, it replaces realized gain and
 * year gain with that underlying's own figures. All members are static, and the single enum
 * constant adds nothing.
 */
package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.position.MutableBouleablePositionStatistics;
import com.dough.trade.position.SimplePositionStatisticsAcc;
import com.dough.trade.position.SummaryPositionStatistics;
import com.dough.ui.manager.AccountStatisticsUpdateManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import tasty.common.util.CollectionUtil;
import tasty.common.util.Tuple;

public enum CalcStats {
    $;

    /**
     * Consider using {@link CalcStats#update(double, List, MutableBouleablePositionStatistics, AccountStatisticsUpdateManager)} instead;
     * the position groups are ignored.
     */
    @Deprecated
    public static double update(
            double previousLastPrice,
            List<PositionEntry> positionEntries,
            MutableBouleablePositionStatistics summaryPositionStatistics,
            AccountStatisticsUpdateManager accountStatisticsUpdateManager,
            List<PositionGroup> positionGroups)
    {
        return update(previousLastPrice, positionEntries, summaryPositionStatistics, accountStatisticsUpdateManager);
    }


    public static double update(
            double previousLastPrice,
            List<PositionEntry> positionEntriesUnfiltered,
            MutableBouleablePositionStatistics summaryPositionStatistics,
            AccountStatisticsUpdateManager accountStatisticsUpdateManager)
    {
        // Runs the full form without the override of net delta by its ETF-equivalent value.
        return update(previousLastPrice, positionEntriesUnfiltered, summaryPositionStatistics, accountStatisticsUpdateManager, false);
    }

    public static double update(
               double previousLastPrice,
                List<PositionEntry> complete,
                MutableBouleablePositionStatistics psa,
                AccountStatisticsUpdateManager accountStatisticsUpdateManager,
                boolean overrideNetDeltaWithNetDeltaEtfEquiv)
    {
        // With no entries, a NaN previous price returns NaN at once. Otherwise a summary
        // statistics object is cleared first, and NaN is returned either way.
        if(!CollectionUtil.isPresent(complete)) {
            if(Double.isNaN(previousLastPrice)) { return Double.NaN; }

            if(psa instanceof SummaryPositionStatistics) {
                ((SummaryPositionStatistics) psa).clear();
            }

            return Double.NaN;
        }

        // This is set before the null check below, so psa gets its margin requirement even when
        // calcSummaryStats yields nothing.
        updateMarginRequirement(complete, psa);

        Tuple<Double, SimplePositionStatisticsAcc> tuple = accountStatisticsUpdateManager.calcSummaryStats(complete, psa::setPop, previousLastPrice);

        // A null result returns the previous price and skips applying statistics, beta and gain
        // overrides.
        if(null==tuple) { return previousLastPrice; }

        SimplePositionStatisticsAcc statistics = tuple.getSecond();

        statistics.apply(psa);

        psa.setBeta(statistics.getBeta());

        if(overrideNetDeltaWithNetDeltaEtfEquiv) {
            // When asked, net delta becomes the beta-weighted net delta that was just applied from
            // statistics.
            psa.setDeltaNet(psa.getBetaWeightedDeltaNet());
        }

        Security firstUnderlyingSecurity = complete.get(0).getUnderlyingSecurity();
        // Example: three entries on one underlying match, but one entry on another underlying
        // fails and keeps the calculated gains.
        boolean sameUnderlying = complete.stream().allMatch(positionEntry -> firstUnderlyingSecurity.equals(positionEntry.getUnderlyingSecurity()));


        if(sameUnderlying) {
            overwriteRealizedAndYearGainForSingleUnderlying(complete, psa, firstUnderlyingSecurity);
        }

        return tuple.getFirst();
    }

     static void overwriteRealizedAndYearGainForSingleUnderlying(List<PositionEntry> complete, MutableBouleablePositionStatistics psa, Security firstUnderlyingSecurity) {
        // The bundle is looked up in the first entry's account only. With no bundle, the gains
        // from calcSummaryStats stay as they are.
        UnderlyingPositionEntries bundle = complete.get(0).getAccount().getUnderlyingPositionsMap().findByKey(firstUnderlyingSecurity);
        if (bundle != null) {
            psa.setRealizedGain(bundle.getRealizedGain());
            if(psa instanceof SummaryPositionStatistics) {


                // Distinct accounts in order of first appearance; a single account uses the
                // bundle's year gain directly.
                List<Account> accounts = getAccountListFromPositionEntries(complete);


                //overwrite the year gain with the ytd gain for the single underlying,
                //taken from the only account or accumulated across all accounts
                ((SummaryPositionStatistics) psa).setYearGain(accounts.size()==1?bundle.getYearGain():accumulateYearGainAcrossAccounts(accounts, firstUnderlyingSecurity));

            }
        }
    }

    @Deprecated
    public static void overrideCostPerQuantity(MutableBouleablePositionStatistics summaryPositionStatistics, List<PositionGroup> positionGroups) {

        if(CollectionUtil.isPresent(positionGroups)) {
            // With exactly one group, its cost per quantity is copied. With two or more it is set
            // to null, and with none nothing changes.
            summaryPositionStatistics.setCostPerQuantity(positionGroups.size()==1?CollectionUtil.getFirst(positionGroups).getCostPerQuantity():null);
        }
    }


    static Cost accumulateYearGainAcrossAccounts(List<Account> accounts, Security underlying) {

        // A null underlying gives zero without reading any account.
        if(underlying==null) {
            return Cost.ZERO;
        }

        CostBuilder ytdGain = new CostBuilder();
        for(Account account : accounts) {
            // This reads getPositionStatistics, not getUnderlyingPositionsMap. An account that
            // lacks the underlying adds nothing.
            UnderlyingPositionEntries entries = account.getPositionStatistics().findByKey(underlying);
            if(entries!=null) {
                ytdGain.adjust(entries.getYearGain());
            }
        }
        return ytdGain.toCost();
    }

    private static List<Account> getAccountListFromPositionEntries(List<PositionEntry> complete) {
        return complete.stream().map(PositionEntry::getAccount).distinct().collect(Collectors.toList());
    }

    /**
     * Each underlying of each account is counted once, so a list spanning several underlyings,
     * such as the totals, adds the requirement of every one.
     */
    private static void updateMarginRequirement(
            List<PositionEntry> complete,
            MutableBouleablePositionStatistics psa)
    {
        Set<Tuple<Account, Security>> countedAccountUnderlyings = new HashSet<>();

        CostBuilder marginReq = new CostBuilder();

        boolean adjusted = false;

        for(PositionEntry entry : complete) {
            Account account = entry.getAccount();

            // Example: two option legs on one underlying in one account are counted once, while
            // the same underlying in a second account is counted again.
            if(countedAccountUnderlyings.contains(Tuple.of(account, entry.getUnderlyingSecurity()))) { continue; }

            countedAccountUnderlyings.add(Tuple.of(account, entry.getUnderlyingSecurity()));

            UnderlyingPositionEntries entries = account.getUnderlyingPositionsMap().findByKey(entry.getUnderlyingSecurity());

            if(null==entries) { continue; }

            Cost underlyingRequirement = entries.getMarginRequirement();

            if(null!=underlyingRequirement) {
                adjusted = true;

                marginReq.adjust(underlyingRequirement);
            }
        }

        // The result is null rather than zero when no underlying reported a requirement.
        psa.setMarginRequirement(adjusted?marginReq.toCost():null);
    }
}
